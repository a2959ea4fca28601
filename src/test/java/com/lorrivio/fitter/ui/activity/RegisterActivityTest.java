/*
 * Registers a fresh mobile from TestSupport.newMobile in each test, through a RegisterActivity
 * that setUp builds against the test server. sendCode asks for the SMS code and waits for the sent
 * toast. The test then reads the code the server issued with FitterServer.lastCode. complete fills
 * in the code, the password and its repeat, ticks the agreement box and taps complete.
 */
package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.WelcomeActivity;
import com.lorrivio.fitter.config.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fitter.server.FitterServer;

/**
 * Registration of new mobiles, each test its own.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Held so tearDown can destroy the screen; register is the activity this controller built.
	 */
	private ActivityController<RegisterActivity> screen;
	private RegisterActivity register;
	private String mobile;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		mobile = TestSupport.newMobile();
		screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		register = screen.get();
	}

	/** Stops the code countdown's timer, which would tick into the next test. */
	@After
	public void tearDown() {
		screen.destroy();
	}

	private void type(int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	private void sendCode() {
		type(R.id.et_phone_num, mobile);
		register.findViewById(R.id.btn_send_auth).performClick();
		// Returns only once the sent toast shows, so lastCode then reads a code the server has
		// issued.
		waitFor(() -> "已发送验证码".equals(ShadowToast.getTextOfLatestToast()));
	}

	private void complete(String code) {
		type(R.id.et_msg_auth_code, code);
		type(R.id.et_password, "secret12");
		type(R.id.et_password_repeat, "secret12");
		((CheckBox) register.findViewById(R.id.checkBox_agree)).setChecked(true);
		register.findViewById(R.id.btn_complete).performClick();
	}

	@Test
	public void theSmsCodeRegistersTheMobileSavesTheUserAndOpensMain() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		sendCode();
		Button send = (Button) register.findViewById(R.id.btn_send_auth);
		// After sending, the button disables itself and shows the countdown in its text.
		waitFor(() -> !send.isEnabled());
		assertEquals("发送验证码(99s后重发验证码)", send.getText().toString());

		// The real code completes registration: MainActivity opens, the user is logged in with
		// this mobile, and the welcome screen built earlier is finishing.
		complete(FitterServer.lastCode(mobile));
		assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AccountManager.isLogined());
		assertEquals(mobile, AccountManager.getFitter().getMobile());
		assertTrue("earlier screens closed", welcome.isFinishing());
	}

	@Test
	public void aWrongCodeOrNoAgreementIsRefused() {
		sendCode();
		String code = FitterServer.lastCode(mobile);
		// Picks a code sure to differ from the issued one: 111111 if the real code happens to be
		// 000000, otherwise 000000.
		complete(code.equals("000000") ? "111111" : "000000");
		waitFor(() -> "验证码失效或错误".equals(ShadowToast.getTextOfLatestToast()));

		((CheckBox) register.findViewById(R.id.checkBox_agree)).setChecked(false);
		type(R.id.et_msg_auth_code, code);
		register.findViewById(R.id.btn_complete).performClick();
		assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());

		// Neither refusal opened a screen or logged the user in.
		assertNull(shadowOf(register).getNextStartedActivity());
		assertFalse(AccountManager.isLogined());
	}
}
