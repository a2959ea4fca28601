package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.SecurityAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fitter.server.FitterServer;

/**
 * Finding a user by mobile and adding them.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

	private UserDTO me;
	private AddFriendActivity screen;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		me = register();
		AccountManager.saveOrUpdateFitter(me);
		screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
	}

	/** Types a mobile, taps search and waits for the answer. */
	private void search(String mobile) {
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.et_search)).setText(mobile);
		click(screen.findViewById(R.id.btn_search));
		waitFor(() -> ShadowToast.shownToastCount() > 0 || screen.findViewById(R.id.rl_result_search).isShown());
	}

	@Test
	public void findsAUserByMobileAndAddsThemWithTheBoxTicked() {
		UserDTO other = register();
		search(other.getMobile());
		assertEquals(other.getNickname(), ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());
		CheckBox ticked = (CheckBox) screen.findViewById(R.id.checkBox_checked);
		assertTrue("ticked to begin with", ticked.isChecked());
		click(ticked);
		Dialog searching = ShadowDialog.getLatestDialog();
		click(screen.findViewById(R.id.btn_add));
		assertSame("not ticked: no request, no progress dialog", searching, ShadowDialog.getLatestDialog());
		click(ticked);
		click(screen.findViewById(R.id.btn_add));
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void refusesAWrongMobileAnUnknownOneAndOneself() {
		search("1380000");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		search("19" + me.getMobile().substring(2));
		assertEquals("the server's message", "没有找到该用户", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.rl_result_search).getVisibility());

		search(me.getMobile());
		assertEquals(me.getNickname(), ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());
		click(screen.findViewById(R.id.btn_add));
		assertEquals("不能加自己为好友", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	/** A tap; ButterKnife takes the next one only after the main looper has run. */
	private static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A new user, registered as RegisterActivity does it, with the code from the server's SMS log. */
	private static UserDTO register() {
		AQuery aq = new AQuery(RuntimeEnvironment.getApplication());
		String mobile = String.valueOf(15000000000L + (long) (Math.random() * 999999999L));
		SecurityAPI.authcode(aq, mobile, new SecurityAPI.AuthCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO c, AjaxStatus s) { }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { }
			@Override public void onError(String url, AjaxStatus s) { }
		});
		waitFor(() -> FitterServer.lastCode(mobile) != null);
		UserDTO[] user = new UserDTO[1];
		AccountAPI.register(aq, mobile, FitterServer.lastCode(mobile), "mac", "fitter123", new AccountAPI.RegisterCallback() {
			@Override public void onCodeSuccess(String url, UserDTO u, AjaxStatus s) { user[0] = u; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { }
			@Override public void onError(String url, AjaxStatus s) { }
		});
		waitFor(() -> user[0] != null);
		return user[0];
	}
}
