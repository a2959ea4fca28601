package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that pauses the auto-play of its handler while it is touched and starts it again
 * when the touch ends.
 */
public class MyViewPager extends ViewPager {

	/** The auto-play message and delay of PlanPagerView. */
	private static final int MSG_AUTO_SWITCH = 1;
	/**
	 * ACTION_UP and ACTION_CANCEL reschedule with this delay, so the next switch comes 3 s after
	 * the finger lifts.
	 */
	private static final long DELAY_TIME = 3000L;

	private Handler mHandler;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mHandler != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Drops the pending switch so the page does not change under the finger.
					mHandler.removeMessages(MSG_AUTO_SWITCH);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Cancel restarts too, so an interrupted drag still resumes auto-play.
					mHandler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH, DELAY_TIME);
					break;
			}
		}
		// The touch still reaches the pager.
		return super.dispatchTouchEvent(ev);
	}
}
