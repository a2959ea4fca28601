/*
 * Stand-in for JPushInterface of the JPush SDK (cn.jpush.android.api), written for this project
 * from the calls in Fitter: no push service is reached. Setting alias and tags always succeeds (a
 * test can read what was set).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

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
}
