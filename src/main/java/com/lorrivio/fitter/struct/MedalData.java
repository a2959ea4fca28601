package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

/**
 * A medal of user/medal, filled by XSON: its picture path, and finishstatus 1 once earned.
 */
public class MedalData {
	@JProperty(key = "pic")
	private String img;
	/**
	 * Compare with 1; any other value means not yet earned.
	 */
	@JProperty(key = "finishstatus")
	private int finishStatus;
	public String getImg() {
		return img;
	}
	public int getFinishStatus() {
		return finishStatus;
	}
}
