/*
 * Null-check dispatch with no AQuery dependency; whoever receives the reply must call callback
 * itself.
 */
package com.lorrivio.fitter.api.callback;

public abstract class MyCallbackWrapper<T> implements
		MyNetCallback<T> {

	public void callback(String url, T object) {
		onFinish();
		if (object != null) {
			onSuccess(url, object);
		} else {
			onError(url);
		}
	}

	@Override
	public void onFinish() {
	}
}
