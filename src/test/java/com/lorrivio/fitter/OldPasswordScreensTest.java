/*
 * Robolectric tests of the old forgotten-password flow against the test server. The forgot screen
 * requests a code for a registered mobile, and the test reads that code back from the server and
 * types it in. The reset screen started next saves a new password, and a login with that password
 * proves it was saved. A reset screen started with a code the server never issued must close with
 * its fail result and a toast.
 */
package com.lorrivio.fitter;

import static com.lorrivio.fitter.TestSupport.call;
import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorrivio.fitter.struct.RegData;
import com.lorrivio.fitter.util.JSONUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fitter.server.FitterServer;

/**
 * The old password screens: ForgotPasswordActivity sends a code, ResetPwdActivity saves a new
 * password with it.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPasswordScreensTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void forgotPasswordSendsACodeAndResetSavesThePasswordWithIt() throws Exception {
		// A freshly registered account supplies a mobile number the server knows.
		String mobile = TestSupport.register().getMobile();
		ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
		type(forgot, R.id.et_forgot_pwd_phone, mobile);
		forgot.findViewById(R.id.btn_forgot_pwd_send_auth).performClick();
		// Waits for the toast the screen shows once the code request succeeds.
		waitFor(() -> "已发送验证码!".equals(ShadowToast.getTextOfLatestToast()));
		// The test server keeps the last code it issued for each mobile, so the test reads it from
		// there.
		String code = FitterServer.lastCode(mobile);
		assertNotNull(code);

		type(forgot, R.id.et_forgot_pwd_msg_auth_code, code);
		forgot.findViewById(R.id.btn_next).performClick();
		// The intent the next button started is opened unchanged, so the reset screen gets exactly
		// what the forgot screen put in it.
		Intent next = nextStarted(forgot);
		ResetPwdActivity reset = TestSupport.open(next);
		type(reset, R.id.et_reset_password, "newpass1");
		type(reset, R.id.et_reset_password_repeat, "newpass1");
		reset.findViewById(R.id.btn_reset_pwd_save).performClick();
		waitFor(reset::isFinishing);
		assertEquals(ResetPwdActivity.RESULT_CODE_SUCCESS, shadowOf(reset).getResultCode());
		// A login answer with code 0 means the new password was accepted.
		assertEquals(0, JSONUtil.getInt(call("https://admin.app.example/user/login", null, "mobile", mobile, "password", "newpass1"), "code"));

		// Feeding the success result back to the forgot screen must make it finish as well.
		shadowOf(forgot).receiveResult(next, ResetPwdActivity.RESULT_CODE_SUCCESS, null);
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void aWrongCodeClosesResetWithTheFailResult() throws Exception {
		// The extra is built by hand with a code the server never issued.
		RegData data = new RegData();
		data.setPhoneNum("13800000004");
		data.setMsgAuthNum("000000");
		ResetPwdActivity reset = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class)
				.putExtra(ResetPwdActivity.INTENT_KEYNAME, data));
		type(reset, R.id.et_reset_password, "newpass1");
		type(reset, R.id.et_reset_password_repeat, "newpass1");
		reset.findViewById(R.id.btn_reset_pwd_save).performClick();
		waitFor(reset::isFinishing);
		assertEquals(ResetPwdActivity.RESULT_CODE_FAIL, shadowOf(reset).getResultCode());
		assertEquals("验证码失效或错误, 请重新填写验证码", ShadowToast.getTextOfLatestToast());
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
