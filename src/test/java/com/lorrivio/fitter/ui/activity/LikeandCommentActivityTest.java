package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import com.lorrivio.fitter.ui.adapter.LikeAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import fitter.server.FitterServer;

/**
 * A post's screen, opened from the friends' circle of Main as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeandCommentActivityTest {

	private MainActivity main;
	private Intent opened;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** Main's friends' circle, its first post tapped, the post's screen opened. */
	private LikeandCommentActivity openFirstPost() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.radioBtn_tab_friend_circle));
		click(main.findViewById(R.id.radioBtn_tab_subject));
		ListView posts = (ListView) main.findViewById(R.id.FriendsSubject_MultiColumn_listview);
		waitFor(() -> posts.getChildCount() > 0);
		click(posts.getChildAt(0).findViewById(R.id.item_container));
		opened = nextStarted(main);
		LikeandCommentActivity screen = TestSupport.open(opened);
		PullToRefreshListView comments = (PullToRefreshListView) screen.findViewById(R.id.plv_post_comment);
		LikeAdapter likes = (LikeAdapter) ((ListView) screen.findViewById(R.id.lv_post_like)).getAdapter();
		waitFor(() -> !comments.isRefreshing() && likes.getData() != null);
		return screen;
	}

	private static void comment(LikeandCommentActivity screen, String text) {
		TextView tab = (TextView) screen.findViewById(R.id.tab_comment);
		String before = tab.getText().toString();
		((EditText) screen.findViewById(R.id.et_doComment)).setText(text);
		assertTrue(screen.findViewById(R.id.btn_sendComment).isEnabled());
		click(screen.findViewById(R.id.btn_sendComment));
		waitFor(() -> !before.equals(tab.getText().toString()));
	}

	@Test
	public void aPostShowsItsPicturesTakesALikeAndACommentAndHandsTheCountsBack() throws Exception {
		UserDTO author = register();
		post(author, "look", picture(), picture());
		UserDTO me = register();
		AccountManager.saveOrUpdateFitter(author);
		comment(openFirstPost(), "first!");
		AccountManager.saveOrUpdateFitter(me);
		befriend(author.getAccesstoken());

		LikeandCommentActivity screen = openFirstPost();
		assertEquals(author.getNickname(), ((TextView) screen.findViewById(R.id.txtView_post_nick)).getText().toString());
		assertEquals("look", ((TextView) screen.findViewById(R.id.txtView_post_content)).getText().toString());
		GridView pictures = (GridView) screen.findViewById(R.id.gv_post_pic);
		assertEquals(2, pictures.getAdapter().getCount());
		pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.img_gvitem_pic).performClick();
		Intent gallery = nextStarted(screen);
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertArrayEquals(new String[] { (String) pictures.getAdapter().getItem(0), (String) pictures.getAdapter().getItem(1) },
				gallery.getStringArrayExtra("pics_path_array"));
		assertTrue(((String) pictures.getAdapter().getItem(0)).startsWith("/upload/"));
		assertEquals(1, gallery.getIntExtra("pic_position", -1));

		View commentList = screen.findViewById(R.id.plv_post_comment), likeList = screen.findViewById(R.id.lv_post_like);
		assertEquals(View.VISIBLE, commentList.getVisibility());
		assertEquals(View.GONE, likeList.getVisibility());
		click(screen.findViewById(R.id.tab_like));
		assertEquals(View.GONE, commentList.getVisibility());
		assertEquals(View.VISIBLE, likeList.getVisibility());

		TextView likeTab = (TextView) screen.findViewById(R.id.tab_like);
		assertEquals("赞 0", likeTab.getText().toString());
		click(screen.findViewById(R.id.btn_doLike));
		waitFor(() -> "赞 1".equals(likeTab.getText().toString()));
		ListView likes = (ListView) likeList;
		waitFor(() -> likes.getChildCount() == 1);
		assertEquals(me.getNickname(), ((TextView) likes.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());

		click(screen.findViewById(R.id.tab_comment));
		assertEquals("评论 1", ((TextView) screen.findViewById(R.id.tab_comment)).getText().toString());
		comment(screen, "nice");
		assertEquals("评论 2", ((TextView) screen.findViewById(R.id.tab_comment)).getText().toString());
		ListView comments = ((PullToRefreshListView) commentList).getRefreshableView();
		waitFor(() -> comments.getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() == 2);
		assertEquals("nice", commentText(comments, 0));
		assertEquals("first!", commentText(comments, 1));

		View authorsComment = comment(comments, 1);
		authorsComment.performLongClick();
		assertEquals("@" + author.getNickname() + ":", ((EditText) screen.findViewById(R.id.et_doComment)).getText().toString());
		click(authorsComment);
		Intent detail = nextStarted(screen);
		assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(author.getAccesstoken(), detail.getStringExtra("uid"));

		click(screen.findViewById(R.id.tv_titleBar_back));
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		ShadowLooper.idleMainLooper();
		View post = ((ListView) main.findViewById(R.id.FriendsSubject_MultiColumn_listview)).getChildAt(0);
		assertEquals("赞(1)", ((TextView) post.findViewById(R.id.txtView_post_like)).getText().toString());
		assertEquals("评论(2)", ((TextView) post.findViewById(R.id.txtView_post_comment)).getText().toString());
	}

	@Test
	public void ownEntriesShowAToastWhereAnothersOpenTheirAuthor() throws Exception {
		UserDTO author = register();
		post(author, "mine");
		UserDTO me = register();
		AccountManager.saveOrUpdateFitter(author);
		LikeandCommentActivity own = openFirstPost();
		click(own.findViewById(R.id.btn_doLike));
		comment(own, "my own");
		ListView comments = ((PullToRefreshListView) own.findViewById(R.id.plv_post_comment)).getRefreshableView();
		ListView likes = (ListView) own.findViewById(R.id.lv_post_like);
		waitFor(() -> likes.getCount() == 1);

		click(row(comments, -1)); // the post itself, in the list's header
		click(comment(comments, 0));
		assertEquals("请通过'我的Fitter'查看自己", ShadowToast.getTextOfLatestToast());
		comment(comments, 0).performLongClick();
		assertEquals("不能回复自己", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) own.findViewById(R.id.et_doComment)).getText().toString());
		ShadowToast.reset();
		click(own.findViewById(R.id.tab_like));
		click(likes.getChildAt(0).findViewById(R.id.item_container_like));
		assertEquals("请通过'我的Fitter'查看自己", ShadowToast.getTextOfLatestToast());
		assertNull("nothing opens for own entries", shadowOf(own).getNextStartedActivity());

		AccountManager.saveOrUpdateFitter(me);
		befriend(author.getAccesstoken());
		LikeandCommentActivity anothers = openFirstPost();
		ListView theirComments = ((PullToRefreshListView) anothers.findViewById(R.id.plv_post_comment)).getRefreshableView();
		ListView theirLikes = (ListView) anothers.findViewById(R.id.lv_post_like);
		waitFor(() -> theirLikes.getCount() == 1);
		click(row(theirComments, -1));
		assertEquals(author.getAccesstoken(), nextStarted(anothers).getStringExtra("uid"));
		click(comment(theirComments, 0));
		assertEquals(author.getAccesstoken(), nextStarted(anothers).getStringExtra("uid"));
		comment(theirComments, 0).performLongClick();
		assertEquals("@" + author.getNickname() + ":", ((EditText) anothers.findViewById(R.id.et_doComment)).getText().toString());
		click(anothers.findViewById(R.id.tab_like));
		click(theirLikes.getChildAt(0).findViewById(R.id.item_container_like));
		assertEquals(author.getAccesstoken(), nextStarted(anothers).getStringExtra("uid"));
	}

	/** The comment at this position, scrolled into sight. */
	private static View comment(ListView comments, int position) {
		comments.setSelection(comments.getHeaderViewsCount() + position);
		ShadowLooper.idleMainLooper();
		return row(comments, position).findViewById(R.id.item_container_comment);
	}

	private static String commentText(ListView comments, int position) {
		return ((TextView) comment(comments, position).findViewById(R.id.tv_comment_content)).getText().toString();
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

	private static String picture() throws Exception {
		File f = File.createTempFile("pic", ".png");
		Files.write(f.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		return f.getPath();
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

	private static void post(UserDTO author, String text, String... pictures) {
		boolean[] done = new boolean[1];
		BusinessAPI.sendPost(new AQuery(RuntimeEnvironment.getApplication()), text, pictures, author.getAccesstoken(),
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
