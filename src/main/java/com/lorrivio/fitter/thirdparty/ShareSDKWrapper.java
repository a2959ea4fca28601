/*
 * Gives the app one static entry point that initialises the ShareSDK library with a given Context.
 */
package com.lorrivio.fitter.thirdparty;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

public class ShareSDKWrapper {

	private ShareSDKWrapper() {
	}

	public static void init(Context context) {
		ShareSDK.initSDK(context);
	}
}
