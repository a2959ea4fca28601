/*
 * Holds the preference file names and the fallback values that SharedPreferencesHelper's getters
 * return when a key is missing.
 */
package com.lorrivio.fitter.util;

/**
 * 定义SharedPreferences常量
 */
public class AbstractSharedPreferencesHelper {

    public static final String PREFERENCE_IFITTER = "preference_ifitter";

    public static final String PREFERENCE_THEME_STYLE = "preference_theme_style";

    public static final String DEFAULT_VALUE_STRING = "N/A";
    public static final int DEFAULT_VALUE_INT = -0xAB;
    public static final boolean DEFAULT_VALUE_BOOLEAN = false;
}
