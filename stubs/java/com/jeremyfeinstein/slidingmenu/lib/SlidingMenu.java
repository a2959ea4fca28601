/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), written for this
 * project from the calls in Fitter: a left menu that lies behind the activity's content, which
 * slides right to show it and back to hide it. Only the members MainActivity calls are here.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menu and, above it, a frame with the activity's content. Showing the menu moves the
 * content right until only the behind offset of it is left on screen; a horizontal swipe anywhere
 * outside the ignored views opens or closes the menu, and a tap on the moved content closes it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private static final int SLIDE_DURATION = 250;

	private final FrameLayout mAbove;
	private View mMenu;
	private int mBehindOffset;
	private boolean mMenuShowing;
	private final List<View> mIgnoredViews = new ArrayList<View>();
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mIgnoreGesture;

	public SlidingMenu(Context context) {
		super(context);
		mAbove = new FrameLayout(context);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Only LEFT is used, which is how this menu always works. */
	public void setMode(int mode) {
	}

	/** Only TOUCHMODE_FULLSCREEN is used: a swipe anywhere on the content moves the menu. */
	public void setTouchModeAbove(int mode) {
	}

	/** Sets how much of the content stays on screen while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		if (mMenu != null) {
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
			mMenu.requestLayout();
		}
	}

	/** Only 0 is used: the menu stays still while the content slides over it. */
	public void setBehindScrollScale(float scale) {
	}

	/**
	 * Moves the activity's content views into this menu's content frame and puts the menu in
	 * their place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored: the content views always move as with SLIDING_CONTENT, where the
		// library's SLIDING_WINDOW would move the whole window decor.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			mAbove.addView(child);
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = mBehindOffset;
		addView(menu, 0, params);
		menu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		if (mMenu != null) {
			mMenu.setVisibility(View.VISIBLE);
		}
		mAbove.animate().cancel();
		mAbove.animate().translationX(Math.max(0, getWidth() - mBehindOffset)).setDuration(SLIDE_DURATION);
	}

	public void showContent() {
		mMenuShowing = false;
		mAbove.animate().cancel();
		mAbove.animate().translationX(0).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (!mMenuShowing && mMenu != null) {
					mMenu.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/** Swipes that start inside this view (a pager, for example) are left to it. */
	public void addIgnoredView(View v) {
		mIgnoredViews.add(v);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mIgnoreGesture = !mMenuShowing && isInIgnoredView(ev);
			// A touch on the moved content is taken so that it closes the menu.
			return mMenuShowing && mDownX >= mAbove.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			return !mIgnoreGesture && isHorizontalSwipe(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			// The library's content follows the finger while dragging; here the first horizontal
			// move runs the whole open or close animation.
			if (!mIgnoreGesture && isHorizontalSwipe(ev)) {
				float dx = ev.getX() - mDownX;
				if (dx > 0 && !mMenuShowing) {
					showMenu();
				} else if (dx < 0 && mMenuShowing) {
					showContent();
				}
				mIgnoreGesture = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A tap (no swipe) on the content while the menu shows closes the menu.
			if (!mIgnoreGesture && mMenuShowing && mDownX >= mAbove.getTranslationX()) {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		int[] location = new int[2];
		getLocationInWindow(location);
		int x = (int) ev.getX() + location[0];
		int y = (int) ev.getY() + location[1];
		for (View v : mIgnoredViews) {
			if (v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains(x, y)) {
				return true;
			}
		}
		return false;
	}
}
