/*
 * Holds the server address constants and the recommended width and height, in pixels, for three
 * kinds of images. The class has a private constructor and cannot be instantiated.
 */
package com.lorrivio.fitter.config;

public class Configuration {
	public static final String HOST = "http://admin.fitter.example";
	public static final String HOST_IMAGE = HOST;
	/**
	 * Images are served from the same host, and API paths go under "/user/" on it.
	 */
	public static final String BASE_URL = HOST + "/user/";

	public static final int IMAGE_WIDTH_RECOMMENDED = 1080;
	public static final int IMAGE_HEIGHT_RECOMMENDED = 377;

	public static final int IMAGE_WIDTH_GYM_PLAN = 1080;
	public static final int IMAGE_HEIGHT_GYM_PLAN = 540;

	public static final int IMAGE_WIDTH_LUOBO = 1080;
	public static final int IMAGE_HEIGHT_LUOBO = 847;

	private Configuration() {
	}
}
