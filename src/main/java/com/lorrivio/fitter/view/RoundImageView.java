package com.lorrivio.fitter.view;

import android.content.Context;
import android.util.AttributeSet;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.util.ViewToolImp;

/**
 * The rounded ImageView of ui.component, with the old screens' loaders.
 */
public class RoundImageView extends com.lorrivio.fitter.ui.component.RoundImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void ajaxImage(String url) {
		new ViewToolImp(getContext()).ajaxImage(this, url);
	}

	/**
	 * As ajaxImage, turned upright by the picture's EXIF orientation (camera portraits).
	 */
	public void ajaxAutoOrientationImage(String url) {
		BitmapAjaxCallback cb = new BitmapAjaxCallback();
		// fileCache keeps the download on disk for later loads, and rotate applies the EXIF
		// orientation. bg_gray is shown when the load fails.
		cb.url(url).fileCache(true).rotate(true).fallback(R.drawable.bg_gray);
		new AQuery(getContext()).id(this).image(cb);
	}
}
