/*
 * Callback interface whose single method receives a size as an int.
 */
package com.lorrivio.fitter.download;

/**
 * 下载进度监听器
 * 
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
