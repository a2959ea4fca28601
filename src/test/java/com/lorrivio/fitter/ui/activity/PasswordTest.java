/*
 * Tests the forgot-password and reset flow and the side menu's password change, each on a fresh
 * user registered through RegisterActivity with the password "oldpass1". The SMS codes the test
 * server hands out are read with FitterServer.lastCode and typed in as a user would. Each outcome
 * is checked twice: through screen state and toasts, and through a direct AccountAPI.login whose
 * answer is either the UserDTO or the server's message. forgotScreen is kept so that tearDown can
 * destroy the forgot screen and stop its countdown.
 */
package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fitter.server.FitterServer;

/**
 * Forgot password → reset password, and the password change of the side menu, each on a new
 * user (password "oldpass1").
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	/**
	 * Registered and logged in by setUp; its mobile is the one every test resets or changes.
	 */
	private UserDTO user;
	/**
	 * The intent ForgotPasswordActivity started for a result, kept so the reset's result can be
	 * handed back with receiveResult.
	 */
	private Intent resetRequest;
	private ActivityController<ForgotPasswordActivity> forgotScreen;
	private ForgotPasswordActivity forgot;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		user = newUser();
	}

	/** Stops the code countdown's timer, which would tick into the next test. */
	@After
	public void tearDown() {
		if (forgotScreen != null) {
			forgotScreen.destroy();
		}
	}

	/** Registers a new mobile through the Register screen, which saves the user. */
	private static UserDTO newUser() {
		// A new mobile for each test keeps registrations apart, so each user starts with
		// "oldpass1".
		String mobile = TestSupport.newMobile();
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity register = screen.get();
		type(register, R.id.et_phone_num, mobile);
		register.findViewById(R.id.btn_send_auth).performClick();
		// The code is sent asynchronously, so the test waits until the server has recorded one for
		// this mobile.
		waitFor(() -> FitterServer.lastCode(mobile) != null);
		type(register, R.id.et_msg_auth_code, FitterServer.lastCode(mobile));
		type(register, R.id.et_password, "oldpass1");
		type(register, R.id.et_password_repeat, "oldpass1");
		((CheckBox) register.findViewById(R.id.checkBox_agree)).setChecked(true);
		register.findViewById(R.id.btn_complete).performClick();
		// Registration completes asynchronously; a logged-in state shows the user has been saved.
		waitFor(AccountManager::isLogined);
		screen.destroy(); // stops the code countdown
		return AccountManager.getFitter();
	}

	/** What the server says to a login: the user, or its message. */
	private static Object login(String mobile, String password) {
		// A one-slot array the callback fills and the lambda polls, since captured locals must be
		// effectively final.
		final Object[] answer = new Object[1];
		AccountAPI.login(new AQuery(RuntimeEnvironment.getApplication()), mobile, password, new Answer(answer));
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/**
	 * Turns each outcome into one slot value: the UserDTO on success, the server's message on a
	 * refused code, or "error " plus the HTTP status code. Tests can then compare by type or by
	 * string.
	 */
	private static class Answer extends AccountAPI.LoginCallback {
		final Object[] answer;

		Answer(Object[] answer) {
			this.answer = answer;
		}

		public void onCodeSuccess(String url, UserDTO object, AjaxStatus status) {
			answer[0] = object;
		}

		public void onCodeFailure(String url, CodeDTO code, AjaxStatus status) {
			answer[0] = code.getMsg();
		}

		public void onError(String url, AjaxStatus status) {
			answer[0] = "error " + status.getCode();
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Forgot password: the user's mobile, "send code", the code (the one sent if null), "next". */
	private ResetPwdActivity resetScreen(String code) throws Exception {
		forgotScreen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
		forgot = forgotScreen.get();
		type(forgot, R.id.et_forgot_pwd_phone, user.getMobile());
		forgot.findViewById(R.id.btn_forgot_pwd_send_auth).performClick();
		// Waits for the confirmation toast, so the code exists before it is read.
		waitFor(() -> "已发送验证码".equals(ShadowToast.getTextOfLatestToast()));
		// With null, the last code sent to the mobile is typed; any other string is typed as
		// given, such as "1" in the wrong-code test.
		type(forgot, R.id.et_forgot_pwd_msg_auth_code, code != null ? code : FitterServer.lastCode(user.getMobile()));
		forgot.findViewById(R.id.btn_next).performClick();
		IntentForResult next = shadowOf(forgot).getNextStartedActivityForResult();
		// The request code must be REQUEST_CODE_RESET so that the forgot screen acts on the
		// returned result.
		assertEquals(ForgotPasswordActivity.REQUEST_CODE_RESET, next.requestCode);
		resetRequest = next.intent;
		return TestSupport.open(next.intent);
	}

	@Test
	public void forgotPasswordSetsANewPasswordWithTheSmsCode() throws Exception {
		ResetPwdActivity reset = resetScreen(null);
		type(reset, R.id.et_reset_password, "newpass1");
		type(reset, R.id.et_reset_password_repeat, "newpass1");
		reset.findViewById(R.id.btn_reset_pwd_save).performClick();
		waitFor(reset::isFinishing);
		assertEquals("保存成功, 记住新密码哦", ShadowToast.getTextOfLatestToast());
		assertEquals(ResetPwdActivity.RESULT_CODE_SUCCESS, shadowOf(reset).getResultCode());

		// The reset's result code is delivered to the forgot screen explicitly, which lets its
		// result handling run.
		shadowOf(forgot).receiveResult(resetRequest, shadowOf(reset).getResultCode(), null);
		assertTrue("the reset closes Forgot password", forgot.isFinishing());
		assertTrue(login(user.getMobile(), "newpass1") instanceof UserDTO);
		// The old password is now refused, and login returns the server's message.
		assertEquals("密码错误", login(user.getMobile(), "oldpass1"));
	}

	@Test
	public void aWrongCodeShowsTheServersMessage() throws Exception {
		// "1" is not the code that was sent; "next" still opens the reset screen, and the refusal
		// appears only on save.
		ResetPwdActivity reset = resetScreen("1");
		type(reset, R.id.et_reset_password, "newpass1");
		type(reset, R.id.et_reset_password_repeat, "newpass1");
		reset.findViewById(R.id.btn_reset_pwd_save).performClick();
		waitFor(() -> "验证码失效或错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.isFinishing());
		// After the refused reset, the old password still logs in.
		assertTrue(login(user.getMobile(), "oldpass1") instanceof UserDTO);
	}

	@Test
	public void twoQuickSendsLeaveNoCountdownOnceTheScreenIsClosed() throws Exception {
		ActivityController<ForgotPasswordActivity> screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
		TextView send = screen.get().findViewById(R.id.btn_forgot_pwd_send_auth);
		String label = send.getText().toString();
		type(screen.get(), R.id.et_forgot_pwd_phone, user.getMobile());
		// Two quick clicks start the countdown twice.
		send.performClick();
		send.performClick();
		screen.destroy();
		// Sleeps in real time past the first tick, then idles the looper so any posted tick would
		// run; an unchanged label shows that none did.
		Thread.sleep(1500); // past the first tick
		ShadowLooper.idleMainLooper();
		assertEquals(label, send.getText().toString());
	}

	@Test
	public void aWrongOldPasswordIsRefusedThenTheChangeIsSavedAndWorksForLogin() {
		PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		type(password, R.id.et_old_password, "wrongpass");
		type(password, R.id.et_password, "newpass2");
		type(password, R.id.et_password_repeat, "newpass2");
		password.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(password.isFinishing());
		// After a refused change, the password stays unchanged on the server.
		assertTrue(login(user.getMobile(), "oldpass1") instanceof UserDTO);

		// Only the old password is corrected; both new fields still hold "newpass2".
		type(password, R.id.et_old_password, "oldpass1");
		password.findViewById(R.id.btn_save).performClick();
		waitFor(password::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login(user.getMobile(), "newpass2") instanceof UserDTO);
		assertEquals("密码错误", login(user.getMobile(), "oldpass1"));
	}

	@Test
	public void thePasswordRulesRefuseShortLongAndUnequalPasswords() {
		PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		String length = password.getString(R.string.tips_password_length_error);
		String repeatLength = password.getString(R.string.tips_password_repeat_length_error);
		String notEqual = password.getString(R.string.password_not_equals);
		// Each case lists old, new, repeat and the expected toast. A five-character old password
		// and a 21-character new one both get the length message. A five-character repeat gets the
		// repeat-length message. Two valid but different passwords get the not-equal message.
		String[][] cases = {
				{ "12345", "newpass2", "newpass2", length },
				{ "oldpass1", "123456789012345678901", "123456789012345678901", length },
				{ "oldpass1", "newpass2", "12345", repeatLength },
				{ "oldpass1", "newpass2", "newpass3", notEqual },
		};
		for (String[] c : cases) {
			type(password, R.id.et_old_password, c[0]);
			type(password, R.id.et_password, c[1]);
			type(password, R.id.et_password_repeat, c[2]);
			password.findViewById(R.id.btn_save).performClick();
			// The failure message names the case, so a failing row can be identified.
			assertEquals(c[0] + " / " + c[1] + " / " + c[2], c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(password.isFinishing());
		// No case reached the server, so the original password still works.
		assertTrue("the password is unchanged", login(user.getMobile(), "oldpass1") instanceof UserDTO);
	}
}
