package com.lorrivio.fitter.ui.fragment;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.SecurityAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.RecommentFriendItemDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.activity.AddFriendActivity;
import com.lorrivio.fitter.ui.activity.EditPostActivity;
import com.lorrivio.fitter.ui.activity.FriendDetailActivity;
import com.lorrivio.fitter.ui.activity.LikeandCommentActivity;
import com.lorrivio.fitter.ui.activity.MainActivity;
import com.lorrivio.fitter.ui.activity.SignActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
 * The friends tab of Main: its post actions and tabs, recommended people and the friends' circle.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private MainActivity openFriendsTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.radioBtn_tab_friend_circle));
		return main;
	}

	@Test
	public void plusShowsAndHidesThePostActionsAndTheTabsSwitch() {
		AccountManager.saveOrUpdateFitter(register());
		MainActivity main = openFriendsTab();
		View actions = main.findViewById(R.id.view_post_action);
		View plus = main.findViewById(R.id.imgBtn_add_msg);
		assertEquals(View.GONE, actions.getVisibility());
		click(plus);
		assertEquals(View.VISIBLE, actions.getVisibility());
		click(plus);
		assertEquals(View.GONE, actions.getVisibility());

		int[] buttons = { R.id.btn_word, R.id.btn_picture, R.id.btn_add_friends, R.id.btn_sign };
		Class<?>[] screens = { EditPostActivity.class, EditPostActivity.class, AddFriendActivity.class, SignActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(plus);
			click(actions.findViewById(buttons[i]));
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
			assertEquals(View.GONE, actions.getVisibility());
		}

		// children of the container in the order added: attention, subject, fans
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.friends_fragment_container);
		int[] radios = { R.id.radioBtn_tab_subject, R.id.radioBtn_tab_fans, R.id.radioBtn_tab_attention };
		int[] shown = { 1, 2, 0 };
		for (int i = 0; i < radios.length; i++) {
			click(main.findViewById(radios[i]));
			for (int child = 0; child < 3; child++) {
				assertEquals(child == shown[i], tabs.getChildAt(child).getVisibility() == View.VISIBLE);
			}
		}
	}

	@Test
	public void attentionPagesRecommendedPeopleAndAddsTheTickedOnes() {
		for (int i = 0; i < 11; i++) {
			register(); // at least 11 people to recommend, two pages
		}
		UserDTO me = register();
		AccountManager.saveOrUpdateFitter(me);
		MainActivity main = openFriendsTab();
		PullToRefreshListView plv = (PullToRefreshListView) main.findViewById(R.id.plv_friends_attention);
		ListView list = plv.getRefreshableView();
		int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
		waitFor(() -> list.getCount() - extra == 10);

		list.setSelection(list.getCount() - 2);
		ShadowLooper.idleMainLooper();
		pull(plv, -600);
		waitFor(() -> list.getCount() - extra > 10);

		click(main.findViewById(R.id.btn_friends_search));
		assertEquals("请选择要添加的好友", ShadowToast.getTextOfLatestToast());

		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		View first = row(list, 0);
		String uid = ((RecommentFriendItemDTO) list.getItemAtPosition(list.getHeaderViewsCount())).getUid();
		click(first.findViewById(R.id.cb_select));
		click(main.findViewById(R.id.btn_friends_search));
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> list.getCount() - extra == 10
				&& !uid.equals(((RecommentFriendItemDTO) list.getItemAtPosition(list.getHeaderViewsCount())).getUid()));

		click(row(list, 0).findViewById(R.id.ll_friend));
		Intent detail = nextStarted(main);
		assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((RecommentFriendItemDTO) list.getItemAtPosition(list.getHeaderViewsCount())).getUid(),
				detail.getStringExtra("uid"));
	}

	@Test
	public void subjectLoadsWithItsDialogPagesAtTheEndRefreshesOnPullAndOpensAPost() {
		UserDTO friend = register();
		for (int i = 0; i < 11; i++) {
			post(friend, "post " + i);
		}
		AccountManager.saveOrUpdateFitter(register());
		befriend(friend.getAccesstoken());
		MainActivity main = openFriendsTab();
		click(main.findViewById(R.id.radioBtn_tab_subject));
		ListView list = (ListView) main.findViewById(R.id.FriendsSubject_MultiColumn_listview);
		waitFor(() -> list.getCount() == 10);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在加载...", shadowOf(loading).getMessage().toString());
		assertFalse(loading.isShowing());

		list.setSelection(9);
		ShadowLooper.idleMainLooper();
		assertEquals("footer while the next page loads", 1, list.getFooterViewsCount());
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getCount() == 11);

		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		pull(list, 600);
		waitFor(() -> list.getCount() == 10);

		click(row(list, 1).findViewById(R.id.item_container));
		Intent opened = nextStarted(main);
		assertEquals(LikeandCommentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("post_position", -1));
		assertEquals(2, opened.getIntExtra("post_type", -1));
		assertEquals("post 9", ((android.widget.TextView) row(list, 1).findViewById(R.id.txtView_post_content)).getText());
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
