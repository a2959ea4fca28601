package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fitter.server.FitterServer;

/**
 * Another user's page, and their portrait full size.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {

	private UserDTO other;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		other = register();
		for (int i = 0; i < 11; i++) {
			post(other, "post " + i);
		}
		AccountManager.saveOrUpdateFitter(register());
	}

	/** The page as FriendDetailActivity's callers start it, e.g. a recommended person's row. */
	private FriendDetailActivity openPage() throws Exception {
		FriendDetailActivity page = TestSupport.open(FriendDetailActivity.getCallingIntent(RuntimeEnvironment.getApplication(),
				other.getAccesstoken()));
		waitFor(() -> ((TextView) page.findViewById(R.id.txtView_nick)).getText().length() > 0);
		return page;
	}

	@Test
	public void showsTheUserAddsThemPagesTheirPostsAndGoesHome() throws Exception {
		FriendDetailActivity page = openPage();
		assertEquals(other.getNickname(), ((TextView) page.findViewById(R.id.txtView_nick)).getText().toString());
		assertEquals("朋友：0", ((TextView) page.findViewById(R.id.txtView_friend)).getText().toString());

		PullToRefreshListView plv = (PullToRefreshListView) page.findViewById(R.id.plv_friendPost);
		ListView posts = plv.getRefreshableView();
		int extra = posts.getHeaderViewsCount() + posts.getFooterViewsCount();
		waitFor(() -> posts.getCount() - extra == 10);
		posts.setSelection(posts.getCount() - 2);
		ShadowLooper.idleMainLooper();
		pull(plv, -600);
		waitFor(() -> posts.getCount() - extra == 11);
		posts.setSelection(0);
		ShadowLooper.idleMainLooper();
		pull(plv, 600);
		waitFor(() -> posts.getCount() - extra == 10);

		View add = page.findViewById(R.id.txtv_addfriend);
		assertEquals(View.VISIBLE, add.getVisibility());
		click(add);
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, add.getVisibility());

		page = openPage();
		assertEquals("朋友：1", ((TextView) page.findViewById(R.id.txtView_friend)).getText().toString());
		assertEquals("already friends", View.GONE, page.findViewById(R.id.txtv_addfriend).getVisibility());

		click(page.findViewById(R.id.roundImgView_portrait));
		Intent portrait = nextStarted(page);
		assertEquals(BigPortraitActivity.class.getName(), portrait.getComponent().getClassName());
		assertEquals(other.getPic(), portrait.getStringExtra("pic_url"));

		click(page.findViewById(R.id.tv_titleBar_home));
		assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		click(page.findViewById(R.id.tv_titleBar_back));
		assertTrue(page.isFinishing());
		assertEquals("nothing changed", 3, shadowOf(page).getResultCode());
	}

	@Test
	public void bigPortraitShowsThePictureAndATapClosesIt() throws Exception {
		FriendDetailActivity page = openPage();
		click(page.findViewById(R.id.roundImgView_portrait));
		BigPortraitActivity big = TestSupport.open(nextStarted(page));
		ImageView picture = (ImageView) big.findViewById(R.id.photoView);
		waitFor(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 32); // face.png
		click(big.findViewById(R.id.ll_container));
		assertTrue(big.isFinishing());
	}

	/** A tap; ButterKnife takes the next one only after the main looper has run. */
	private static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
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
}
