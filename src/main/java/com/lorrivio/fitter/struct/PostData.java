/*
 * Holds one post as parsed from the server: XSON fills each field by its @JProperty key, and being
 * Serializable lets a whole post travel as an Intent extra.
 */
package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

import java.io.Serializable;

/**
 * A post (topic) of user/get_topic, filled by XSON. pics holds the server paths of its pictures,
 * separated by ";".
 */
public class PostData implements Serializable {
	/**
	 * A fixed version stops Java from deriving a new one whenever the class's members change, so
	 * the serialized form keeps the same version number.
	 */
	private static final long serialVersionUID = 1L;
	@JProperty(key = "id")
	private int id;
	@JProperty(key = "content")
	private String content;
	@JProperty(key = "pics")
	private String pics;
	@JProperty(key = "postTime")
	private String postTime;
	@JProperty(key = "commenttimes")
	private int commentCount;
	@JProperty(key = "liketimes")
	private int likeCount;
	public int getId() {
		return id;
	}
	public String getContent() {
		return content;
	}
	public String getPics() {
		return pics;
	}
	public String getPostTime() {
		return postTime;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public int getLikeCount() {
		return likeCount;
	}
	/**
	 * Only the like count has a setter, so it is the one value the client can change after parsing
	 * without fetching the post again.
	 */
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
}
