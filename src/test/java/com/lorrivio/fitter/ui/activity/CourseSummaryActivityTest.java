package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.model.PlayListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Course summary, reached from Gym plans: background, action list and its cache, play all, rows, back.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSummaryActivityTest {

	@Before
	public void setUp() throws Exception {
		begin();
	}

	/**
	 * Starts the server and logs the seeded user in as the login screen does. First it sets again ButterKnife's static
	 * flag for clicks: a click clears it and the window sets it on its next loop, which never comes for a click that
	 * ends a test, and the flag outlives the test.
	 */
	public static void begin() throws Exception {
		TestSupport.startServer();
		Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
		login();
	}

	private static void login() {
		final boolean[] done = new boolean[1];
		AccountAPI.login(new AQuery(RuntimeEnvironment.getApplication()), "13800000001", "fitter123", new AccountAPI.LoginCallback() {
			@Override
			public void onCodeSuccess(String url, UserDTO user, AjaxStatus status) {
				AccountManager.saveOrUpdateFitter(user);
				done[0] = true;
			}

			@Override
			public void onCodeFailure(String url, CodeDTO code, AjaxStatus status) {
			}

			@Override
			public void onError(String url, AjaxStatus status) {
			}
		});
		waitFor(() -> done[0]);
	}

	/** Opens Gym plans, taps the plan at that row and opens the course summary it starts. */
	static CourseSummaryActivity openCourse(int row) throws Exception {
		GymPlansActivity plans = Robolectric.buildActivity(GymPlansActivity.class).setup().get();
		ListView list = plans.findViewById(R.id.lv_plan);
		waitFor(() -> list.getAdapter().getCount() == 4);
		shown(list, row, R.id.img_plan).performClick();
		return open(nextStarted(plans));
	}

	/**
	 * The view with that id in the list's row at that position, scrolled into sight and laid out: ButterKnife's clicks
	 * are only enabled again through the window of an attached view.
	 */
	static View shown(ListView list, int position, int id) {
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	/** The action row at index i, below the spacer and the sticky header. */
	static View actionRow(CourseSummaryActivity summary, int i) {
		return shown((ListView) summary.findViewById(R.id.lv_summary_list), 2 + i, R.id.action_text_prarnet);
	}

	@Test
	public void showsTheCourseOpensPreviewAndPlayerAndGoesBackToPlans() throws Exception {
		CourseSummaryActivity summary = openCourse(0);
		ListView list = summary.findViewById(R.id.lv_summary_list);
		waitFor(() -> list.getAdapter().getCount() == 2 + 3);
		waitFor(() -> summary.findViewById(R.id.ll_blur).getBackground() instanceof BitmapDrawable);

		actionRow(summary, 1).performClick();
		assertEquals("休息没有动作预览", ShadowToast.getTextOfLatestToast());
		actionRow(summary, 0).performClick();
		Intent preview = nextStarted(summary);
		assertEquals(ActionPreviewActivity.class.getName(), preview.getComponent().getClassName());
		CourseActionDTO action = (CourseActionDTO) preview.getSerializableExtra("course_action");
		assertEquals("开合跳", action.getActionTitle());
		assertTrue(new java.io.File(action.getPreviewFilePath()).isFile());

		summary.findViewById(R.id.fixed_header).performClick();
		assertEquals(View.VISIBLE, summary.findViewById(R.id.fixed_download_progress).getVisibility());
		Intent player = nextStarted(summary);
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		List<CourseActionDTO> played = ((PlayListData) player.getSerializableExtra("action_datas")).getList();
		assertEquals(3, played.size());
		assertNotNull(played.get(0).getMainVideoFilePath());
		assertNotNull(played.get(2).getMainVideoFilePath());
		assertEquals("已下载:100%", ((android.widget.TextView) summary.findViewById(R.id.txtv_fixed_progress)).getText().toString());

		summary.findViewById(R.id.tv_titleBar_back).performClick();
		assertTrue(summary.isFinishing());
		assertEquals(GymPlansActivity.class.getName(), nextStarted(summary).getComponent().getClassName());
	}

	@Test
	public void aLockedCourseRefusesAndOfflineTheCachesServe() throws Exception {
		CourseSummaryActivity locked = openCourse(2);
		locked.findViewById(R.id.fixed_header).performClick();
		assertEquals("没有权限播放该视频", ShadowToast.getTextOfLatestToast());

		CourseSummaryActivity online = openCourse(1);
		ListView list = online.findViewById(R.id.lv_summary_list);
		waitFor(() -> list.getAdapter().getCount() == 2 + 3);
		online.findViewById(R.id.fixed_header).performClick();
		nextStarted(online);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		CourseSummaryActivity offline = open(CourseSummaryActivity.getCallingIntent(online, (com.lorrivio.fitter.api.dto.CourseSummaryDTO) online.getIntent().getSerializableExtra("course_data")));
		assertEquals(2 + 3, ((ListView) offline.findViewById(R.id.lv_summary_list)).getAdapter().getCount());
		offline.findViewById(R.id.fixed_header).performClick();
		Intent player = shadowOf(offline).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertNotNull(((PlayListData) player.getSerializableExtra("action_datas")).getList().get(0).getMainVideoFilePath());
	}
}
