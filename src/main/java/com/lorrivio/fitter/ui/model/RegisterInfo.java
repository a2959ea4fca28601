/*
 * Plain bean filled one field at a time, with each field null until it is set. Being Serializable,
 * it can be stored in a Bundle or an Intent extra.
 */
package com.lorrivio.fitter.ui.model;

import java.io.Serializable;

/**
 * Phone, SMS code and new password gathered over the forgot-password screens.
 */
public class RegisterInfo implements Serializable {
	/**
	 * A fixed value keeps serialized copies readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String phone;
	private String authcode;
	private String pwd;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAuthcode() {
		return authcode;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
