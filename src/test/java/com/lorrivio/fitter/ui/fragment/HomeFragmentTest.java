/*
 * Robolectric tests that open MainActivity against the test server and check the home fragment:
 * the plan pager, the recommended course, the star card, the notification and the daily page, each
 * reached through a tap. Setup logs in a known user. The second test first saves an account that
 * makes the load fail, then restores that user and reloads. home finds the fragment's view, and
 * page finds a pager child by the course tagged on it.
 */
package com.lorrivio.fitter.ui.fragment;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.activity.DailyActivity;
import com.lorrivio.fitter.ui.activity.FriendDetailActivity;
import com.lorrivio.fitter.ui.activity.GymPlansActivity;
import com.lorrivio.fitter.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * The logged-in user, which the reload test saves back after its failing account.
	 */
	private UserDTO user;

	@Before
	public void logIn() throws Exception {
		TestSupport.startServer();
		user = TestSupport.logIn("13800000001");
	}

	private static View home(MainActivity main) {
		// Looks through the platform fragment manager and returns null if no HomeFragment is
		// attached.
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) {
				return f.getView();
			}
		}
		return null;
	}

	private static View page(ViewPager pager, int courseId) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages are found by the course id in their CourseSummaryDTO tag rather than by child
			// index; the first child with that id is returned, or null.
			if (((CourseSummaryDTO) pager.getChildAt(i).getTag()).getCourseId() == courseId) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void homeShowsTheServersPlansAndCardsAndOpensTheirScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = home(main);
		ViewPager pager = home.findViewById(R.id.view_pager);
		waitFor(() -> home.findViewById(R.id.ll_notification_container).getVisibility() == View.VISIBLE);
		// Three plans with a copy at each end give five pages, and the pager starts at 1, the
		// first real page.
		assertEquals("three plans and a copy at each end", 5, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Advancing the main looper's clock by three seconds makes the pager turn once, from 1 to
		// 2.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals("turned by itself", 2, pager.getCurrentItem());
		assertEquals("the locked course shows its lock", View.VISIBLE, page(pager, 3).findViewById(R.id.img_lock).getVisibility());
		assertEquals("an unlocked one doesn't", View.GONE, page(pager, 1).findViewById(R.id.img_lock).getVisibility());

		// Course 1 opens the gym plans screen, while course 2 and the recommended course 4 start a
		// screen carrying the course in course_data.
		assertEquals(GymPlansActivity.class.getName(), nextStartedAfter(main, page(pager, 1)).getComponent().getClassName());
		Intent course = nextStartedAfter(main, page(pager, 2));
		assertEquals(2, ((CourseSummaryDTO) course.getSerializableExtra("course_data")).getCourseId());
		course = nextStartedAfter(main, home.findViewById(R.id.imgview_recommend));
		assertEquals(4, ((CourseSummaryDTO) course.getSerializableExtra("course_data")).getCourseId());

		assertEquals("总榜 第1名", ((TextView) home.findViewById(R.id.tv_fitterStar_rank)).getText().toString());
		Intent star = nextStartedAfter(main, home.findViewById(R.id.ll_fitterStar_container));
		assertEquals(FriendDetailActivity.class.getName(), star.getComponent().getClassName());
		assertNotNull(star.getStringExtra("uid"));

		assertEquals("新课程《全身拉伸》上线啦，快来试试吧！",
				((TextView) home.findViewById(R.id.txtView_notification_text)).getText().toString());
		Intent daily = nextStartedAfter(main, home.findViewById(R.id.ll_daily_container));
		assertEquals(DailyActivity.class.getName(), daily.getComponent().getClassName());
		DailyActivity page = TestSupport.open(daily);
		assertEquals("https://admin.example/media/daily.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	private static Intent nextStartedAfter(MainActivity main, View v) {
		// Idles first so that earlier work on the looper is done, then taps and returns the
		// activity the tap started.
		ShadowLooper.idleMainLooper();
		v.performClick();
		return nextStarted(main);
	}

	@Test
	public void reloadLoadsAgainAfterAFailure() {
		UserDTO unknown = new UserDTO();
		unknown.setAccesstoken("0");
		unknown.setMobile("13800000000");
		AccountManager.saveOrUpdateFitter(unknown);
		// With this account saved, the home load fails: the login toast shows, reload appears and
		// the content stays hidden.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = home(main);
		View reload = home.findViewById(R.id.btn_reload);
		waitFor(() -> reload.getVisibility() == View.VISIBLE);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(home.findViewById(R.id.content_container).isShown());

		// With the real user saved back, reload fetches again, hides the refresh frame and fills
		// the pager with its five pages.
		AccountManager.saveOrUpdateFitter(user);
		reload.performClick();
		waitFor(() -> home.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.fl_refresh).getVisibility());
		assertEquals(5, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
	}
}
