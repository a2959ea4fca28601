package com.lorrivio.fitter.network;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.api.AbstractAPI;
import com.lorrivio.fitter.api.callback.APICallback;
import com.lorrivio.fitter.api.dto.CodeDTO;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The old screens' HTTP client. It sends as api.AbstractAPI does (JSON body, or multipart when
 * a value is a File; a non-null token goes as the accesstoken cookie) and hands the response,
 * as a JSONObject, to a CodeCallBack.
 */
public class JHttpManager extends AbstractAPI {

	/**
	 * Every request's AQuery is built on this context, and every CodeCallBack receives it.
	 */
	private Context mContext;

	public JHttpManager(Context context) {
		mContext = context;
	}

	public static JHttpManager initWithContext(Context context) {
		return new JHttpManager(context);
	}

	public void post(Map<String, Object> params, String url, CodeCallBack cb, String token) {
		// Each call builds a fresh AQuery on mContext.
		post(new AQuery(mContext), url, params, token, new Callback(cb));
	}

	public void get(String url, CodeCallBack cb, String token) {
		get(new AQuery(mContext), url, token, new Callback(cb));
	}

	public void multiPart(Map<String, Object> params, String url, CodeCallBack cb, String token) {
		multiPart(new AQuery(mContext), url, params, token, new Callback(cb));
	}

	/**
	 * Passes the raw response on to a CodeCallBack, which checks the code itself.
	 */
	private class Callback extends APICallback<String> {

		private final CodeCallBack mCodeCallBack;

		Callback(CodeCallBack cb) {
			// The response is taken as a raw String and parsed into JSON in onSuccess.
			super(String.class);
			mCodeCallBack = cb;
			// This binds the callback to this manager's context. A callback reused with another
			// manager takes that manager's context.
			cb.mContext = mContext;
		}

		@Override
		public void onSuccess(String url, String object, AjaxStatus status) {
			JSONObject obj;
			try {
				obj = new JSONObject(object);
			} catch (JSONException e) {
				mCodeCallBack.onError(null, status.getCode());
				return;
			}
			mCodeCallBack.callBack(obj);
		}

		@Override
		public void onError(String url, AjaxStatus status) {
			mCodeCallBack.onError(null, status.getCode());
		}

		/**
		 * This class does nothing here; CodeCallBack checks the code itself in callBack.
		 */
		@Override
		public void onCodeSuccess(String url, String t, AjaxStatus status) {
		}

		@Override
		public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
		}
	}
}
