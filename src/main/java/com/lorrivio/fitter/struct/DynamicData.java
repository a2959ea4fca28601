package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

import java.io.Serializable;

/**
 * An exercise-log entry (play log), filled by XSON; same keys as the matching PostData fields.
 */
public class DynamicData implements Serializable {
	/**
	 * A fixed UID lets serialized instances still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These keys match PostData's id, content and postTime.
	 */
	@JProperty(key = "id")
	private int id;
	@JProperty(key = "content")
	private String content;
	@JProperty(key = "postTime")
	private String postTime;
	public int getId() {
		return id;
	}
	public String getContent() {
		return content;
	}
	public String getPostTime() {
		return postTime;
	}
}
