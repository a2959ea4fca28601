/*
 * Stand-in for the WeChat Moments platform of ShareSDK (cn.sharesdk.wechat.moments), written for this
 * project from the calls in Fitter: only its name, used with ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";

	private WechatMoments() {
	}
}
