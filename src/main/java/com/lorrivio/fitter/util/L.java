package com.lorrivio.fitter.util;

/**
 * The old screens' debug log; lines go to Logger as errors, which logcat shows in red.
 */
public class L {

	private L() {
	}

	public static void red(String msg) {
		// Every message goes out at error level, whatever its content.
		Logger.e(msg);
	}
}
