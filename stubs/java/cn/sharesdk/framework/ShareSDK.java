/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), written for this project from the calls in
 * Fitter: no sharing service is reached; see Platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	/** Nothing to set up in the stand-in. */
	public static void initSDK(Context context) {
	}

	/**
	 * Returns a platform carrying the given name instance, so callers can compare
	 * getName() with the platform class's NAME by reference.
	 */
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
