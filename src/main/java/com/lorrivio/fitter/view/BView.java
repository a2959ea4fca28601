/*
 * Paints a blurred bitmap across the view, then the sharp bitmap over the top strip down to row y,
 * so changing y moves the edge between sharp and blurred. setBmp supplies the bitmaps and refresh
 * moves the edge; with either bitmap null, onDraw adds nothing.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class BView extends View {
	
	private int x = 1;
	private int y = 1;
	private Bitmap normalBmp;
	private Bitmap blurBmp;
	private Rect rect; 

	public BView(Context context) {
		super(context);
		rect = new Rect(0, 0, 0, 0);
	}

	public BView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rect = new Rect(0, 0, 0, 0);
	}

	public BView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rect = new Rect(0, 0, 0, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (normalBmp == null || blurBmp == null) {
			return;
		}
		canvas.drawBitmap(blurBmp, 0, 0, null);
		// top part of the sharp bitmap, drawn over the blurred one
		Bitmap cloneBmp = Bitmap.createBitmap(normalBmp, 0, 0, normalBmp.getWidth(), y);
		// Clips to the strip from the top down to y across the view width. createBitmap above
		// needs y no larger than normalBmp's height.
		rect.right = getWidth();
		rect.bottom = y;
		canvas.save();
		canvas.clipRect(rect);
		canvas.drawBitmap(cloneBmp, 0, 0, null);
		canvas.restore();
	}
	
	public void refresh(int offset, int y) {
		// Ignores moves of 10 pixels or less. With y at 100, a new y of 108 returns at once, while
		// 115 stores and redraws.
		if (Math.abs(this.y - y) <= 10)
			return;
		this.x = offset < 1 ? 1 : offset;
		this.y = y < 1 ? 1 : y;
		invalidate();
	}
	
	public void setBmp(Bitmap normalBmp, Bitmap blurBmp) {
		this.normalBmp = normalBmp;
		this.blurBmp = blurBmp;
	}
}
