package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrivio.fitter.util.DensityUtil;

/**
 * A row of points, one per page, with the current page's point drawn differently.
 */
public class PagerIndicatorView extends LinearLayout {

	private int mNormalRes;
	private int mSelectedRes;

	public PagerIndicatorView(Context context) {
		super(context);
	}

	public PagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the points with count new ones and selects the first.
	 */
	public void initIndicator(int count, int normalRes, int selectedRes) {
		mNormalRes = normalRes;
		mSelectedRes = selectedRes;
		removeAllViews();
		// 3 dp on each side, so neighbouring points are 6 dp apart.
		int gap = DensityUtil.dip2px(getContext(), 3f);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(gap, 0, gap, 0);
			addView(point);
		}
		// With count 0 there are no points and this does nothing.
		selectItem(0);
	}

	/**
	 * A position outside 0..count-1 shows every point as normal.
	 */
	public void selectItem(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == position ? mSelectedRes : mNormalRes);
		}
	}
}
