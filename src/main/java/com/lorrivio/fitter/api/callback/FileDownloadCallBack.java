package com.lorrivio.fitter.api.callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * 用户下载文件等的回调
 *
 */
public abstract class FileDownloadCallBack extends AjaxCallback<File> {
	/**
	 * The download callback method.
	 * 
	 * @param url
	 *            The URL of file.
	 * @param file
	 *            The file to save the downloaded content.
	 * @param status
	 *            The status of download.
	 */
	@Override
	public void callback(String url, File file, AjaxStatus status) {
		// Runs before either outcome, so onFinish fires once per callback.
		onFinish();
		// Success needs both HTTP 200 and a non-null file. Any other status, other 2xx codes
		// included, goes to onFileDownloadError.
		if (status.getCode() == 200 && null != file) {
			onFileDownloaded(url, file);
		} else {
			onFileDownloadError(status.getCode(), url);
		}
	}

	/**
	 * 下载完成调用
	 */
	public void onFinish() {

	}

	/**
	 * 当文件下载成功调用
	 * 
	 * @param file
	 *            下载文件
	 */
	public abstract void onFileDownloaded(String url, File file);

	/**
	 * 文件下载失败调用
	 * 
	 * @param code
	 *            404或其他
	 * @param url
	 *            下载文件地址
	 */
	public void onFileDownloadError(int code, String url) {

	}
}
