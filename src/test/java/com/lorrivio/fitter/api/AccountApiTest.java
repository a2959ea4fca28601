package com.lorrivio.fitter.api;

import static com.lorrivio.fitter.TestSupport.newMobile;
import static org.junit.Assert.assertEquals;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.TestSupport.Reply;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.api.dto.UserInfoDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fitter.server.FitterServer;

/**
 * Login and registration, through AccountAPI and SecurityAPI as the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

	private AQuery aq;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		aq = new AQuery(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registrationNeedsTheCodeSentAndLoginTheRightPasswordAndTheTokenWorks() {
		String mobile = newMobile();
		assertEquals("该手机号未注册", login(mobile, "secret1").refusal());
		register(mobile, "123456").refusal();
		authcode(mobile).ok();
		String code = FitterServer.lastCode(mobile);
		assertEquals("验证码失效或错误", register(mobile, code.equals("123456") ? "654321" : "123456").refusal());

		UserDTO user = register(mobile, code).ok();
		assertEquals(mobile, user.getMobile());
		UserInfoDTO info = userInfo(user.getAccesstoken()).ok();
		assertEquals(user.getNickname(), info.getNickname());
		assertEquals(0, info.getFritotal());
		userInfo("99999999").refusal();
		assertEquals("该手机号已注册", authcode(mobile).refusal());

		assertEquals("密码错误", login(mobile, "wrong12").refusal());
		assertEquals(user.getAccesstoken(), login(mobile, "secret1").ok().getAccesstoken());
	}

	private Reply<UserDTO> login(String mobile, String password) {
		Reply<UserDTO> r = new Reply<UserDTO>();
		AccountAPI.login(aq, mobile, password, new AccountAPI.LoginCallback() {
			@Override public void onCodeSuccess(String url, UserDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<UserDTO> register(String mobile, String code) {
		Reply<UserDTO> r = new Reply<UserDTO>();
		AccountAPI.register(aq, mobile, code, "02:00:00:00:00:00", "secret1", new AccountAPI.RegisterCallback() {
			@Override public void onCodeSuccess(String url, UserDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<CodeDTO> authcode(String mobile) {
		Reply<CodeDTO> r = new Reply<CodeDTO>();
		SecurityAPI.authcode(aq, mobile, new SecurityAPI.AuthCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<UserInfoDTO> userInfo(String token) {
		Reply<UserInfoDTO> r = new Reply<UserInfoDTO>();
		BusinessAPI.getUserInfo(aq, token, token, new BusinessAPI.GetUserInfoCallback() {
			@Override public void onCodeSuccess(String url, UserInfoDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}
}
