package com.lorrivio.fitter.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DrawableUtil {

	private DrawableUtil() {
	}

	/**
	 * The drawable with its bounds set to its own size, ready for setCompoundDrawables.
	 */
	public static Drawable getDrawable(Resources res, int resId) {
		Drawable drawable = res.getDrawable(resId);
		// setCompoundDrawables draws nothing without bounds; the minimum size is used.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
}
