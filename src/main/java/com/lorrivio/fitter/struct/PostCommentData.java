/*
 * Holds one comment as the server's JSON gives it: XSON fills each field from the key in its
 * @JProperty annotation, and the getters read them back.
 */
package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

/**
 * A comment of a post's comment_elem, filled by XSON.
 */
public class PostCommentData {
	@JProperty(key = "id")
	private int id;
	@JProperty(key = "commenterid")
	private String commenterid;
	@JProperty(key = "commenternick")
	private String commenternick;
	@JProperty(key = "content")
	private String content;
	@JProperty(key = "createtime")
	private String createtime;
	public int getId() {
		return id;
	}
	public String getCommenterid() {
		return commenterid;
	}
	public String getCommenternick() {
		return commenternick;
	}
	/**
	 * Nickname and content are the only fields with setters, so they are the only ones the client
	 * can change after parsing.
	 */
	public void setCommenternick(String commenternick) {
		this.commenternick = commenternick;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreatetime() {
		return createtime;
	}
}
