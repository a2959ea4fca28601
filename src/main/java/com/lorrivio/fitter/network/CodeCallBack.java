package com.lorrivio.fitter.network;

import android.content.Context;
import android.widget.Toast;

import com.lorrivio.fitter.util.JSONUtil;

import org.json.JSONObject;

/**
 * Response handler of JHttpManager. callBack checks the server's "code": 0 goes to
 * handleCallBack, any other code to handleSpecialCode and the server's "msg" is shown.
 */
public abstract class CodeCallBack implements APICallBack {

	/**
	 * The context of the JHttpManager that sent the request.
	 */
	protected Context mContext;

	@Override
	public void callBack(JSONObject obj) {
		// This runs even when the code check below throws.
		beforeHandleCallback();
		// A missing or null "code" throws here and reaches neither handler.
		if (obj.isNull("code")) {
			throw new RuntimeException("call back code is null! server error.");
		}
		int code = JSONUtil.getInt(obj, "code");
		if (code == 0) {
			handleCallBack(obj);
		} else {
			// The server's message is shown for every non-zero code, whatever handleSpecialCode
			// does.
			handleSpecialCode(code);
			showMsg(mContext, JSONUtil.getString(obj, "msg"));
		}
	}

	/**
	 * Receives a response whose code is 0.
	 */
	public abstract void handleCallBack(JSONObject obj);

	/**
	 * The request failed: obj is null, errCode the HTTP status or AQuery's error code.
	 */
	@Override
	public void onError(JSONObject obj, int errCode) {
		beforeHandleError();
		// Only the error code is shown; obj is not read.
		showMsg(mContext, "网络连接错误, 错误码为: " + errCode);
	}

	/** Runs first in callBack. */
	protected void beforeHandleCallback() {
	}

	/** Runs first in onError. */
	protected void beforeHandleError() {
	}

	/** Receives a non-zero code before its message shows. */
	protected void handleSpecialCode(int code) {
	}

	protected void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
