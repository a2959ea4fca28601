package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

/**
 * A comment filled by XSON, with the commenter's portrait path.
 */
public class CommentData extends PostCommentData {

	/**
	 * This is the commenter's portrait path; the other fields come from PostCommentData.
	 */
	@JProperty(key = "pic")
	private String pic;

	public String getPic() {
		return pic;
	}
}
