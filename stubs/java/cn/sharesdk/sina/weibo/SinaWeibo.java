/*
 * Stand-in for the Sina Weibo platform of ShareSDK (cn.sharesdk.sina.weibo), written for this
 * project from the calls in Fitter: only its name, used with ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";

	private SinaWeibo() {
	}
}
