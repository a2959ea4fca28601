/*
 * Holds one like record: an int id, plus the liker's id, nickname and creation time as strings.
 * Each JProperty key equals its field name, so a JSON mapper can fill each field from the key of
 * the same name.
 */
package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

public class PostLikeData {
	@JProperty(key = "id")
	private int id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLikerid() {
		return likerid;
	}
	public void setLikerid(String likerid) {
		this.likerid = likerid;
	}
	public String getLikernick() {
		return likernick;
	}
	public void setLikernick(String likernick) {
		this.likernick = likernick;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	@JProperty(key = "likerid")
	private String likerid;
	@JProperty(key = "likernick")
	private String likernick;
	@JProperty(key = "createtime")
	private String createtime;
}
