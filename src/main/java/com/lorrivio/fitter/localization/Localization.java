/*
 * Holds built-in course content as static constants. These are a default drawable and JSON text
 * for the recommended course, three series drawables with a JSON array of three course objects
 * (fid 0, 1 and 4), and a table from small int keys to blurred background drawables for course
 * summary lists. The JSON is kept as plain text with escaped slashes and is not parsed here. The
 * table is filled by the static block when the class is first initialised.
 */
package com.lorrivio.fitter.localization;

import com.lorrivio.fitter.R;

import java.util.HashMap;

public class Localization {
	
	/**
	 * The sole constructor is private and throws, so no instance is ever made, even by reflection
	 * that overrides access checks.
	 */
	private Localization() {
		throw new RuntimeException("Localization is not allowed to be inited!");
	}
	
	/** 推荐课程-图片(默认图片) */
	public static final int PIC_RECOMMEND = R.drawable.pic_recommend;
	
	/** 推荐课程-字符串 */
	public static final String RECOMMEND_STR = "{\"fpic1080\":\"\\/uploads\\/img\\/2014\\/09\\/05\\/DNmz9j7ge95T9LWX08XlOY5ZI.jpg\",\"fid\":1,\"ftitle\":\"基础课程\",\"movetime\":0,\"custkll\":0,\"lock\":false,\"fintrol\":\"基础课程\"," +
			"\"fbgpic\":\"\\/uploads\\/img\\/2014\\/06\\/21\\/I70IQ1DfxrLgq5V8Lw7dO1WkI.jpg\"," +
			"\"fpic\":\"\\/uploads\\/img\\/2014\\/09\\/05\\/DNmz9j7ge95T9LWX08XlOY5ZI.jpg\"," +
			"\"url\":\"http:\\/\\/admin.coursehost.example\\/user\\/videol\\/fid=1\"}";
	
	/** 萝卜系列 */
	public static final int[] LUO_BO = { 
		R.drawable.luobo_total, R.drawable.luobo_foundation, R.drawable.luobo_hiit
	};
	
	/** 萝卜系列-字符串 */
	public static final String LUO_BO_STR = "[" +
			"{\"fpic1080\":\"\\/uploads\\/img\\/2014\\/06\\/21\\/b75FJRa75YYYZL9HWvkP65z0E.jpg\"," +
			"\"fid\":0,\"ftitle\":\"全部课程\",\"movetime\":100,\"custkll\":67," +
			"\"lock\":false,\"fintrol\":\"全部课程\",\"fbgpic\":\"\"," +
			"\"fpic\":\"\\/uploads\\/img\\/2014\\/06\\/21\\/b75FJRa75YYYZL9HWvkP65z0E.jpg\"," +
			"\"url\":\"http:\\/\\/admin.coursehost.example\\/user\\/fal\"" +
			"}," +
			"{\"fpic1080\":\"\\/uploads\\/img\\/2014\\/06\\/23\\/1t102s8zYa0VIRskPsPH8eoVi.jpg\"," +
			"\"fid\":1,\"ftitle\":\"基础课程\"," +
			"\"movetime\":100,\"custkll\":67,\"lock\":false,\"fintrol\":\"基础课程\"," +
			"\"fbgpic\":\"\\/uploads\\/img\\/2014\\/06\\/21\\/I70IQ1DfxrLgq5V8Lw7dO1WkI.jpg\"," +
			"\"fpic\":\"\\/uploads\\/img\\/2014\\/06\\/23\\/1t102s8zYa0VIRskPsPH8eoVi.jpg\"," +
			"\"url\":\"http:\\/\\/admin.coursehost.example\\/user\\/videol\\/fid=1\"" +
			"}," +
			"{\"fpic1080\":\"\\/uploads\\/img\\/2014\\/06\\/23\\/0w5lzaV3R68uzPP2bKPTu1HC6.jpg\"," +
			"\"fid\":4,\"ftitle\":\"Hiit 高强度间歇练习\"," +
			"\"movetime\":100,\"custkll\":67,\"lock\":false,\"fintrol\":\"Hiit 高强度间歇练习\"," +
			"\"fbgpic\":\"\\/uploads\\/img\\/2014\\/06\\/21\\/JU4NRrc9AGELrtSNrqJTEN3CE.jpg\"," +
			"\"fpic\":\"\\/uploads\\/img\\/2014\\/06\\/23\\/0w5lzaV3R68uzPP2bKPTu1HC6.jpg\"," +
			"\"url\":\"http:\\/\\/admin.coursehost.example\\/user\\/videol\\/fid=4\"" +
			"}" +
			"]";
	
	/** 课程摘要列表背景 */
	private static final int BG_BLUR_RECOMMEND = 0,
			BG_BLUR_FOUNDATION = 1,
			BG_BLUR_BODY = 2,
			BG_BLUR_STRENGTH = 3,
			BG_BLUR_HIIT = 4,
			BG_BLUR_VITALITY = 5,
			BG_BLUR_MOTION = 6;
	
	/**
	 * Maps the private BG_BLUR_ keys 0 to 6 to drawable ids. Any other key yields null, and
	 * unboxing that null to int throws NullPointerException.
	 */
	public static final HashMap<Integer, Integer> BGS_BLUR_COURSE_SUMMARY = new HashMap<Integer, Integer>();
	
	static {
		// Class initialisation runs this block once, so all seven entries exist before outside
		// code can read the map. The order of the puts does not matter because every key is
		// distinct.
		BGS_BLUR_COURSE_SUMMARY.put(BG_BLUR_RECOMMEND, R.drawable.bg_blur_recommend);
		BGS_BLUR_COURSE_SUMMARY.put(BG_BLUR_FOUNDATION, R.drawable.bg_blur_foundation);
		BGS_BLUR_COURSE_SUMMARY.put(BG_BLUR_BODY, R.drawable.bg_blur_body);
		BGS_BLUR_COURSE_SUMMARY.put(BG_BLUR_STRENGTH, R.drawable.bg_blur_strength);
		BGS_BLUR_COURSE_SUMMARY.put(BG_BLUR_HIIT, R.drawable.bg_blur_hiit);
		BGS_BLUR_COURSE_SUMMARY.put(BG_BLUR_VITALITY, R.drawable.bg_blur_vitality);
		BGS_BLUR_COURSE_SUMMARY.put(BG_BLUR_MOTION, R.drawable.bg_blur_motion);
	}
	
	
}
