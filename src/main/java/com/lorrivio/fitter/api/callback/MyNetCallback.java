package com.lorrivio.fitter.api.callback;

/**
 * 
 * 网络回调
 * 
 * 
 */
public interface MyNetCallback<T> {
	/**
	 * 请求完成
	 */
	void onFinish();

	/**
	 * 请求成功
	 */
	void onSuccess(String url, T object);

	/**
	 * 请求失败
	 */
	void onError(String url);
}
