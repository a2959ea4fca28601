/*
 * Robolectric tests that open the old friend-circle activities with hand-built intents against the
 * test server, seed data through direct server calls, then check what the screens show and what
 * their clicks send to the server. Three of the four tests log in a fresh user and build the
 * friend extra from that user through me(); the my-friends test needs no login. Lists fill
 * asynchronously, so each check that depends on loaded data polls with waitFor. assertNamesRead
 * checks each coloured name in a likes line against the nearest ancestor that has a plain colour
 * background.
 */
package com.lorrivio.fitter;

import static com.lorrivio.fitter.TestSupport.call;
import static com.lorrivio.fitter.TestSupport.logInNewUser;
import static com.lorrivio.fitter.TestSupport.shown;
import static com.lorrivio.fitter.TestSupport.topic;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.struct.DynamicData;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.struct.PostData;
import com.lorrivio.fitter.util.JSONUtil;
import com.torvevan.json.XSON;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The old friend-circle screens, each started with the extras its old caller gives: a friend's
 * detail with posts, the like and comment details of a post and of an exercise log, my friends.
 */
@RunWith(RobolectricTestRunner.class)
public class OldFriendScreensTest {

	/**
	 * Application context from Robolectric; every Intent in this class is built on it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each test needs the test server running, because both the screens and the seeding calls go
	 * to it.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void friendDetailShowsTheFriendAndLoadsTheirPosts() throws Exception {
		String token = logInNewUser().getAccesstoken();
		// The new topic's id is read from the server's answer so that the comment below lands on
		// it; the topic has no attachments.
		int tid = JSONUtil.getInt(call("https://api.fitness.example/user/add_topic", token, "content", "my first topic", "attachment_count", 0), "id");
		call("https://api.fitness.example/user/add_topic_comment", token, "tid", tid, "content", "nice one");
		// The extras are built from the logged-in user, so the detail screen loads that user's own
		// posts; the friend count is set by hand to check that it is shown as given.
		FriendPostData data = me();
		data.setFriendCount(2);
		// As adapter.LeaderboardAdapter starts it.
		FriendDetailActivity2 detail = TestSupport.open(new Intent(context, FriendDetailActivity2.class)
				.putExtra("friend_name", data.getNickname()).putExtra("data", data)
				.putExtra("medal_pic_urls", new String[] { "/media/face/medal_new.png", "/media/face/medal_sport.png" }));

		// The title shows the friend's nickname, the friend count shows the value set above, and
		// there is one medal view per medal URL passed in.
		assertEquals(data.getNickname(), ((TextView) detail.findViewById(R.id.tv_titleBar_title)).getText().toString());
		assertEquals("2", ((TextView) detail.findViewById(R.id.friends)).getText().toString());
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.medal_list)).getChildCount());
		// The pull-to-refresh wrapper holds the real ListView whose rows are checked.
		ListView posts = ((PullToRefreshListView) detail.findViewById(R.id.plv_friend_posts)).getRefreshableView();
		// Posts load asynchronously, so the test waits until the seeded topic's title is among the
		// shown titles.
		waitFor(() -> shown(posts, R.id.event_title).contains("my first topic"));
		View row = null;
		// Keeps the last laid-out child that has a like button; children without one are passed
		// over.
		for (int i = 0; i < posts.getChildCount(); i++) {
			row = posts.getChildAt(i).findViewById(R.id.favor) != null ? posts.getChildAt(i) : row;
		}
		// The row's like and comment reach the server, which answers them over https only.
		row.findViewById(R.id.favor).performClick();
		// After one like by the user, the names line reads the user's nickname followed by the
		// one-person suffix.
		waitFor(() -> shown(posts, R.id.like_nicknames).contains(data.getNickname() + "等1人觉得很赞"));
		// The seeded comment makes the comment count 1, and the like just sent makes the like
		// count 1.
		assertTrue(shown(posts, R.id.comment).contains("评论 1") && shown(posts, R.id.favor).contains("赞 1"));
		// The comment button opens a dialog, so the text field and the send button are taken from
		// the latest dialog.
		row.findViewById(R.id.btn_comment).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_content)).setText("great");
		ShadowDialog.getLatestDialog().findViewById(R.id.comment_send).performClick();
		// The seeded comment plus the one sent through the dialog make two, read back from the
		// server rather than from the screen.
		waitFor(() -> JSONUtil.getInt(topic(token), "commenttimes") == 2);
		assertEquals(1, JSONUtil.getInt(topic(token), "liketimes"));
		// Every row whose names line has text must keep its coloured names readable.
		for (int i = 0; i < posts.getChildCount(); i++) {
			TextView names = (TextView) posts.getChildAt(i).findViewById(R.id.like_nicknames);
			if (names != null && names.length() > 0) {
				assertNamesRead(names);
			}
		}
	}

	@Test
	public void postDetailLoadsItsLikesAndComments() throws Exception {
		String token = logInNewUser().getAccesstoken();
		int tid = JSONUtil.getInt(call("https://api.fitness.example/user/add_topic", token, "content", "my topic", "attachment_count", 0), "id");
		call("https://api.fitness.example/user/like_topic", token, "tid", tid, "control_type", 1);
		call("https://api.fitness.example/user/add_topic_comment", token, "tid", tid, "content", "nice one");
		// The topic as the server returns it is mapped into the PostData extra, so the screen gets
		// real ids and counts.
		JSONObject topic = topic(token);
		// As view.LikeandCommentView2.skipToMore starts it.
		LikeandCommentDetailActivity2 detail = TestSupport.open(new Intent(context, LikeandCommentDetailActivity2.class)
				.putExtra("friend_post_data", me()).putExtra("post_data", new XSON().fromJSON(new PostData(), topic)));

		TextView likes = (TextView) detail.findViewById(R.id.tv_likes);
		// The likes line fills only after a load, so the test waits for any text before comparing
		// it.
		waitFor(() -> likes.getText().length() > 0);
		// Only the user's own like was made, so the line is that nickname plus the like suffix.
		assertEquals(AccountManager.getFitter().getNickname() + "觉得很赞", likes.getText().toString());
		assertNamesRead(likes);
		ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.lv_like_comment_detail)).getRefreshableView();
		// The comment list must hold exactly the one seeded comment.
		waitFor(() -> shown(comments, R.id.tv_comment_content).equals(Arrays.asList("nice one")));
	}

	@Test
	public void playLogDetailLoadsItsComments() throws Exception {
		String token = logInNewUser().getAccesstoken();
		// One exercise entry; the server's answer carries the log id eid that the comments below
		// are aimed at.
		JSONArray entries = new JSONArray().put(new JSONObject().put("vid", 1).put("etimes", 30));
		int eid = JSONUtil.getInt(call("https://api.fitness.example/user/exelog", token, "elem", JSON.parse(entries.toString())), "eid");
		// Eleven comments are posted, the first being the oldest, so a first page of ten leaves
		// one over.
		for (String words : new String[] { "well done", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }) {
			call("https://admin.sample-host.example/user/comment", token, "eid", eid, "content", words);
		}
		// As view.LikeandCommentView.skipToMore starts it.
		DynamicData log = new XSON().fromJSON(new DynamicData(), new JSONObject().put("id", eid).put("content", "my log"));
		LikeandCommentDetailActivity detail = TestSupport.open(new Intent(context, LikeandCommentDetailActivity.class)
				.putExtra("friend_post_data", me()).putExtra("dynamic_data", log));

		assertEquals("my log", ((TextView) detail.findViewById(R.id.tv_play_log)).getText().toString());
		ListView comments = (ListView) detail.findViewById(R.id.lv_like_comment_detail);
		// Newest comments come first, so seeing "10", the last one posted, means the first page is
		// in.
		waitFor(() -> shown(comments, R.id.tv_comment_content).contains("10"));
		assertEquals("two headers, the first ten, the footer", 13, comments.getCount());
		// The list's end shows and scrolling stops twice before the second page arrives.
		detail.onScroll(comments, 0, 13, 13);
		detail.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		detail.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds rows past the thirteen.
		waitFor(() -> comments.getCount() > 13);
		// A further second gives any other load time to land, so a count of exactly 14 shows the
		// two idle events brought in only one more page, holding the single oldest comment.
		long later = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals(14, comments.getCount());
		// Position 12 comes after the two headers and the ten newest comments, so it holds the
		// oldest one.
		assertEquals("well done", ((JSONObject) comments.getItemAtPosition(12)).getString("content"));
	}

	@Test
	public void myFriendsOpensWithItsTitleAndCloses() throws Exception {
		// The screen opens with no extras and no login.
		FitterFriendsActivity friends = TestSupport.open(new Intent(context, FitterFriendsActivity.class));
		assertEquals("我的好友", ((TextView) friends.findViewById(R.id.tv_titleBar_title)).getText().toString());
		// The title bar's back view finishes the activity.
		friends.findViewById(R.id.tv_titleBar_back).performClick();
		assertTrue(friends.isFinishing());
	}

	/** Each coloured part of a likes text (the names among them) stands out from the background behind it. */
	private static void assertNamesRead(TextView names) {
		// Walks up from the text view to the first ancestor whose background is a plain colour,
		// which is the colour the names are drawn over.
		View part = names;
		while (!(part.getBackground() instanceof ColorDrawable)) {
			part = (View) part.getParent();
		}
		// Relative luminance of that background, from 0 for black to 1 for white.
		float back = Color.luminance(((ColorDrawable) part.getBackground()).getColor());
		for (ForegroundColorSpan name : ((Spanned) names.getText()).getSpans(0, names.length(), ForegroundColorSpan.class)) {
			float front = Color.luminance(name.getForegroundColor());
			// The ratio puts the lighter of the two colours on top and must reach 3; for example,
			// white on black gives (1 + 0.05) / (0 + 0.05) = 21.
			assertTrue("contrast of a name", (Math.max(front, back) + 0.05f) / (Math.min(front, back) + 0.05f) >= 3);
		}
	}

	/**
	 * Builds the friend extra from the saved account, so the screens treat the logged-in user as
	 * the friend; uid takes the access token.
	 */
	private static FriendPostData me() {
		FriendPostData me = new FriendPostData();
		me.setUid(AccountManager.getFitter().getAccesstoken());
		me.setNickname(AccountManager.getFitter().getNickname());
		me.setPic(AccountManager.getFitter().getPic());
		return me;
	}
}
