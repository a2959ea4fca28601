/*
 * Stand-in for the QQ Zone platform of ShareSDK (cn.sharesdk.tencent.qzone), written for this
 * project from the calls in Fitter: only its name, used with ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";

	private QZone() {
	}
}
