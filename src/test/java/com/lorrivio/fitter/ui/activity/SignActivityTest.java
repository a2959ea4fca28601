package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the daily sign-in as a fresh user registered in setUp, whose counts start at zero. text
 * joins the total, consecutive and score views with a bar, so one string comparison checks all
 * three, and waitFor polls it until the server's answer shows. The first test checks that the
 * settings menu and the friend circle's post actions both start SignActivity. It then signs in and
 * checks the counts, the toast and the reward popup. The second test checks that a second sign-in
 * on the same day is refused and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

	/** A fresh user, registered as RegisterActivity would, so it has not signed in yet. */
	@Before
	public void register() throws Exception {
		TestSupport.startServer();
		TestSupport.logInNewUser();
	}

	private static String text(SignActivity sign) {
		return ((TextView) sign.findViewById(R.id.tv_sign_all)).getText() + "|"
				+ ((TextView) sign.findViewById(R.id.tv_sign_continuous)).getText() + "|"
				+ ((TextView) sign.findViewById(R.id.tv_sign_score)).getText();
	}

	@Test
	public void theMenuAndThePostActionsOpenSignWhichSignsInAndShowsTheScoreWon() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_setting_sign).performClick();
		// The intent from the menu is kept and opened later; the intent from the post actions must
		// target the same component.
		Intent sign = nextStarted(main);
		main.findViewById(R.id.radioBtn_tab_friend_circle).performClick();
		// Idling lets the friend circle tab show before its add button is tapped.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.imgBtn_add_msg).performClick();
		main.findViewById(R.id.btn_sign).performClick();
		assertEquals(sign.getComponent(), nextStarted(main).getComponent());

		SignActivity activity = TestSupport.open(sign);
		waitFor(() -> text(activity).equals("累计签到：0天|连续签到：0天|今日签到积分：0"));
		activity.findViewById(R.id.img_view_sign).performClick();
		waitFor(() -> text(activity).equals("累计签到：1天|连续签到：1天|今日签到积分：5"));
		assertEquals("the toast_signed toast", activity.getString(R.string.signed_in),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// The reward popup is the latest popup window the application shadow recorded, and its
		// close button dismisses it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("恭喜你获得5积分",
				((TextView) popup.getContentView().findViewById(R.id.tv_congratulation)).getText().toString());
		popup.getContentView().findViewById(R.id.imgView_close).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void aSecondSignInTheSameDayIsRefused() {
		SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
		activity.findViewById(R.id.img_view_sign).performClick();
		waitFor(() -> text(activity).equals("累计签到：1天|连续签到：1天|今日签到积分：5"));

		activity.findViewById(R.id.img_view_sign).performClick();
		waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		// Idling after the refusal lets any pending update land, so the unchanged counts are not
		// read too early.
		ShadowLooper.idleMainLooper();
		assertEquals("累计签到：1天|连续签到：1天|今日签到积分：5", text(activity));
	}
}
