package com.lorrivio.fitter.thirdparty;

import android.content.Context;

import com.lorrivio.fitter.util.Logger;

/**
 * Page statistics. No statistics service is built in, so each event is only logged with the
 * page's class name.
 */
public class StatServiceWrapper {

	/**
	 * Only the static methods are used; this class is never instantiated.
	 */
	private StatServiceWrapper() {
	}

	public static void init(Context context) {
		// Events are told apart only by the page's simple class name.
		Logger.i("stat init: " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Logger.i("stat resume: " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Logger.i("stat pause: " + context.getClass().getSimpleName());
	}
}
