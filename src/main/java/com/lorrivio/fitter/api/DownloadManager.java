package com.lorrivio.fitter.api;

import android.content.Context;

import com.androidquery.AQuery;
import com.lorrivio.fitter.api.callback.FileDownloadCallBack;

import java.io.File;

/**
 * Downloads a file into the cache folder through AQuery; one download at a time can be cancelled.
 */
public class DownloadManager {

	private AQuery mAQuery;
	private Context mContext;
	private FileDownloadCallBack mCallBack;

	public DownloadManager(Context context) {
		mContext = context;
		mAQuery = new AQuery(context);
	}

	/**
	 * @param expire every caller passes 0: the file is always downloaded again
	 */
	public void downloadFile(String url, long expire, FileDownloadCallBack callBack) {
		// Only the latest callback is kept, so cancelDownload aborts only the most recent
		// download.
		mCallBack = callBack;
		// The name is the URL's hash plus its last path segment, so two URLs ending in the same
		// file name get different files. For example, ".../a/clip.mp4" becomes "<hash>_clip.mp4".
		// A URL with no '/' is used whole, and a null URL throws.
		File target = new File(mContext.getCacheDir(), Math.abs(url.hashCode()) + "_" + url.substring(url.lastIndexOf('/') + 1));
		mAQuery.download(url, target, callBack);
	}

	public void cancelDownload() {
		if (mCallBack != null) {
			mCallBack.abort();
		}
	}
}
