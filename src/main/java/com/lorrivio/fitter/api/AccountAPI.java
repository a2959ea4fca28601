/*
 * Account endpoints: each method copies its arguments into a map and posts it as JSON through
 * AbstractAPI.post. The nested callback classes fix the expected response type, UserDTO or
 * AliasTagsDTO, so callers only override the handlers, as WelcomeActivity does with LoginCallback.
 * Login sends mobile and password, visitor login sends only the MAC, and registration also sends
 * code and mac.
 */
package com.lorrivio.fitter.api;

import com.androidquery.AQuery;
import com.lorrivio.fitter.api.callback.APICallback;
import com.lorrivio.fitter.api.dto.AliasTagsDTO;
import com.lorrivio.fitter.api.dto.UserDTO;

import java.util.HashMap;
import java.util.Map;

public class AccountAPI extends AbstractAPI {

	public static abstract class LoginCallback extends APICallback<UserDTO> {
		public LoginCallback() {
			super(UserDTO.class);
		}
	}

	/**
	 * 登陆
	 * 
	 * @param aq
	 * @param mobile
	 * @param password
	 * @param callback
	 */
	public static void login(AQuery aq, String mobile, String password, LoginCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("password", password);
		post(aq, "https://admin.app.example/user/login", params, callback);
	}

	/**
	 * 登陆
	 * 
	 * @param aq
	 * @param mac
	 * @param callback
	 */
	public static void loginVisitor(AQuery aq, String mac, LoginCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mac", mac);
		// Uses the same response type as login, so one LoginCallback subclass serves both calls.
		post(aq, "https://admin.app.example/user/vlogin", params, callback);
	}

	public static abstract class RegisterCallback extends APICallback<UserDTO> {
		public RegisterCallback() {
			super(UserDTO.class);
		}
	}

	/**
	 * 注册
	 * 
	 * @param aq
	 * @param mobile
	 * @param code
	 * @param mac
	 * @param password
	 * @param callback
	 */
	public static void register(AQuery aq, String mobile, String code, String mac, String password, RegisterCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("mac", mac);
		params.put("password", password);
		post(aq, "https://admin.app.example/user/reg", params, callback);
	}

	public static abstract class AliasTagsCallback extends APICallback<AliasTagsDTO> {
		public AliasTagsCallback() {
			super(AliasTagsDTO.class);
		}
	}

	/**
	 * 获取别名和标签
	 * 
	 * @param aq
	 * @param uid
	 * @param callback
	 */
	public static void pushAliasTags(AQuery aq, String uid, AliasTagsCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		// The uid is sent twice, in the JSON body and as the accesstoken cookie, and this is the
		// only call here that sends a cookie.
		post(aq, "https://admin.app.example/user/push_alias_tags", params, uid, callback);
	}

	/**
	 * Private so the class cannot be instantiated, and all its members are static.
	 */
	private AccountAPI() {
	};
}
