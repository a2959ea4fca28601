package com.lorrivio.fitter.network;

/**
 * The old screens' name for api.callback.FileDownloadCallBack.
 */
public abstract class FileDownloadCallBack extends com.lorrivio.fitter.api.callback.FileDownloadCallBack {
}
