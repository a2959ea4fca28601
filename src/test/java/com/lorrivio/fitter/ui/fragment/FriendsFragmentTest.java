/*
 * Robolectric tests that drive MainActivity's friends tab, and the screens it opens, against the
 * test server started before each test. Users are registered, and posts and friendships are made,
 * straight through BusinessAPI so that each screen has data. A test then logs someone in, opens a
 * screen, waits on the server with waitFor and checks views, toasts and started intents. click
 * idles the main looper after each tap, and row, rows and pull turn list positions and finger
 * drags into view calls. The fields main and opened keep the last main activity and the intent
 * that opened a post, so the post screen's result can be handed back.
 */
package com.lorrivio.fitter.ui.fragment;

import static com.lorrivio.fitter.TestSupport.call;
import static com.lorrivio.fitter.TestSupport.logInNewUser;
import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.register;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.PostDTO;
import com.lorrivio.fitter.api.dto.RecommentFriendItemDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.activity.AddFriendActivity;
import com.lorrivio.fitter.ui.activity.BigPortraitActivity;
import com.lorrivio.fitter.ui.activity.EditPostActivity;
import com.lorrivio.fitter.ui.activity.FriendDetailActivity;
import com.lorrivio.fitter.ui.activity.GalleryActivity;
import com.lorrivio.fitter.ui.activity.LikeandCommentActivity;
import com.lorrivio.fitter.ui.activity.MainActivity;
import com.lorrivio.fitter.ui.activity.SignActivity;
import com.lorrivio.fitter.ui.adapter.LikeAdapter;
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

import java.io.File;
import java.nio.file.Files;

/**
 * Main's friends tab and the screens reached from it: recommended people, the friends' circle, a
 * post's likes and comments, a user's page with the big portrait, and adding a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {

	/**
	 * Set by openFriendsTab; tests read views and started activities from it, and the post test
	 * hands the post screen's result back to it.
	 */
	private MainActivity main;
	/**
	 * The intent openFirstPost last started, kept so the post screen's result can be delivered to
	 * main against the same request.
	 */
	private Intent opened;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private void openFriendsTab(int tab) {
		// setup takes the activity through create, start and resume so the tab views exist; the
		// friend-circle radio is pressed first to show the friends area, then the wanted sub-tab.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.radioBtn_tab_friend_circle));
		click(main.findViewById(tab));
	}

	@Test
	public void plusShowsAndHidesThePostActionsAndTheTabsSwitch() {
		logInNewUser();
		openFriendsTab(R.id.radioBtn_tab_attention);
		View actions = main.findViewById(R.id.view_post_action), plus = main.findViewById(R.id.imgBtn_add_msg);
		// The action panel starts hidden, and each press of plus toggles it.
		assertEquals(View.GONE, actions.getVisibility());
		click(plus);
		assertEquals(View.VISIBLE, actions.getVisibility());
		click(plus);
		assertEquals(View.GONE, actions.getVisibility());
		int[] buttons = { R.id.btn_word, R.id.btn_picture, R.id.btn_add_friends, R.id.btn_sign };
		Class<?>[] screens = { EditPostActivity.class, EditPostActivity.class, AddFriendActivity.class, SignActivity.class };
		// Each action button is reached by opening the panel again, because picking an action
		// closes it; word and picture both lead to Edit post.
		for (int i = 0; i < buttons.length; i++) {
			click(plus);
			click(actions.findViewById(buttons[i]));
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
			assertEquals(View.GONE, actions.getVisibility());
		}

		// the container's children in the order added: attention, subject, fans
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.friends_fragment_container);
		// With the children in that order, pressing radio i shows child (i + 1) % 3 and hides the
		// rest; e.g. i = 0 (subject) shows child 1, and i = 2 (attention) shows child 0.
		int[] radios = { R.id.radioBtn_tab_subject, R.id.radioBtn_tab_fans, R.id.radioBtn_tab_attention };
		for (int i = 0; i < radios.length; i++) {
			click(main.findViewById(radios[i]));
			for (int child = 0; child < 3; child++) {
				assertEquals(child == (i + 1) % 3, tabs.getChildAt(child).getVisibility() == View.VISIBLE);
			}
		}
	}

	@Test
	public void attentionPagesRecommendedPeopleAndAddsTheTickedOnes() {
		for (int i = 0; i < 11; i++) {
			register(); // at least 11 people to recommend: two pages
		}
		logInNewUser();
		openFriendsTab(R.id.radioBtn_tab_attention);
		PullToRefreshListView plv = (PullToRefreshListView) main.findViewById(R.id.plv_friends_attention);
		ListView list = plv.getRefreshableView();
		// The first page holds ten rows; pulling up at the end fetches the next page, so more than
		// ten rows proves the paging.
		waitFor(() -> rows(list) == 10);
		pullUp(plv);
		waitFor(() -> rows(list) > 10);

		// With nothing ticked, the add button only shows a toast.
		click(main.findViewById(R.id.btn_friends_search));
		assertEquals("请选择要添加的好友", ShadowToast.getTextOfLatestToast());
		// Scrolled back to the top so row 0 is the first recommended person, whose uid is kept
		// before ticking them.
		list.setSelection(0);
		String ticked = uidAt(list);
		click(row(list, 0).findViewById(R.id.cb_select));
		click(main.findViewById(R.id.btn_friends_search));
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the add, the list reloads to a first page of ten whose top row is no longer the
		// added person.
		waitFor(() -> rows(list) == 10 && !ticked.equals(uidAt(list)));

		// Tapping a row's body opens that person's page, with their uid as the extra.
		click(row(list, 0).findViewById(R.id.ll_friend));
		Intent detail = nextStarted(main);
		assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(uidAt(list), detail.getStringExtra("uid"));
	}

	@Test
	public void subjectLoadsWithItsDialogPagesAtTheEndRefreshesOnPullAndOpensAPost() {
		// The friend has eleven posts and is befriended before the tab opens, so the circle holds
		// a full page of ten plus one.
		UserDTO friend = poster();
		logInNewUser();
		befriend(friend.getAccesstoken());
		openFriendsTab(R.id.radioBtn_tab_subject);
		ListView list = (ListView) main.findViewById(R.id.FriendsSubject_MultiColumn_listview);
		waitFor(() -> list.getCount() == 10);
		// The loading dialog was shown for the first load and dismissed once the posts arrived.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在加载...", shadowOf(loading).getMessage().toString());
		assertFalse(loading.isShowing());

		// Scrolling to the tenth row starts paging at the end: a footer appears while the page
		// loads and goes once the eleventh post is in.
		list.setSelection(9);
		ShadowLooper.idleMainLooper();
		assertEquals("footer while the next page loads", 1, list.getFooterViewsCount());
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getCount() == 11);
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		// Pulling down from the top refreshes back to the first page of ten.
		pull(list, 600);
		waitFor(() -> list.getCount() == 10);

		// Posts come newest first, so row 1 holds the second newest of post 0 to post 10.
		assertEquals("post 9", text(row(list, 1).findViewById(R.id.txtView_post_content)));
		click(row(list, 1).findViewById(R.id.item_container));
		Intent post = nextStarted(main);
		assertEquals(LikeandCommentActivity.class.getName(), post.getComponent().getClassName());
		// The post screen gets the tapped position and a post type of 2 for this tab.
		assertEquals(1, post.getIntExtra("post_position", -1));
		assertEquals(2, post.getIntExtra("post_type", -1));
	}

	@Test
	public void theCircleByTheOlderClientComesWholeWithALongChinesePost() {
		// A thousand-character post is added through a plain HTTP call, then read back with
		// BusinessAPI.myFriendCircle for page 1 to check that its content comes back whole.
		String token = logInNewUser().getAccesstoken();
		// new char[1000] holds only NUL characters, each replaced by the same Chinese character,
		// which gives a string of 1000 characters.
		String words = new String(new char[1000]).replace('\0', '练');
		call("https://api.fitness.example/user/add_topic", token, "content", words, "attachment_count", 0);
		PostDTO[] circle = new PostDTO[1];
		BusinessAPI.myFriendCircle(1, token, new BusinessAPI.MyFriendCircleCallback() {
			@Override public void onCodeSuccess(String url, PostDTO posts) { circle[0] = posts; }
			@Override public void onCodeFailure(String url, CodeDTO code) { }
			@Override public void onError(String url) { }
		});
		// Only the success callback fills the slot, so waitFor passes only once the circle has
		// loaded.
		waitFor(() -> circle[0] != null);
		assertEquals(words, circle[0].getPosts().get(0).getContent());
	}

	/** The friends' circle, its first post tapped and the post's screen opened. */
	private LikeandCommentActivity openFirstPost() throws Exception {
		// Waits for the first row, taps it and opens the started intent as a real screen, keeping
		// that intent in opened. The screen is used only once the comment list has stopped
		// refreshing and the like adapter holds data.
		openFriendsTab(R.id.radioBtn_tab_subject);
		ListView posts = (ListView) main.findViewById(R.id.FriendsSubject_MultiColumn_listview);
		waitFor(() -> posts.getChildCount() > 0);
		click(posts.getChildAt(0).findViewById(R.id.item_container));
		LikeandCommentActivity screen = open(opened = nextStarted(main));
		PullToRefreshListView comments = (PullToRefreshListView) screen.findViewById(R.id.plv_post_comment);
		LikeAdapter likes = (LikeAdapter) ((ListView) screen.findViewById(R.id.lv_post_like)).getAdapter();
		waitFor(() -> !comments.isRefreshing() && likes.getData() != null);
		return screen;
	}

	/**
	 * Sends a comment and waits until the comment tab's label, which carries the count, changes;
	 * typing the text must already have enabled the send button.
	 */
	private static void comment(LikeandCommentActivity screen, String words) {
		View tab = screen.findViewById(R.id.tab_comment);
		String before = text(tab);
		((EditText) screen.findViewById(R.id.et_doComment)).setText(words);
		assertTrue(screen.findViewById(R.id.btn_sendComment).isEnabled());
		click(screen.findViewById(R.id.btn_sendComment));
		waitFor(() -> !before.equals(text(tab)));
	}

	/** The comment at this position, scrolled into sight. */
	private static View comment(LikeandCommentActivity screen, int position) {
		ListView comments = ((PullToRefreshListView) screen.findViewById(R.id.plv_post_comment)).getRefreshableView();
		// Selection takes an adapter position, so the list's headers are added to the comment's
		// position; row then finds the comment among the visible children.
		comments.setSelection(comments.getHeaderViewsCount() + position);
		return row(comments, position).findViewById(R.id.item_container_comment);
	}

	private static View like(LikeandCommentActivity screen) {
		// Switches to the like tab first so its list is shown, then returns the first like's
		// tappable container.
		click(screen.findViewById(R.id.tab_like));
		return ((ListView) screen.findViewById(R.id.lv_post_like)).getChildAt(0).findViewById(R.id.item_container_like);
	}

	@Test
	public void aPostShowsItsPicturesTakesALikeAndACommentAndHandsTheCountsBack() throws Exception {
		// The author posts with two pictures and, logged in as the author, leaves the first
		// comment. Then me logs in and befriends the author, so the post appears in me's circle.
		UserDTO author = register(), me = register();
		post(author, "look", picture(), picture());
		AccountManager.saveOrUpdateFitter(author);
		comment(openFirstPost(), "first!");
		AccountManager.saveOrUpdateFitter(me);
		befriend(author.getAccesstoken());

		LikeandCommentActivity screen = openFirstPost();
		assertEquals(author.getNickname(), text(screen.findViewById(R.id.txtView_post_nick)));
		assertEquals("look", text(screen.findViewById(R.id.txtView_post_content)));
		GridView pictures = (GridView) screen.findViewById(R.id.gv_post_pic);
		// The gallery must receive the adapter's paths in order and the tapped index, here 1 for
		// the second picture.
		String[] paths = { (String) pictures.getAdapter().getItem(0), (String) pictures.getAdapter().getItem(1) };
		assertEquals(2, pictures.getAdapter().getCount());
		// getView with a null convertView builds a fresh item view just to tap its picture.
		pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.img_gvitem_pic).performClick();
		Intent gallery = nextStarted(screen);
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertArrayEquals(paths, gallery.getStringArrayExtra("pics_path_array"));
		assertEquals(1, gallery.getIntExtra("pic_position", -1));

		View comments = screen.findViewById(R.id.plv_post_comment), likes = screen.findViewById(R.id.lv_post_like);
		// The comment tab shows first, counting the author's one comment.
		assertEquals("评论 1", text(screen.findViewById(R.id.tab_comment)));
		assertTrue(comments.isShown() && !likes.isShown());
		click(screen.findViewById(R.id.tab_like));
		assertTrue(!comments.isShown() && likes.isShown());
		// The like goes to the server; the tab label counts it once the reply lands, and the like
		// list then shows me.
		click(screen.findViewById(R.id.btn_doLike));
		waitFor(() -> "赞 1".equals(text(screen.findViewById(R.id.tab_like))));
		assertEquals(me.getNickname(), text(like(screen).findViewById(R.id.tv_nick)));

		click(screen.findViewById(R.id.tab_comment));
		comment(screen, "nice");
		assertEquals("评论 2", text(screen.findViewById(R.id.tab_comment)));
		// The newest comment comes first: "nice" at 0 and the author's "first!" at 1.
		assertEquals("nice", text(comment(screen, 0).findViewById(R.id.tv_comment_content)));
		View first = comment(screen, 1);
		assertEquals("first!", text(first.findViewById(R.id.tv_comment_content)));
		// Long-pressing another user's comment fills the box with a reply to its author, and a tap
		// opens the author's page by uid.
		first.performLongClick();
		assertEquals("@" + author.getNickname() + ":", text(screen.findViewById(R.id.et_doComment)));
		click(first);
		Intent detail = nextStarted(screen);
		assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(author.getAccesstoken(), detail.getStringExtra("uid"));

		// Back finishes the screen with a result carrying the new counts. The result is passed to
		// main by hand, with the intent that started the screen, and the circle row must then show
		// one like and two comments.
		click(screen.findViewById(R.id.tv_titleBar_back));
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		ShadowLooper.idleMainLooper();
		View post = ((ListView) main.findViewById(R.id.FriendsSubject_MultiColumn_listview)).getChildAt(0);
		assertEquals("赞(1)", text(post.findViewById(R.id.txtView_post_like)));
		assertEquals("评论(2)", text(post.findViewById(R.id.txtView_post_comment)));
	}

	@Test
	public void ownCommentsAndLikesShowAToastWhereAnothersOpenTheirAuthor() throws Exception {
		UserDTO author = register(), me = register();
		// Logged in as the author, every tap here is on the author's own post, own like and own
		// comment.
		post(author, "mine");
		AccountManager.saveOrUpdateFitter(author);
		LikeandCommentActivity own = openFirstPost();
		click(own.findViewById(R.id.btn_doLike));
		waitFor(() -> "赞 1".equals(text(own.findViewById(R.id.tab_like))));
		comment(own, "my own");
		ListView ownList = ((PullToRefreshListView) own.findViewById(R.id.plv_post_comment)).getRefreshableView();
		click(row(ownList, -1)); // the post itself, the list's last header
		// Own comments and likes only show a toast, and a long press leaves the reply box empty.
		click(comment(own, 0));
		assertEquals("请通过'我的Fitter'查看自己", ShadowToast.getTextOfLatestToast());
		comment(own, 0).performLongClick();
		assertEquals("不能回复自己", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(own.findViewById(R.id.et_doComment)));
		// Reset, so that the next check can't be met by the identical earlier toast.
		ShadowToast.reset();
		click(like(own));
		assertEquals("请通过'我的Fitter'查看自己", ShadowToast.getTextOfLatestToast());
		// No screen was started by any of the own taps, the post header's included.
		assertNull("nothing opens for own entries", shadowOf(own).getNextStartedActivity());

		// As me, once the author is befriended, the same taps open the author's page and the long
		// press fills in a reply.
		AccountManager.saveOrUpdateFitter(me);
		befriend(author.getAccesstoken());
		LikeandCommentActivity anothers = openFirstPost();
		click(row(((PullToRefreshListView) anothers.findViewById(R.id.plv_post_comment)).getRefreshableView(), -1));
		assertEquals(author.getAccesstoken(), nextStarted(anothers).getStringExtra("uid"));
		click(comment(anothers, 0));
		assertEquals(author.getAccesstoken(), nextStarted(anothers).getStringExtra("uid"));
		comment(anothers, 0).performLongClick();
		assertEquals("@" + author.getNickname() + ":", text(anothers.findViewById(R.id.et_doComment)));
		click(like(anothers));
		assertEquals(author.getAccesstoken(), nextStarted(anothers).getStringExtra("uid"));
	}

	/** A user's page as its callers start it, e.g. a recommended person's row. */
	private static FriendDetailActivity openPage(UserDTO user) throws Exception {
		// Started the way its callers start it, with an access token as the uid, and returned once
		// the nickname has loaded.
		FriendDetailActivity page = open(FriendDetailActivity.getCallingIntent(RuntimeEnvironment.getApplication(), user.getAccesstoken()));
		waitFor(() -> text(page.findViewById(R.id.txtView_nick)).length() > 0);
		return page;
	}

	@Test
	public void friendDetailShowsTheUserAddsThemPagesTheirPostsAndGoesHome() throws Exception {
		UserDTO other = poster();
		logInNewUser();
		FriendDetailActivity page = openPage(other);
		assertEquals(other.getNickname(), text(page.findViewById(R.id.txtView_nick)));
		// A fresh user has no friends yet; once added and the page is reopened, the count reads
		// one.
		assertEquals("朋友：0", text(page.findViewById(R.id.txtView_friend)));
		ImageView face = (ImageView) page.findViewById(R.id.roundImgView_portrait);
		waitFor(() -> face.getDrawable() != null && face.getDrawable().getIntrinsicWidth() == 32); // the server's face.png
		PullToRefreshListView plv = (PullToRefreshListView) page.findViewById(R.id.plv_friendPost);
		ListView posts = plv.getRefreshableView();
		// The eleven posts come ten to a page: a pull up fetches the eleventh, and a pull down
		// from the top refreshes back to ten.
		waitFor(() -> rows(posts) == 10);
		pullUp(plv);
		waitFor(() -> rows(posts) == 11);
		posts.setSelection(0);
		ShadowLooper.idleMainLooper();
		pull(plv, 600);
		waitFor(() -> rows(posts) == 10);

		View add = page.findViewById(R.id.txtv_addfriend);
		assertEquals(View.VISIBLE, add.getVisibility());
		click(add);
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the add, this page makes the button invisible, while a reopened page hides it
		// entirely.
		assertEquals(View.INVISIBLE, add.getVisibility());
		page = openPage(other);
		assertEquals("朋友：1", text(page.findViewById(R.id.txtView_friend)));
		assertEquals("already friends", View.GONE, page.findViewById(R.id.txtv_addfriend).getVisibility());

		click(page.findViewById(R.id.roundImgView_portrait));
		Intent big = nextStarted(page);
		assertEquals(BigPortraitActivity.class.getName(), big.getComponent().getClassName());
		// The big portrait gets the user's picture URL as pic_url.
		assertEquals(other.getPic(), big.getStringExtra("pic_url"));
		click(page.findViewById(R.id.tv_titleBar_home));
		assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		click(page.findViewById(R.id.tv_titleBar_back));
		assertTrue(page.isFinishing());
		// Back without a change finishes the page with result code 3.
		assertEquals("nothing changed", 3, shadowOf(page).getResultCode());
	}

	@Test
	public void bigPortraitShowsThePictureAndATapClosesIt() throws Exception {
		UserDTO other = register();
		logInNewUser();
		FriendDetailActivity page = openPage(other);
		click(page.findViewById(R.id.roundImgView_portrait));
		BigPortraitActivity big = open(nextStarted(page));
		ImageView picture = (ImageView) big.findViewById(R.id.photoView);
		waitFor(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 32); // the server's face.png
		View container = big.findViewById(R.id.ll_container);
		ShadowLooper.idleMainLooper();
		// After the looper has run the layout, the picture fills the container's width and sits
		// centred vertically in it.
		assertEquals("large", container.getWidth(), picture.getWidth());
		assertEquals("centred", container.getHeight() / 2, (picture.getTop() + picture.getBottom()) / 2);
		int[] corner = new int[2];
		container.getLocationInWindow(corner);
		View window = big.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// A down and an up two pixels inside the container's top-left corner, sent through the
		// window's decor view, make a tap there.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, corner[0] + 2, corner[1] + 2, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, corner[0] + 2, corner[1] + 2, 0));
		ShadowLooper.idleMainLooper();
		assertTrue("a tap in the corner closes it", big.isFinishing());
	}

	@Test
	public void portraitTapOpensNothingWhenTheProfileFailed() throws Exception {
		logInNewUser();
		// An unknown uid makes the profile load fail with the server's toast, and after that the
		// portrait has nothing to open.
		FriendDetailActivity page = open(FriendDetailActivity.getCallingIntent(RuntimeEnvironment.getApplication(), "no-such-user"));
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		click(page.findViewById(R.id.roundImgView_portrait));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	/** The add-friend screen as "+" / add friends starts it, with a mobile searched for. */
	private static AddFriendActivity search(AddFriendActivity screen, String mobile) {
		// Toasts are cleared first, so the wait ends on a toast from this search or on the result
		// row being shown.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.et_search)).setText(mobile);
		click(screen.findViewById(R.id.btn_search));
		waitFor(() -> ShadowToast.shownToastCount() > 0 || screen.findViewById(R.id.rl_result_search).isShown());
		return screen;
	}

	@Test
	public void addFriendFindsAUserByMobileAndAddsThemWithTheBoxTicked() throws Exception {
		UserDTO other = register();
		logInNewUser();
		openFriendsTab(R.id.radioBtn_tab_attention);
		click(main.findViewById(R.id.imgBtn_add_msg));
		click(main.findViewById(R.id.btn_add_friends));
		AddFriendActivity screen = search(open(nextStarted(main)), other.getMobile());
		assertEquals(other.getNickname(), text(screen.findViewById(R.id.tv_nickname)));
		// The result's box starts ticked. With it unticked, add sends nothing, which shows as no
		// dialog newer than the search's own.
		CheckBox box = (CheckBox) screen.findViewById(R.id.checkBox_checked);
		assertTrue("ticked to begin with", box.isChecked());
		click(box);
		Dialog searching = ShadowDialog.getLatestDialog();
		click(screen.findViewById(R.id.btn_add));
		assertSame("not ticked: no request, no progress dialog", searching, ShadowDialog.getLatestDialog());
		click(box);
		click(screen.findViewById(R.id.btn_add));
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void addFriendRefusesAWrongMobileAnUnknownOneAndOneself() {
		UserDTO me = logInNewUser();
		// Opened directly, without the main screen; a number that is too short is refused with a
		// toast.
		AddFriendActivity screen = search(Robolectric.buildActivity(AddFriendActivity.class).setup().get(), "1380000");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Swapping the first two digits for 19 gives a number of the right form that the server
		// doesn't know, so the result row stays gone.
		search(screen, "19" + me.getMobile().substring(2));
		assertEquals("the server's message", "没有找到该用户", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.rl_result_search).getVisibility());
		search(screen, me.getMobile());
		assertEquals(me.getNickname(), text(screen.findViewById(R.id.tv_nickname)));
		// Searching one's own mobile finds oneself, but add is refused and the screen stays open.
		click(screen.findViewById(R.id.btn_add));
		assertEquals("refused before asking the server", "不能加自己为好友", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** A tap; ButterKnife takes the next one only after the main looper has run. */
	static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The row at an adapter position among the list's children, headers counted. */
	static View row(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		// getChildAt indexes only the visible children, so the first visible position is
		// subtracted; e.g. with one header and first visible 0, position 0 is child 1 and position
		// -1 is the header.
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	static int rows(ListView list) {
		// Counts only data rows, leaving out the list's headers and footers.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String uidAt(ListView list) {
		return ((RecommentFriendItemDTO) list.getItemAtPosition(list.getHeaderViewsCount())).getUid();
	}

	/** Scrolls a pull-to-refresh list to its last row and pulls it up. */
	static void pullUp(PullToRefreshListView plv) {
		plv.getRefreshableView().setSelection(plv.getRefreshableView().getCount() - 2); // the loading footer follows
		ShadowLooper.idleMainLooper();
		// A negative dy moves the finger up, which is the pull-up gesture.
		pull(plv, -600);
	}

	/** A finger drags the view down (dy > 0) or up and lets go. */
	static void pull(View v, float dy) {
		// Twelve events 10 ms apart: a down at the view's centre, ten moves each a tenth further,
		// and an up at the full offset; e.g. dy 600 moves 60 px per step.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 11 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, v.getWidth() / 2f, v.getHeight() / 2f + dy * Math.min(i, 10) / 10, 0));
		}
	}

	private static String picture() throws Exception {
		// A temp .png file with a few bytes written, returned by path so that sendPost has a
		// picture to send.
		File f = File.createTempFile("pic", ".png");
		Files.write(f.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		return f.getPath();
	}

	/** A new user with eleven posts, "post 0" to "post 10": two pages. */
	private static UserDTO poster() {
		UserDTO user = register();
		for (int i = 0; i < 11; i++) {
			post(user, "post " + i);
		}
		return user;
	}

	static void post(UserDTO author, String words, String... pictures) {
		// A one-element array lets the anonymous callback set a flag that the waitFor lambda
		// reads; only success sets it, so a failed post never ends the wait.
		boolean[] done = new boolean[1];
		BusinessAPI.sendPost(new AQuery(RuntimeEnvironment.getApplication()), words, pictures, author.getAccesstoken(),
				new BusinessAPI.SendPostCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO c, AjaxStatus s) { done[0] = true; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { }
			@Override public void onError(String url, AjaxStatus s) { }
		});
		waitFor(() -> done[0]);
	}

	/** The saved user adds these friends. */
	static void befriend(String uids) {
		// Adds the friends as the user saved in AccountManager, passing uids as given, and waits
		// for a success.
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
