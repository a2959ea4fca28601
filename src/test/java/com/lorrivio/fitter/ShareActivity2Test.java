/*
 * Robolectric test of the old share screen against the test server. It builds the share data from
 * the server's share-score-rank answer and opens the screen with it. It then taps the share button
 * and checks the success toast and the user's score for score type 3.
 */
package com.lorrivio.fitter;

import static com.lorrivio.fitter.TestSupport.call;
import static com.lorrivio.fitter.TestSupport.logInNewUser;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lorrivio.fitter.struct.WXShareData;
import com.lorrivio.fitter.util.JSONUtil;
import com.torvevan.json.XSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
		String token = logInNewUser().getAccesstoken();
		// The rank answer is mapped field by field into the WXShareData extra; myrankno is sent
		// empty.
		WXShareData data = new XSON().fromJSON(new WXShareData(),
				call("https://admin.leaderapp.example/user/sharescorerank", token, "scoretype", 3, "myrankno", ""));
		ShareActivity2 share = TestSupport.open(new Intent(context, ShareActivity2.class).putExtra("share_data", data));

		share.findViewById(R.id.btn_share_weixin).performClick();
		waitFor(share::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Waits until the score read back for the same score type is exactly 5.
		waitFor(() -> JSONUtil.getInt(call("https://admin.leaderapp.example/user/scorerank", token, "scoretype", 3), "myscore") == 5);
	}
}
