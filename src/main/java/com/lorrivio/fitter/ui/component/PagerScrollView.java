package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView holding a pager: a drag that is more horizontal than vertical is left to the child,
 * so swiping the pager does not scroll the page.
 */
public class PagerScrollView extends ScrollView {

	private float mDownX;
	private float mDownY;

	public PagerScrollView(Context context) {
		super(context);
	}

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// ScrollView still sees the down event, so it can track the gesture.
				mDownX = ev.getX();
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Compares distance from the down point: dx 30, dy 10 stays with the child; a tie
				// goes to the ScrollView.
				if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
