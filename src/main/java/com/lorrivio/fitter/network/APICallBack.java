/*
 * Receives an API result as JSON, or JSON and an error code on failure.
 */
package com.lorrivio.fitter.network;

import org.json.JSONObject;

public interface APICallBack {

	public void callBack(JSONObject object);

	public void onError(JSONObject object, int errCode);

}
