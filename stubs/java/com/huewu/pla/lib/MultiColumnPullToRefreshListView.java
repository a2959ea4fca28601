/*
 * Stand-in for MultiColumnPullToRefreshListView of the huewu PinterestLikeAdapterView library
 * (com.huewu.pla.lib), written for this project from the calls in Fitter: the adapter's rows are
 * shown in one column, and pulling down past the top of the list asks the listener to refresh.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnPullToRefreshListView extends PLA_AbsListView {

	/** Called when the user pulls the list down to refresh it. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** How far, in dp, the list must be pulled down from its top to refresh. */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private float mPullStartY = -1;

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mOnRefreshListener = l;
	}

	/** Ends a refresh, so that the next pull starts a new one. */
	public void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPullStartY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			// The library draws a header that follows the pull; here nothing is drawn, and only
			// the lift counts.
			if (mPullStartY >= 0 && isAtTop() && ev.getY() - mPullStartY > pullDistance
					&& !mRefreshing && mOnRefreshListener != null) {
				mRefreshing = true;
				mOnRefreshListener.onRefresh();
			}
			mPullStartY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mPullStartY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
