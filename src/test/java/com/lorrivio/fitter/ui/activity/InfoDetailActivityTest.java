/*
 * Checks InfoDetailActivity in its score, level and medal modes: the title, the nickname header,
 * and the first rows of the detail list. Each test registers a fresh user so that its scores start
 * from known values. The score test signs in through SignActivity first, so the sign-in score is 5
 * before the scores are opened from the main menu.
 */
package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.UserDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

	private UserDTO user;

	/** A fresh user, registered as RegisterActivity would, so its scores are known. */
	@Before
	public void register() throws Exception {
		TestSupport.startServer();
		user = TestSupport.logInNewUser();
	}

	/**
	 * Renders row i and reads view id, returning null when that view is not VISIBLE, so a hidden
	 * detail appears as "null" in the joined strings the tests compare.
	 */
	private static String row(InfoDetailActivity activity, int i, int id) {
		ListView list = activity.findViewById(R.id.lv_detail);
		View row = list.getAdapter().getView(i, null, list);
		return row.findViewById(id).getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(id)).getText().toString() : null;
	}

	private static String text(InfoDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static InfoDetailActivity open(Intent intent) {
		InfoDetailActivity a = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
		// The list fills asynchronously, so opening waits for at least one row before any
		// assertion reads the adapter.
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_detail)).getAdapter().getCount() > 0);
		return a;
	}

	@Test
	public void theMenusScoresShowTheScoreList() throws Exception {
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		sign.findViewById(R.id.img_view_sign).performClick();
		// Waits for the score text to end in 5, so the sign-in is recorded before the scores are
		// queried.
		waitFor(() -> ((TextView) sign.findViewById(R.id.tv_sign_score)).getText().toString().endsWith("5"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_setting_scores).performClick();
		InfoDetailActivity scores = open(nextStarted(main));
		assertEquals("积分查询", text(scores, R.id.tv_titleBar_title));
		// Score mode hides the portrait and nickname container.
		assertEquals(View.GONE, scores.findViewById(R.id.ll_porNickContainer).getVisibility());
		// Each expected row is the description and the detail joined by a space; the total is 0 +
		// 5 + 0 = 5.
		String[] rows = { "运动积分 0", "签到积分 5", "分享积分 0", "总积分 5" };
		for (int i = 0; i < 4; i++) {
			assertEquals(rows[i], row(scores, i, R.id.tv_description) + " " + row(scores, i, R.id.tv_detail));
		}
	}

	@Test
	public void theLevelAndMedalTypesShowTheirs() {
		InfoDetailActivity level = open(InfoDetailActivity.getCallingIntent(RuntimeEnvironment.getApplication(), InfoDetailActivity.INTENT_EXTRA_TYPE_LEVEL));
		assertEquals("等级查询|" + user.getNickname() + "|等级说明", text(level, R.id.tv_titleBar_title) + "|"
				+ text(level, R.id.tv_nick) + "|" + text(level, R.id.tv_info_title));
		// The first level row has no visible detail, so row() returns null and the joined string
		// ends in " null".
		assertEquals("健身新手\n总积分0分起 null", row(level, 0, R.id.tv_description) + " " + row(level, 0, R.id.tv_detail));

		InfoDetailActivity medal = open(InfoDetailActivity.getCallingIntent(RuntimeEnvironment.getApplication(), InfoDetailActivity.INTENT_EXTRA_TYPE_MEDAL));
		assertEquals("勋章查询|" + user.getNickname(), text(medal, R.id.tv_titleBar_title) + "|" + text(medal, R.id.tv_nick));
		assertEquals("新人报到\n加入Fitter", row(medal, 0, R.id.tv_description));
	}
}
