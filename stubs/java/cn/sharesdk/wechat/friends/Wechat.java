/*
 * Stand-in for the WeChat platform of ShareSDK (cn.sharesdk.wechat.friends), written for this
 * project from the calls in Fitter: only its name, used with ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";

	private Wechat() {
	}
}
