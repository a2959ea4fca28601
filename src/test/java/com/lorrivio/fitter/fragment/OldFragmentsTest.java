package com.lorrivio.fitter.fragment;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ShareActivity2;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.WXShareData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import fitter.server.FitterServer;

/**
 * The old fragments, each hosted in a plain activity as the old main screen would: the
 * leaderboard loads its four boards and hands its share data to ShareActivity2; "me" loads my
 * posts and medals.
 */
@RunWith(RobolectricTestRunner.class)
public class OldFragmentsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void leaderboardLoadsEachBoardAndSharesTheTotalRank() throws Exception {
		logInNewUser();
		Activity host = host(new LeaderboardFragment2());
		int[][] boards = { { R.id.radio_btn_total_board, R.id.tv_my_total_rank, R.id.plv_leaderboard_total },
				{ R.id.radio_btn_sport_board, R.id.tv_my_sport_rank, R.id.plv_leaderboard_sport },
				{ R.id.radio_btn_share_board, R.id.tv_my_share_rank, R.id.plv_leaderboard_share },
				{ R.id.radio_btn_sign_board, R.id.tv_my_sign_rank, R.id.plv_leaderboard_sign } };
		for (int[] board : boards) {
			host.findViewById(board[0]).performClick();
			TextView rank = (TextView) host.findViewById(board[1]);
			Adapter rows = rows((PullToRefreshListView) host.findViewById(board[2]));
			waitFor(() -> rank.length() > 0 && rows.getCount() > 0);
		}

		host.findViewById(R.id.radio_btn_total_board).performClick();
		host.findViewById(R.id.btn_share_my_total_rank).performClick();
		Intent share = nextStarted(host);
		assertEquals(ShareActivity2.class.getName(), share.getComponent().getClassName());
		assertTrue(((WXShareData) share.getSerializableExtra("share_data")).getTitle().contains("总榜"));
	}

	@Test
	public void meLoadsMyPostsAndMedals() throws Exception {
		String token = logInNewUser();
		call("http://api.fitness.example/user/add_topic", token, "content", "my topic", "attachment_count", 0);
		Activity host = host(new MeFragment2());

		assertEquals(AccountManager.getFitter().getNickname(), ((TextView) host.findViewById(R.id.nick)).getText().toString());
		ListView posts = ((PullToRefreshListView) host.findViewById(R.id.plv_my_posts)).getRefreshableView();
		waitFor(() -> shown(posts, R.id.event_title).equals(Arrays.asList("my topic")));
		LinearLayout medals = (LinearLayout) host.findViewById(R.id.medal_list);
		waitFor(() -> medals.getChildCount() > 0);
	}

	private static Activity host(Fragment fragment) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	/** The list's own adapter, without header and footer rows. */
	private static Adapter rows(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** The texts of the view with this id in each row the list shows. */
	private static List<String> shown(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View text = list.getChildAt(i).findViewById(id);
			if (text instanceof TextView) {
				out.add(((TextView) text).getText().toString());
			}
		}
		return out;
	}

	/** Registers a new mobile, saves the user as the app does at login and returns its token. */
	private String logInNewUser() {
		String mobile = "134" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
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
