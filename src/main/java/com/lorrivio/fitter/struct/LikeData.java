/*
 * Holds one praise record: an int id, plus the praiser's id, nickname and creation time as
 * strings. Each field's JProperty key matches the field name, so JSON keys map one to one onto
 * fields; the getters and setters only read and write them.
 */
package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

public class LikeData {
	@JProperty(key = "id")
	private int id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPraiseid() {
		return praiseid;
	}
	public void setPraiseid(String praiseid) {
		this.praiseid = praiseid;
	}
	public String getPraisernick() {
		return praisernick;
	}
	public void setPraisernick(String praisernick) {
		this.praisernick = praisernick;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	@JProperty(key = "praiseid")
	private String praiseid;
	@JProperty(key = "praisernick")
	private String praisernick;
	@JProperty(key = "createtime")
	private String createtime;
}
