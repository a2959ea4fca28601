/*
 * Stand-in for TagAliasCallback of the JPush SDK (cn.jpush.android.api), written for this
 * project from the calls in Fitter: told the outcome of JPushInterface.setAliasAndTags
 * (code 0 is success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
