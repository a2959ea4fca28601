/*
 * Drives the leaderboard tab of a freshly built MainActivity against the test server and checks
 * the LeaderboardAdapter's tie ranking directly. The first test loads the total board, pages it up
 * and refreshes it down, switches through the other three boards and follows each button and row
 * to the screen it opens. The second test feeds the adapter score lists and reads back the ranks
 * it assigns. The static helpers find the fragment's view, unwrap list adapters, fire pulls and
 * click views.
 */
package com.lorrivio.fitter.ui.fragment;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.LeaderPostDTO;
import com.lorrivio.fitter.api.dto.WXShareDTO;
import com.lorrivio.fitter.ui.activity.FriendDetailActivity;
import com.lorrivio.fitter.ui.activity.GymPlansActivity;
import com.lorrivio.fitter.ui.activity.MainActivity;
import com.lorrivio.fitter.ui.activity.ShareActivity;
import com.lorrivio.fitter.ui.activity.SignActivity;
import com.lorrivio.fitter.ui.adapter.LeaderboardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardFragmentTest {

	/**
	 * Returns null when no LeaderboardFragment is attached yet, so the tab must have been clicked
	 * first.
	 */
	private static View leaderboard(MainActivity main) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof LeaderboardFragment) {
				return f.getView();
			}
		}
		return null;
	}

	private static ListAdapter rows(View root, int list) {
		ListAdapter a = ((PullToRefreshListView) root.findViewById(list)).getRefreshableView().getAdapter();
		// When the list has header or footer views it wraps its adapter; unwrapping means getCount
		// and getItem see only the data rows, so the counts of 10 below mean one page.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static void pull(View root, int list, boolean up) {
		PullToRefreshListView plv = root.findViewById(list);
		// The private refresh listener is read by reflection and called directly, so a page load
		// starts without acting out a drag on the list.
		PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(plv, "mOnRefreshListener2");
		if (up) {
			l.onPullUpToRefresh(plv);
		} else {
			l.onPullDownToRefresh(plv);
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Intent click(MainActivity main, View v) {
		// Pending main-thread work runs first, so the click lands on views that are up to date;
		// the intent returned is what nextStarted reports for main.
		ShadowLooper.idleMainLooper();
		v.performClick();
		return nextStarted(main);
	}

	@Test
	public void theBoardsLoadPageAndOpenTheirScreens() throws Exception {
		TestSupport.startServer();
		for (int i = 0; i < 7; i++) {
			TestSupport.logInNewUser(); // with the 4 seeded users, more than one page of 10
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radioBtn_tab_leaderboard).performClick();
		View root = leaderboard(main);
		// The null below shows that sharing starts no screen while the rank text is still unset.
		root.findViewById(R.id.btn_share_my_total_rank).performClick(); // before the board's rank has come
		assertNull(shadowOf(main).getNextStartedActivity());
		waitFor(() -> rows(root, R.id.plv_leaderboard_total).getCount() == 10);
		assertTrue(Integer.parseInt(text(root, R.id.tv_my_total_rank)) > 0);
		// Pulling up asks for the next page, which is appended to the ten rows already shown.
		pull(root, R.id.plv_leaderboard_total, true);
		waitFor(() -> rows(root, R.id.plv_leaderboard_total).getCount() > 10);
		ListAdapter total = rows(root, R.id.plv_leaderboard_total);
		for (int i = 1; i < total.getCount(); i++) { // ranks follow the scores
			LeaderPostDTO up = (LeaderPostDTO) total.getItem(i - 1), row = (LeaderPostDTO) total.getItem(i);
			assertTrue(Integer.parseInt(up.getSpecifiedScore()) >= Integer.parseInt(row.getSpecifiedScore()));
			// Equal scores keep the rank of the row above; any other row gets its 1-based
			// position. For scores 1000, 1000, 800 the ranks are "1", "1", "3".
			assertEquals(up.getSpecifiedScore().equals(row.getSpecifiedScore()) ? up.getRankno() : "" + (i + 1), row.getRankno());
		}
		// Pulling down reloads from the first page, so the list drops back to ten rows.
		pull(root, R.id.plv_leaderboard_total, false);
		waitFor(() -> rows(root, R.id.plv_leaderboard_total).getCount() == 10);

		// Each entry holds a board's radio button, its list and its rank text view.
		int[][] boards = { { R.id.radio_btn_sport_board, R.id.plv_leaderboard_sport, R.id.tv_my_sport_rank },
				{ R.id.radio_btn_share_board, R.id.plv_leaderboard_share, R.id.tv_my_share_rank },
				{ R.id.radio_btn_sign_board, R.id.plv_leaderboard_sign, R.id.tv_my_sign_rank } };
		for (int[] board : boards) {
			root.findViewById(board[0]).performClick();
			// A board counts as loaded only once it has a full page and its rank text is no longer
			// empty.
			waitFor(() -> rows(root, board[1]).getCount() == 10 && !text(root, board[2]).isEmpty());
		}

		ListView sign = ((PullToRefreshListView) root.findViewById(R.id.plv_leaderboard_sign)).getRefreshableView();
		// The row view is built straight from the adapter, so its click runs that adapter's
		// listener for item 0.
		View row = rows(root, R.id.plv_leaderboard_sign).getView(0, null, sign);
		Intent friend = click(main, row.findViewById(R.id.rl_container_leader_item));
		assertEquals(FriendDetailActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals(((LeaderPostDTO) rows(root, R.id.plv_leaderboard_sign).getItem(0)).getUid(), friend.getStringExtra("uid"));
		assertEquals(SignActivity.class.getName(), click(main, root.findViewById(R.id.btn_go_to_sign)).getComponent().getClassName());
		// The test switches back to the sport board before it presses the gym button.
		root.findViewById(R.id.radio_btn_sport_board).performClick();
		assertEquals(GymPlansActivity.class.getName(), click(main, root.findViewById(R.id.btn_go_to_gym)).getComponent().getClassName());

		// Back on the total board its rank has now loaded, so the same share button that started
		// nothing earlier now opens ShareActivity.
		root.findViewById(R.id.radio_btn_total_board).performClick();
		Intent share = click(main, root.findViewById(R.id.btn_share_my_total_rank));
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		WXShareDTO text = (WXShareDTO) share.getSerializableExtra("share_data");
		// The expected title wraps the rank text that is shown on screen.
		assertEquals("我在Fitter总榜排名第" + text(root, R.id.tv_my_total_rank) + "名", text.getTitle());
	}

	/**
	 * Builds rows with only a score set, leaving each rank for the adapter to work out.
	 */
	private static List<LeaderPostDTO> scores(int... scores) {
		List<LeaderPostDTO> list = new ArrayList<LeaderPostDTO>();
		for (int s : scores) {
			LeaderPostDTO row = new LeaderPostDTO();
			row.setSpecifiedScore(String.valueOf(s));
			list.add(row);
		}
		return list;
	}

	private static String ranks(LeaderboardAdapter board) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < board.getCount(); i++) {
			out.append(((LeaderPostDTO) board.getItem(i)).getRankno()).append(' ');
		}
		// trim drops the trailing space, so three rows give "1 1 3".
		return out.toString().trim();
	}

	@Test
	public void tiesShareARankAcrossPages() {
		LeaderboardAdapter board = new LeaderboardAdapter(RuntimeEnvironment.getApplication(), LeaderboardAdapter.LEADERBOARD_TYPE_TOTAL);
		board.setData(scores(1000, 1000, 800), true);
		assertEquals("1 1 3", ranks(board));
		// With false the rows are appended and ranking carries on from the last row: 800 ties the
		// 800 above it and keeps rank 3, and 700 is fifth, so it gets 5.
		board.setData(scores(800, 700), false);
		assertEquals("the next page goes on", "1 1 3 3 5", ranks(board));
		// With true the list is replaced, so ranking starts again at 1.
		board.setData(scores(500, 500), true);
		assertEquals("a refresh starts again", "1 1", ranks(board));
	}
}
