package com.lorrivio.fitter.ui.fragment;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.activity.FriendActivity;
import com.lorrivio.fitter.ui.activity.FriendDetailActivity;
import com.lorrivio.fitter.ui.activity.MainActivity;
import com.lorrivio.fitter.ui.activity.UserActivity;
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
 * The Me tab of Main: the saved user, their own posts and where the header leads.
 */
@RunWith(RobolectricTestRunner.class)
public class MePostFragmentTest {

	private UserDTO me;
	private UserDTO friend;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		friend = register();
		me = register();
		AccountManager.saveOrUpdateFitter(me);
		befriend(friend.getAccesstoken());
	}

	@Test
	public void showsTheSavedUserPagesOwnPostsDeletesOneAndLeadsToUserAndFriends() {
		for (int i = 0; i < 11; i++) {
			post(me, "post " + i);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView plv = (PullToRefreshListView) main.findViewById(R.id.plv_myPost);
		TextView friends = (TextView) plv.findViewById(R.id.txtView_friend);
		assertEquals(me.getNickname(), ((TextView) plv.findViewById(R.id.txtView_nick)).getText().toString());
		assertEquals("saved before the friend was added", "朋友：0", friends.getText().toString());

		click(main.findViewById(R.id.radioBtn_tab_me));
		waitFor(() -> "朋友：1".equals(friends.getText().toString()));
		assertEquals(1, AccountManager.getFitter().getFritotal());
		ListView posts = plv.getRefreshableView();
		int extra = posts.getHeaderViewsCount() + posts.getFooterViewsCount();
		waitFor(() -> posts.getCount() - extra == 10);
		posts.setSelection(posts.getCount() - 2);
		ShadowLooper.idleMainLooper();
		pull(plv, -600);
		waitFor(() -> posts.getCount() - extra == 11);

		posts.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertEquals("post 10", postText(posts, 0));
		row(posts, 0).findViewById(R.id.item_container).performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除提示", shadowOf(ask).getTitle().toString());
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, posts.getCount() - extra);
		pull(plv, 600);
		waitFor(() -> "post 9".equals(postText(posts, 0)));
		assertEquals("the server lost it too", 10, posts.getCount() - extra);

		click(plv.findViewById(R.id.roundImgView_portrait));
		assertEquals(UserActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		click(friends);
		Intent friendList = nextStarted(main);
		assertEquals(FriendActivity.class.getName(), friendList.getComponent().getClassName());
		assertEquals(1, friendList.getIntExtra("friend_count", -1));
	}

	@Test
	public void onlyOwnPostsOfferToBeDeleted() throws Exception {
		post(me, "mine");
		post(friend, "theirs");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.radioBtn_tab_friend_circle));
		click(main.findViewById(R.id.radioBtn_tab_subject));
		ListView circle = (ListView) main.findViewById(R.id.FriendsSubject_MultiColumn_listview);
		waitFor(() -> circle.getChildCount() == 2);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("theirs", postText(circle, 0));
		circle.getChildAt(0).findViewById(R.id.item_container).performLongClick();
		assertSame("the friends' circle asks nothing", before, ShadowAlertDialog.getLatestAlertDialog());

		FriendDetailActivity page = TestSupport.open(FriendDetailActivity.getCallingIntent(main, friend.getAccesstoken()));
		ListView theirs = ((PullToRefreshListView) page.findViewById(R.id.plv_friendPost)).getRefreshableView();
		waitFor(() -> theirs.getCount() > theirs.getHeaderViewsCount() + theirs.getFooterViewsCount());
		row(theirs, 0).findViewById(R.id.item_container).performLongClick();
		assertSame("a user's page asks nothing", before, ShadowAlertDialog.getLatestAlertDialog());

		click(main.findViewById(R.id.radioBtn_tab_me));
		ListView mine = ((PullToRefreshListView) main.findViewById(R.id.plv_myPost)).getRefreshableView();
		waitFor(() -> mine.getCount() > mine.getHeaderViewsCount() + mine.getFooterViewsCount());
		row(mine, 0).findViewById(R.id.item_container).performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除提示", shadowOf(ask).getTitle().toString());
		click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("cancel keeps it", "mine", postText(mine, 0));
	}

	private static String postText(ListView posts, int position) {
		return ((TextView) row(posts, position).findViewById(R.id.txtView_post_content)).getText().toString();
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

	private static void post(UserDTO author, String text) {
		boolean[] done = new boolean[1];
		BusinessAPI.sendPost(new AQuery(RuntimeEnvironment.getApplication()), text, new String[0], author.getAccesstoken(),
				new BusinessAPI.SendPostCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO c, AjaxStatus s) { done[0] = true; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { }
			@Override public void onError(String url, AjaxStatus s) { }
		});
		waitFor(() -> done[0]);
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
