package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.androidquery.callback.AbstractAjaxCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.LeaderPostDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.ui.fragment.LeaderboardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the share screen reached from the leaderboard's share board, as a fresh user logged in by
 * setUp. shareBoard opens the leaderboard tab, switches to the share board and waits until the
 * user's rank has loaded. myScore then reads one user's score from the board's rows. The test
 * shares once through each of the six platform buttons, reopens the board in a new MainActivity to
 * read the updated score, and finally checks cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	/**
	 * The logged-in user; myScore matches rows against its access token.
	 */
	private UserDTO user;

	/** A fresh user, registered as RegisterActivity would, so its share score starts at 0. */
	@Before
	public void register() throws Exception {
		TestSupport.startServer();
		user = TestSupport.logInNewUser();
	}

	/** Opens the share board and returns its root once the board has loaded. */
	private static View shareBoard(MainActivity main) {
		main.findViewById(R.id.radioBtn_tab_leaderboard).performClick();
		ShadowLooper.idleMainLooper(); // the tab shows, and shows the total board first
		View root = null;
		// Keeps the view of the last LeaderboardFragment the fragment manager holds.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			root = f instanceof LeaderboardFragment ? f.getView() : root;
		}
		root.findViewById(R.id.radio_btn_share_board).performClick();
		TextView rank = root.findViewById(R.id.tv_my_share_rank);
		// The rank text stays empty until the board's data arrives.
		waitFor(() -> !rank.getText().toString().isEmpty());
		return root;
	}

	private static String myScore(View board, String uid) {
		// The list's adapter is a HeaderViewListAdapter, so rows are counted and read from the
		// wrapped adapter, which leaves out header rows.
		HeaderViewListAdapter rows = (HeaderViewListAdapter) ((PullToRefreshListView) board
				.findViewById(R.id.plv_leaderboard_share)).getRefreshableView().getAdapter();
		for (int i = 0; i < rows.getWrappedAdapter().getCount(); i++) {
			LeaderPostDTO row = (LeaderPostDTO) rows.getWrappedAdapter().getItem(i);
			// Returns the score of the first row whose uid equals the given string, or null if no
			// row matches.
			if (row.getUid().equals(uid)) {
				return row.getSpecifiedScore();
			}
		}
		return null;
	}

	@Test
	public void eachPlatformSharesAndTheShareBoardCountsItAndCancelCloses() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shareBoard(main).findViewById(R.id.btn_share_my_share_rank).performClick();
		Intent share = nextStarted(main);

		int[] buttons = { R.id.btn_share_weixin, R.id.btn_share_weixin_circle, R.id.btn_share_weibo,
				R.id.btn_share_qq_zone, R.id.btn_share_tencent, R.id.btn_share_douban };
		for (int button : buttons) {
			// Each platform gets a new ShareActivity from the same intent, because every share
			// finishes the screen.
			ShareActivity activity = TestSupport.open(share);
			activity.findViewById(button).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
			// Waits until no AQuery request is in flight, so each share's request completes before
			// the next share and before the score is read.
			waitFor(() -> AbstractAjaxCallback.getActiveCount() == 0);
		}

		// A new MainActivity loads the board afresh, so the score reflects all six shares.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("six shares of 5 points", "30", myScore(shareBoard(again), user.getAccesstoken()));

		ShareActivity cancelled = TestSupport.open(share);
		cancelled.findViewById(R.id.btn_cancel).performClick();
		assertTrue(cancelled.isFinishing());
		ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
	}
}
