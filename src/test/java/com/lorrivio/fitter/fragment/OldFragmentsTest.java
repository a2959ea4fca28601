/*
 * Robolectric tests that host old fragments in a bare Activity against the test server and check
 * what they load. The leaderboard test taps each board's radio button, waits for that board's
 * my-rank text and list rows, and then checks that the share button hands total-board share data
 * to ShareActivity2. The me tests check the nickname, the user's posts and medals, and, for a
 * seeded user, the score and the star count. host() adds the fragment with commitNow so its views
 * exist on return, and rows() leaves out header and footer rows when counting a pull-to-refresh
 * list.
 */
package com.lorrivio.fitter.fragment;

import static com.lorrivio.fitter.TestSupport.call;
import static com.lorrivio.fitter.TestSupport.logInNewUser;
import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.shown;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ShareActivity2;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.struct.WXShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The old fragments, each hosted in a plain activity as the old main screen would: the
 * leaderboard loads its four boards and hands its share data to ShareActivity2; "me" loads my
 * posts and medals.
 */
@RunWith(RobolectricTestRunner.class)
public class OldFragmentsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void leaderboardLoadsEachBoardAndSharesTheTotalRank() throws Exception {
		logInNewUser();
		Activity host = host(new LeaderboardFragment2());
		// Each entry lists a board's radio button, its my-rank text view and its list, in that
		// order.
		int[][] boards = { { R.id.radio_btn_total_board, R.id.tv_my_total_rank, R.id.plv_leaderboard_total },
				{ R.id.radio_btn_sport_board, R.id.tv_my_sport_rank, R.id.plv_leaderboard_sport },
				{ R.id.radio_btn_share_board, R.id.tv_my_share_rank, R.id.plv_leaderboard_share },
				{ R.id.radio_btn_sign_board, R.id.tv_my_sign_rank, R.id.plv_leaderboard_sign } };
		for (int[] board : boards) {
			host.findViewById(board[0]).performClick();
			TextView rank = (TextView) host.findViewById(board[1]);
			Adapter rows = rows((PullToRefreshListView) host.findViewById(board[2]));
			// A board counts as loaded once the my-rank text has some text and its list has at
			// least one real row.
			waitFor(() -> rank.length() > 0 && rows.getCount() > 0);
		}

		// The loop ends on the sign board, so the test switches back to the total board before
		// sharing.
		host.findViewById(R.id.radio_btn_total_board).performClick();
		host.findViewById(R.id.btn_share_my_total_rank).performClick();
		Intent share = nextStarted(host);
		assertEquals(ShareActivity2.class.getName(), share.getComponent().getClassName());
		// The share title names the total board.
		assertTrue(((WXShareData) share.getSerializableExtra("share_data")).getTitle().contains("总榜"));
	}

	@Test
	public void meLoadsMyPostsAndMedals() throws Exception {
		String token = logInNewUser().getAccesstoken();
		call("https://api.fitness.example/user/add_topic", token, "content", "my topic", "attachment_count", 0);
		Activity host = host(new MeFragment2());

		assertEquals(AccountManager.getFitter().getNickname(), ((TextView) host.findViewById(R.id.nick)).getText().toString());
		ListView posts = ((PullToRefreshListView) host.findViewById(R.id.plv_my_posts)).getRefreshableView();
		// Only the one topic seeded above appears in the list.
		waitFor(() -> shown(posts, R.id.event_title).equals(Arrays.asList("my topic")));
		LinearLayout medals = (LinearLayout) host.findViewById(R.id.medal_list);
		waitFor(() -> medals.getChildCount() > 0);
	}

	@Test
	public void meShowsTheLoggedInUsersScoreAndLevelFromTheServer() throws Exception {
		// Logs in a user whom the server seeds with points and a level.
		UserDTO user = TestSupport.logIn("13800000001");
		assertTrue("a seeded user with points and a level above the first", user.getScore() > 0 && user.getGscore() > 0);
		Activity host = host(new MeFragment2());

		assertEquals(String.valueOf(user.getScore()), ((TextView) host.findViewById(R.id.status)).getText().toString());
		// The level area has one more child than the level number; for example, level 2 gives 3
		// children.
		assertEquals("a star per level", user.getGscore() + 1, ((LinearLayout) host.findViewById(R.id.level_container)).getChildCount());
	}

	private static Activity host(Fragment fragment) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow runs the transaction at once, so the fragment's views are inside the host when
		// this returns; the fragment fills the content area.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	/** The list's own adapter, without header and footer rows. */
	private static Adapter rows(PullToRefreshListView list) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so counting the
		// wrapped adapter leaves out the header and footer rows.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}
}
