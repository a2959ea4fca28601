/*
 * Exercises LoginActivity against the test server with a seeded user. A correct login saves the
 * account, opens MainActivity and finishes the earlier screens. A wrong password shows the
 * server's message. The help and register links open their screens. Empty or malformed input is
 * refused by local checks before any request, so nothing is started and no account is saved.
 */
package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.WelcomeActivity;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Login against the server stand-in, with a seeded user (13800000002, password fitter123).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Fills both fields and clicks login; each caller decides how to wait, since the server's
	 * answer can arrive asynchronously.
	 */
	private static void login(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void theRightPasswordLogsInClosesTheEarlierScreensAndOpensMain() {
		// A saved account exists before the screen opens, so the screen prefills its mobile; the
		// token is set only so that the account has one.
		UserDTO saved = new UserDTO();
		saved.setMobile("13800000002");
		saved.setAccesstoken("N/A");
		AccountManager.saveOrUpdateFitter(saved);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		LoginActivity login = open();
		EditText account = (EditText) login.findViewById(R.id.et_account);
		// The prefilled mobile is masked, with its middle four digits shown as asterisks.
		assertEquals("138****0002", account.getText().toString());

		// The masked text is submitted exactly as shown, yet the saved account must afterwards
		// hold the full mobile 13800000002.
		login(login, account.getText().toString(), "fitter123");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AccountManager.isLogined());
		assertEquals("13800000002", AccountManager.getFitter().getMobile());
		// The WelcomeActivity opened earlier is finished by the successful login.
		assertTrue(welcome.isFinishing());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		LoginActivity login = open();
		login(login, "13800000002", "wrong-password");
		// The refusal arrives asynchronously, so the test waits for the server's toast.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AccountManager.isLogined());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void helpOpensForgotPasswordAndRegisterOpensRegister() {
		LoginActivity login = open();
		login.findViewById(R.id.txtView_help).performClick();
		assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		login.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void emptyOrMalformedInputIsRefusedWithTheCodesOwnMessages() {
		LoginActivity login = open();
		login(login, "", "fitter123");
		assertEquals(login.getString(R.string.tips_phone), ShadowToast.getTextOfLatestToast());
		// The spaces are trimmed, leaving "12345", five characters, which the length check
		// refuses.
		login(login, "13800000002", "  12345  ");
		assertEquals("five once trimmed", login.getString(R.string.tips_password_length_error), ShadowToast.getTextOfLatestToast());
		// Neither refusal starts a screen or logs anyone in.
		assertNull("nothing was sent", shadowOf(login).getNextStartedActivity());
		assertFalse(AccountManager.isLogined());
	}
}
