package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

/**
 * A comment filled by XSON, with the commenter's portrait path.
 */
public class CommentData {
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
	@JProperty(key = "pic")
	private String pic;
	public int getId() {
		return id;
	}
	public String getCommenterid() {
		return commenterid;
	}
	public String getCommenternick() {
		return commenternick;
	}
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
	public String getPic() {
		return pic;
	}
}
