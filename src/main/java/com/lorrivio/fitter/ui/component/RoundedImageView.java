/*
 * On each size change, rebuilds an oval clip path that fills the view, then clips the canvas to it
 * while ImageView draws, so a wide view shows an ellipse.
 */
package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as an oval, a circle when the view is square.
 */
public class RoundedImageView extends ImageView {

	private final Path mClipPath = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// reset drops the previous size's oval; without it the ovals would pile up in one path.
		mClipPath.reset();
		mClipPath.addOval(new RectF(0, 0, w, h), Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip is undone after drawing so it does not apply to later drawing on the same
		// canvas.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
