package com.lorrivio.fitter.network;

import android.content.Context;

/**
 * The old screens' name for api.DownloadManager.
 */
public class DownloadManager extends com.lorrivio.fitter.api.DownloadManager {

	/**
	 * This only passes the context on; all behaviour comes from api.DownloadManager.
	 */
	public DownloadManager(Context context) {
		super(context);
	}
}
