/*
 * Shared request helpers over AQuery that the API classes call: post sends the parameter map as a
 * JSON body, get sends no body, and multiPart hands the map to AQuery unchanged. Each helper
 * attaches a non-null access token as the accesstoken cookie on the callback and asks for the
 * response as a String.
 */
package com.lorrivio.fitter.api;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.lorrivio.fitter.api.callback.APICallback;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public abstract class AbstractAPI {

	/**
	 * 以JSON的形式POST请求参数
	 * 
	 * @param aq
	 * @param url
	 * @param params
	 * @param callback
	 */
	protected static void post(AQuery aq, String url, Map<String, ?> params, APICallback<?> callback) {
		post(aq, url, params, null, callback);
	}

	/**
	 * The JSON goes in under the "%entity" key, which AQuery sends as the raw request body instead
	 * of as form fields. If building the entity throws, the request still goes out without it.
	 */
	protected static void post(AQuery aq, String url, Map<String, ?> params, String accesstoken, APICallback<?> callback) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		try {
			parameters.put("%entity", new StringEntity(JSON.toJSONString(params), "utf-8"));
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		if (accesstoken != null) {
			callback.cookie("accesstoken", accesstoken);
		}
		aq.ajax(url, parameters, String.class, callback);
	}

	protected static void get(AQuery aq, String url, String accesstoken, APICallback<?> callback) {
		if (accesstoken != null) {
			callback.cookie("accesstoken", accesstoken);
		}
		aq.ajax(url, String.class, callback);
	}

	/**
	 * 以multipart的形式POST请求参数
	 * 
	 * @param aq
	 * @param url
	 * @param params
	 * @param accesstoken
	 * @param callback
	 */
	protected static void multiPart(AQuery aq, String url, Map<String, Object> params, String accesstoken, APICallback<?> callback) {
		if (accesstoken != null) {
			callback.cookie("accesstoken", accesstoken);
		}
		aq.ajax(url, params, String.class, callback);
	}
}
