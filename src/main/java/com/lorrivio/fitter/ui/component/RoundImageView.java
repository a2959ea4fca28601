/*
 * Clips the image to a rounded rectangle with a fixed 6 dp corner radius. onSizeChanged rebuilds
 * the clip path for the new size, and onDraw clips the canvas to it around the normal ImageView
 * drawing.
 */
package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorrivio.fitter.util.DensityUtil;

/**
 * ImageView drawn with rounded corners.
 */
public class RoundImageView extends ImageView {

	private static final float CORNER_RADIUS_DP = 6f;

	private final Path mClipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rounded to whole pixels; e.g. at density 2, 6 dp gives (int)(12 + 0.5) = 12 px.
		float radius = DensityUtil.dip2px(getContext(), CORNER_RADIUS_DP);
		mClipPath.reset();
		mClipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore keep the clip from affecting anything drawn later on the same canvas.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
