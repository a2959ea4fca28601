package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.SecurityAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.FriendItemDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fitter.server.FitterServer;

/**
 * The friend list, opened from the friend count of Main's Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void pagesTheFriendsDeletesOneAndHandsTheNewCountToTheMeTab() throws Exception {
		String uids = "";
		for (int i = 0; i < 11; i++) {
			uids += (i == 0 ? "" : ",") + register().getAccesstoken();
		}
		AccountManager.saveOrUpdateFitter(register());
		befriend(uids);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.radioBtn_tab_me));
		TextView count = (TextView) main.findViewById(R.id.plv_myPost).findViewById(R.id.txtView_friend);
		waitFor(() -> "朋友：11".equals(count.getText().toString()));
		click(count);
		Intent opened = nextStarted(main);
		FriendActivity screen = TestSupport.open(opened);

		PullToRefreshListView plv = (PullToRefreshListView) screen.findViewById(R.id.plv_myFriend);
		ListView friends = plv.getRefreshableView();
		int extra = friends.getHeaderViewsCount() + friends.getFooterViewsCount();
		waitFor(() -> friends.getCount() - extra == 10);
		friends.setSelection(friends.getCount() - 2);
		ShadowLooper.idleMainLooper();
		pull(plv, -600);
		waitFor(() -> friends.getCount() - extra == 11);

		friends.setSelection(0);
		ShadowLooper.idleMainLooper();
		String gone = ((FriendItemDTO) friends.getItemAtPosition(friends.getHeaderViewsCount())).getUid();
		row(friends, 0).findViewById(R.id.ll_friend).performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除提示", shadowOf(ask).getTitle().toString());
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, friends.getCount() - extra);

		click(row(friends, 0).findViewById(R.id.ll_friend));
		Intent detail = nextStarted(screen);
		assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		String next = ((FriendItemDTO) friends.getItemAtPosition(friends.getHeaderViewsCount())).getUid();
		assertEquals(next, detail.getStringExtra("uid"));
		assertTrue(!gone.equals(next));
		click(screen.findViewById(R.id.invite_friend));
		assertEquals(InviteFriendActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		click(screen.findViewById(R.id.add_friend));
		assertEquals(AddFriendActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

		click(screen.findViewById(R.id.tv_titleBar_back));
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals("朋友：10", count.getText().toString());
		assertEquals(10, AccountManager.getFitter().getFritotal());
	}

	/** A tap; ButterKnife takes the next one only after the main looper has run. */
	private static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The row at an adapter position among the list's children, headers counted. */
	private static View row(ListView list, int position) {
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** A finger drags the view down (dy > 0) or up and lets go. */
	private static void pull(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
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

	/** The saved user adds these friends. */
	private static void befriend(String uids) {
		boolean[] done = new boolean[1];
		BusinessAPI.addFriend(new AQuery(RuntimeEnvironment.getApplication()), uids, AccountManager.getFitter().getAccesstoken(),
				new BusinessAPI.AddFriendCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO c, AjaxStatus s) { done[0] = true; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { }
			@Override public void onError(String url, AjaxStatus s) { }
		});
		waitFor(() -> done[0]);
	}
}
