package com.lorrivio.fitter.ui.model;

/**
 * A phone contact offered for invitation; checked marks it as chosen.
 */
public class ContactInfo {

	private String name;
	private String phone;
	/**
	 * False from construction; only setChecked changes it.
	 */
	private boolean checked;

	public ContactInfo(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
