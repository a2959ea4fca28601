package com.lorrivio.fitter.struct;

import com.lorrivio.fitter.api.dto.UserDTO;

/**
 * The saved user (AccountManager's UserDTO) under the names the old screens use.
 */
public class XUser {

	/**
	 * Every getter reads this UserDTO at call time, so changes to it show through.
	 */
	private final UserDTO mUser;

	public XUser(UserDTO user) {
		mUser = user;
	}

	public String getToken() {
		return mUser.getAccesstoken();
	}

	public String getNickName() {
		return mUser.getNickname();
	}

	public String getPortrait() {
		return mUser.getPic();
	}

	/**
	 * The friend count comes from UserDTO's fritotal.
	 */
	public int getFriendCount() {
		return mUser.getFritotal();
	}

	public int getScore() {
		return mUser.getScore();
	}

	public int getGscore() {
		return mUser.getGscore();
	}
}
