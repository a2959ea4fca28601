package com.lorrivio.fitter.struct;

import com.lorrivio.fitter.api.dto.UserDTO;

/**
 * The saved user (AccountManager's UserDTO) under the names the old screens use.
 */
public class XUser {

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

	public int getFriendCount() {
		return mUser.getFritotal();
	}

	/**
	 * The saved user carries no score, so this is 0.
	 */
	public int getScore() {
		return 0;
	}

	/**
	 * The saved user carries no level, so this is 0.
	 */
	public int getGscore() {
		return 0;
	}
}
