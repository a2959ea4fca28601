/*
 * Tests the side menu of MainActivity against the test server, with each test saving its user
 * before openMain builds the screen. The login/logout button's text and action depend on the saved
 * user. A user with a mobile sees logout, which clears the login, resets the push alias and closes
 * every open screen. A saved visitor with an empty mobile sees login, which only opens
 * LoginActivity.
 */
package com.lorrivio.fitter.ui.component;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.WelcomeActivity;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.activity.AppSettingActivity;
import com.lorrivio.fitter.ui.activity.LoginActivity;
import com.lorrivio.fitter.ui.activity.MainActivity;
import com.lorrivio.fitter.ui.activity.PasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/**
 * The side menu of MainActivity, with the seeded user 13800000003 (大卫) logged in through the API.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuViewTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Builds and fully sets up MainActivity, so it reads whatever user is saved at that moment.
	 */
	private static MainActivity openMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void showsTheSavedUser() {
		TestSupport.logIn("13800000003");
		MainActivity main = openMain();
		assertEquals("大卫", ((TextView) main.findViewById(R.id.txtView_nickname)).getText().toString());
		assertEquals("注销", ((Button) main.findViewById(R.id.btn_loginOrOut)).getText().toString());
	}

	@Test
	public void logoutClearsTheTokenResetsTheAliasClosesEveryScreenAndReturnsToWelcome() {
		UserDTO user = TestSupport.logIn("13800000003");
		MainActivity main = openMain();
		// Waits for the push alias to become fitter_ plus the token, so its reset to empty after
		// logout shows that logout cleared it.
		waitFor(() -> ("fitter_" + user.getAccesstoken()).equals(JPushInterface.getAlias()));
		// A second open screen, to check that logout also finishes screens other than
		// MainActivity.
		PasswordActivity other = Robolectric.buildActivity(PasswordActivity.class).setup().get();

		main.findViewById(R.id.btn_loginOrOut).performClick();
		assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertFalse(AccountManager.isLogined());
		assertEquals("", JPushInterface.getAlias());
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void forAVisitorTheSameButtonOpensLogin() {
		UserDTO visitor = new UserDTO();
		visitor.setAccesstoken("visitor-token");
		// A saved token with an empty mobile makes the menu treat the user as a visitor.
		visitor.setMobile("");
		AccountManager.saveOrUpdateFitter(visitor);
		MainActivity main = openMain();
		Button button = (Button) main.findViewById(R.id.btn_loginOrOut);
		assertEquals("登录/注册", button.getText().toString());

		button.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue("still logged in", AccountManager.isLogined());
		// The visitor's main screen stays open, unlike after logout.
		assertFalse(main.isFinishing());
	}

	@Test
	public void settingsShowsTheAppsVersion() throws Exception {
		TestSupport.logIn("13800000003");
		MainActivity main = openMain();
		main.findViewById(R.id.btn_setting_setting).performClick();
		Intent next = nextStarted(main);
		assertEquals(AppSettingActivity.class.getName(), next.getComponent().getClassName());
		AppSettingActivity settings = TestSupport.open(next);
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.txtView_version_name)).getText().toString());
	}
}
