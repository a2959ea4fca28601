/*
 * Checks that GymPlansActivity fills its plan list from the server when a network is active, and
 * from the "gymPlanData" row of the JsonString table when none is. It also checks that a row's
 * image opens CourseSummaryActivity for that row's course. Every test first logs in a known user
 * against the test server. The offline test switches the active network through the
 * ConnectivityManager shadow and rebuilds the activity after each switch, so each build sees the
 * new state. Its last offline build shows the server's four plans, which shows that an online load
 * writes the cache.
 */
package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.api.dto.GymPlanItemDTO;
import com.lorrivio.fitter.ui.database.DBOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GymPlansActivityTest {

	/**
	 * The server is started before logIn, because logging in talks to it.
	 */
	@Before
	public void logIn() throws Exception {
		TestSupport.startServer();
		TestSupport.logIn("13800000001");
	}

	/**
	 * Counts and items are read from the list's adapter, not from rendered rows.
	 */
	private static ListAdapter plans(GymPlansActivity activity) {
		return ((ListView) activity.findViewById(R.id.lv_plan)).getAdapter();
	}

	private static int firstCourse(GymPlansActivity activity) {
		return ((GymPlanItemDTO) plans(activity).getItem(0)).getCourseId();
	}

	@Test
	public void theMenuOpensThePlansFromTheServerAndARowOpensItsCourse() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_setting_gym_plan).performClick();
		GymPlansActivity activity = TestSupport.open(nextStarted(main));
		// The plans load asynchronously, so the test waits until the adapter holds the four plans
		// the server returns.
		waitFor(() -> plans(activity).getCount() == 4);
		assertEquals(1, firstCourse(activity));

		ListView list = activity.findViewById(R.id.lv_plan);
		// Row 1 is rendered without a recycled view and its image is clicked, so the course opened
		// should be the second plan's, course id 2.
		plans(activity).getView(1, null, list).findViewById(R.id.img_plan).performClick();
		Intent course = nextStarted(activity);
		assertEquals(CourseSummaryActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(2, ((CourseSummaryDTO) course.getSerializableExtra("course_data")).getCourseId());
		// Opening a course also finishes the plan list.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theCacheIsShownOnlyWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be restored for the online part.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		GymPlansActivity offline = Robolectric.buildActivity(GymPlansActivity.class).setup().get();
		// With no network and no cached row, the screen toasts and leaves the list empty.
		assertEquals("无网络连接,无需要的数据缓存", ShadowToast.getTextOfLatestToast());
		assertEquals(0, plans(offline).getCount());

		ContentValues stale = new ContentValues();
		stale.put("sName", "gymPlanData");
		// The cached JSON has one entry under "elem", and its "fid" is read as the course id, so 9
		// is expected below.
		stale.put("sContent", "{\"elem\":[{\"fid\":9}]}");
		// The cache row is written directly through the app's DBOpenHelper, and the database is
		// closed before the next activity reads it.
		SQLiteDatabase db = new DBOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.insert("JsonString", null, stale);
		db.close();
		offline = Robolectric.buildActivity(GymPlansActivity.class).setup().get();
		assertEquals(9, firstCourse(offline));

		shadowOf(cm).setActiveNetworkInfo(network);
		GymPlansActivity online = Robolectric.buildActivity(GymPlansActivity.class).setup().get();
		waitFor(() -> plans(online).getCount() == 4);
		assertEquals("the server's plans, not the cache", 1, firstCourse(online));

		// A network info that exists but is DISCONNECTED also counts as offline, so this build
		// reads the cache rather than the server.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		offline = Robolectric.buildActivity(GymPlansActivity.class).setup().get();
		assertEquals("the cache now holds the server's plans", 4, plans(offline).getCount());
		assertEquals(1, firstCourse(offline));
	}
}
