/*
 * Shared fallback constants for string, int and boolean values.
 */
package com.lorrivio.fitter.data;

public interface SharedPreferencesDef {
	public static final String DEFAULT_STRING = "N/A";
	public static final int DEFAULT_VALUE = -0xAB;
	public static final boolean DEFAULT_BOOL = false;
}
