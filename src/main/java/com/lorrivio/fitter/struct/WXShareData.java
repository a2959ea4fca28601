package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

import java.io.Serializable;

/**
 * What to share (user/sharescorerank), filled by XSON.
 */
public class WXShareData implements Serializable {
	private static final long serialVersionUID = 1L;
	@JProperty(key = "title")
	private String title;
	@JProperty(key = "content")
	private String content;
	@JProperty(key = "url")
	private String url;
	/**
	 * pic is the server path. No key maps to thumbImagePath, so parsing leaves it null.
	 */
	@JProperty(key = "pic")
	private String pic;
	/** Local path of the downloaded picture; set on the client. */
	public String thumbImagePath;
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getUrl() {
		return url;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
