package com.lorrivio.fitter.struct;

import java.io.Serializable;

/**
 * What the password screens carry over: mobile number, SMS code and the new password.
 */
public class RegData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These are plain fields with setters, filled by the screens rather than parsed. Each is null
	 * until set.
	 */
	private String phoneNum;
	private String msgAuthNum;
	private String password;
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getMsgAuthNum() {
		return msgAuthNum;
	}
	public void setMsgAuthNum(String msgAuthNum) {
		this.msgAuthNum = msgAuthNum;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
