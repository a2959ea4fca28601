/*
 * Forwards push setup and each screen's resume and pause to JPushInterface unchanged, through
 * static methods; the private constructor means the class is never instantiated.
 */
package com.lorrivio.fitter.thirdparty.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

public class JPushWrapper {

	private JPushWrapper() {
	}

	public static void init(Context context) {
		JPushInterface.init(context);
	}

	public static void onResume(Context context) {
		JPushInterface.onResume(context);
	}

	public static void onPause(Context context) {
		JPushInterface.onPause(context);
	}

	/**
	 * An empty alias and empty tags clear them; callback may be null.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		// Alias and tags go to JPush in a single call, so both are set together.
		JPushInterface.setAliasAndTags(context, alias, tags, callback);
	}
}
