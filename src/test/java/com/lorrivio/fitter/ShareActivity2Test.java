package com.lorrivio.fitter;

import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.WXShareData;
import com.lorrivio.fitter.util.JSONUtil;
import com.torvevan.json.XSON;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import fitter.server.FitterServer;

/**
 * The old share screen, started with what fragment.LeaderboardFragment2 hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivity2Test {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void sharesAndAddsTheShareScore() throws Exception {
		String token = logInNewUser();
		WXShareData data = new XSON().fromJSON(new WXShareData(),
				call("http://admin.leaderapp.example/user/sharescorerank", token, "scoretype", 3, "myrankno", ""));
		ShareActivity2 share = TestSupport.open(new Intent(context, ShareActivity2.class).putExtra("share_data", data));

		share.findViewById(R.id.btn_share_weixin).performClick();
		waitFor(share::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> JSONUtil.getInt(call("http://admin.leaderapp.example/user/scorerank", token, "scoretype", 3), "myscore") == 5);
	}

	/** Registers a new mobile, saves the user as the app does at login and returns its token. */
	private String logInNewUser() {
		String mobile = "135" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
		call("http://admin.service.example/user/vcode", null, "mobile", mobile);
		JSONObject user = call("https://admin.app.example/user/reg", null, "mobile", mobile, "code", FitterServer.lastCode(mobile),
				"mac", "", "password", "fitter123");
		AccountManager.saveOrUpdateFitter(JSON.parseObject(user.toString(), UserDTO.class));
		return AccountManager.getFitter().getAccesstoken();
	}

	/** Posts through the old screens' client and returns the server's answer. */
	private JSONObject call(String url, String token, Object... keysAndValues) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		final JSONObject[] answer = new JSONObject[1];
		JHttpManager.initWithContext(context).post(params, url, new CodeCallBack() {
			@Override
			public void callBack(JSONObject obj) {
				answer[0] = obj;
			}

			@Override
			public void handleCallBack(JSONObject obj) {
			}
		}, token);
		waitFor(() -> answer[0] != null);
		return answer[0];
	}
}
