/*
 * Stand-in for Platform of ShareSDK (cn.sharesdk.framework), written for this project from the
 * calls in Fitter: a share sends nothing and is reported to the listener as completed, on the
 * main thread, so the app's flow after a share (its share score) goes on.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	/** Action code passed to the listener for a share. */
	private static final int ACTION_SHARE = 9;

	/**
	 * What to share. The stand-in sends nothing, so the values are not kept.
	 */
	public static class ShareParams {

		public void setTitle(String title) {
		}

		public void setShareType(int shareType) {
		}

		public void setText(String text) {
		}

		public void setUrl(String url) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setSiteUrl(String siteUrl) {
		}

		public void setImagePath(String imagePath) {
		}
	}

	private final String mName;
	private PlatformActionListener mListener;

	Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		mListener = l;
	}

	/** Reports the share as completed to the listener, if one is set, on the main thread. */
	public void share(ShareParams params) {
		final PlatformActionListener l = mListener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
