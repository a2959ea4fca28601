/*
 * Robolectric tests of the welcome screen against the test server. They cover its three entry
 * buttons, entry as a visitor, skipping straight to the main screen when a logged-in user is
 * saved, and the looping intro video. The saved user is written through AccountManager before
 * buildActivity, so the screen finds it when it is created.
 */
package com.lorrivio.fitter;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.activity.LoginActivity;
import com.lorrivio.fitter.ui.activity.MainActivity;
import com.lorrivio.fitter.ui.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void startsWithItsThreeButtonsAndLetsAVisitorIn() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int id : new int[] { R.id.btn_login, R.id.btn_register, R.id.btn_visitor }) {
			assertEquals(View.VISIBLE, welcome.findViewById(id).getVisibility());
		}

		// Entering as a visitor must start the main screen and also leave a visitor login saved.
		welcome.findViewById(R.id.btn_visitor).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertTrue(AccountManager.isLogined());
		assertTrue(AccountManager.isVisitor());
	}

	@Test
	public void aSavedLoggedInUserGoesStraightToMain() {
		UserDTO user = new UserDTO();
		// A non-empty token together with a mobile makes a logged-in user who is not a visitor.
		user.setAccesstoken("10001");
		user.setMobile("13800000001");
		AccountManager.saveOrUpdateFitter(user);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		// The welcome screen closes itself after starting the main screen.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void loginAndRegisterOpenTheirScreens() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		// Each click starts its own activity, and nextStarted returns them in turn, login first
		// and then register.
		welcome.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void theFlashVideoLoops() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowVideoView video = shadowOf((VideoView) welcome.findViewById(R.id.videoView));
		// The video comes from the raw flash resource through an android.resource URI.
		assertEquals("android.resource://" + welcome.getPackageName() + "/" + R.raw.flash, video.getVideoURIString());

		// Preparing the video must start it.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		((VideoView) welcome.findViewById(R.id.videoView)).stopPlayback(); // the end of the clip
		// Completing after the stop must start the video again, which makes the intro loop.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals("restarted after the end", ShadowVideoView.START, video.getCurrentVideoState());
	}
}
