package com.lorrivio.fitter.core;

import android.content.Context;

import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.struct.XUser;

/**
 * The old screens' view of the logged-in user. The user is the one AccountManager keeps; nothing
 * is stored here.
 */
public class UICore {

	public UICore(Context context) {
	}

	/**
	 * The access token, which is also the user's uid.
	 */
	public String getToken() {
		// Reads AccountManager on every call, so a new login is picked up at once.
		return AccountManager.getFitter().getAccesstoken();
	}

	public XUser getUserFromPreference() {
		// Builds a new XUser on every call; callers should not keep it expecting it to follow
		// AccountManager.
		return new XUser(AccountManager.getFitter());
	}
}
