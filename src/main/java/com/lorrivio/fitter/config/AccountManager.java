/*
 * Stores the signed-in user as a JSON string in one private preferences entry, and works out login
 * and visitor status from it. init must run before getFitter or saveOrUpdateFitter, because both
 * throw IllegalArgumentException while the context is null. The other methods all go through
 * getFitter, so the same order applies to them. cleanFitter keeps the stored user but replaces its
 * access token with "N/A", which isLogined then reads as signed out.
 */
package com.lorrivio.fitter.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.SharedPreferencesHelper;

public class AccountManager {

	private static final String ACCOUNT_KEY_FITTER = "account_fitter";

	private static final String PREFERENCE_NAME_ACCOUNT = "preference_name_account";

	private static Context applicationContext;

	private AccountManager() {
	}

	public static void init(Context context) {
		applicationContext = context;
	}

	private static void validate() {
		if (applicationContext == null) {
			throw new IllegalArgumentException(
					"init(Context context) should be called first.");
		}
	}

	/**
	 * When the stored string is "N/A", a blank UserDTO is returned and nothing is parsed.
	 */
	public static UserDTO getFitter() {
		validate();
		String fitterJson = SharedPreferencesHelper.getString(
				applicationContext, PREFERENCE_NAME_ACCOUNT, Context.MODE_PRIVATE,
				ACCOUNT_KEY_FITTER);
		if ("N/A".equals(fitterJson)) {
			return new UserDTO();
		}
		return JSON.parseObject(fitterJson, UserDTO.class);
	}

	public static void saveOrUpdateFitter(UserDTO fitter) {
		validate();
		SharedPreferencesHelper.save(applicationContext,
				PREFERENCE_NAME_ACCOUNT, Context.MODE_PRIVATE, ACCOUNT_KEY_FITTER,
				JSON.toJSONString(fitter));
	}

	public static boolean isLogined() {
		boolean result = false;
		String token = getFitter().getAccesstoken();
		// A token counts as signed in only if it is non-null, non-empty and not the "N/A" marker
		// that cleanFitter writes.
		if (token != null && !"".equals(token) && !"N/A".equals(token)) {
			result = true;
		}
		return result;
	}

	public static boolean isVisitor() {
		boolean result = true;
		String mobile = getFitter().getMobile();
		// A user is a visitor unless the stored mobile is non-empty and also passes the phone
		// number format check.
		if (!DataMatcher.isStringEmpty(mobile) && DataMatcher.isPhoneNumberFormat(mobile)) {
			result = false;
		}
		return result;
	}

	public static void cleanFitter() {
		UserDTO fitter = getFitter();
		fitter.setAccesstoken("N/A"); // 有些地方会用N/A判断
		saveOrUpdateFitter(fitter);
	}

}
