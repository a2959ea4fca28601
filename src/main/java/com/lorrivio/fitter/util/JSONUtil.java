package com.lorrivio.fitter.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json reads and writes without checked exceptions, for the old screens.
 */
public class JSONUtil {

	private JSONUtil() {
	}

	/**
	 * 0 when the key is missing or not a number.
	 */
	public static int getInt(JSONObject obj, String key) {
		return obj.optInt(key);
	}

	/**
	 * "" when the key is missing.
	 */
	public static String getString(JSONObject obj, String key) {
		return obj.optString(key);
	}

	/**
	 * The array itself, so changes to it show in obj; an empty array when the key is missing.
	 */
	public static JSONArray getJsonArrays(JSONObject obj, String key) {
		JSONArray array = obj.optJSONArray(key);
		return array != null ? array : new JSONArray();
	}

	public static JSONObject getJsonObjByIndex(JSONArray array, int index) {
		// Null when the index is out of range or the value is not an object.
		return array.optJSONObject(index);
	}

	public static void setString(JSONObject obj, String key, String value) {
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			// Rethrown unchecked so callers need no try.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Reverses array in place and returns it.
	 */
	public static JSONArray reverseJSONArray(JSONArray array) {
		try {
			// Swaps from both ends toward the middle: an odd length leaves the middle item in
			// place, and an empty array is returned as it is.
			for (int i = 0, j = array.length() - 1; i < j; i++, j--) {
				Object first = array.get(i);
				array.put(i, array.get(j));
				array.put(j, first);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return array;
	}
}
