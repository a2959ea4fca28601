/*
 * Receives an HTTP result through onCallBack, or JSON and an error code through onError.
 */
package com.lorrivio.fitter.network;

import org.json.JSONObject;

public interface HttpCallBack {

	public void onCallBack(JSONObject object);

	public void onError(JSONObject object, int errCode);

}
