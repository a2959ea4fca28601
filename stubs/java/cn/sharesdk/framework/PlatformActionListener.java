/*
 * Stand-in for PlatformActionListener of ShareSDK (cn.sharesdk.framework), written for this
 * project from the calls in Fitter: told how a platform action (a share) ended.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> data);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
