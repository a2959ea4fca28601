/*
 * Stand-in for the Tencent Weibo platform of ShareSDK (cn.sharesdk.tencent.weibo), written for this
 * project from the calls in Fitter: only its name, used with ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {

	public static final String NAME = "TencentWeibo";

	private TencentWeibo() {
	}
}
