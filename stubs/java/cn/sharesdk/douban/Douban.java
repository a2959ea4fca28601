/*
 * Stand-in for the Douban platform of ShareSDK (cn.sharesdk.douban), written for this
 * project from the calls in Fitter: only its name, used with ShareSDK.getPlatform.
 */
package cn.sharesdk.douban;

public class Douban {

	public static final String NAME = "Douban";

	private Douban() {
	}
}
