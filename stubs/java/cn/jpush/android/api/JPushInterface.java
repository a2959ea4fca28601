/*
 * Stand-in for JPushInterface of the JPush SDK (cn.jpush.android.api), written for this project
 * from the calls in Fitter: no push service is reached. Setting alias and tags always succeeds (a
 * test can read what was set), and deliverCustomMessage lets a test send the app a custom message
 * the way the service does, as a broadcast to the app's own receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String sAlias;
	private static Set<String> sTags;

	private JPushInterface() {
	}

	/** Nothing to start in the stand-in. */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Keeps alias and tags and reports success (code 0) at once to the callback, which may be null. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		sAlias = alias;
		sTags = tags;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	/** The alias last set. For tests. */
	public static String getAlias() {
		return sAlias;
	}

	/** The tags last set. For tests. */
	public static Set<String> getTags() {
		return sTags;
	}

	/**
	 * Sends the app (the package of context) a custom message as the push service would: a
	 * broadcast of ACTION_MESSAGE_RECEIVED with EXTRA_TITLE, EXTRA_MESSAGE and EXTRA_EXTRA (the
	 * extras as a JSON object string). For tests.
	 */
	public static void deliverCustomMessage(Context context, String title, String message, String extras) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
	}
}
