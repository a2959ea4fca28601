package com.lorrivio.fitter.data;

public interface SharedPreferencesDef {
	public static final String DEFALUT_STRING = "N/A";
	public static final int DEFALUT_VALUE = -0xAB;
	public static final boolean DEFALUT_BOOL = false;
}
