/*
 * Exercises the Me tab of MainActivity, the friend list and the invite screen against the test
 * server. Each test starts from setUp's two users, who are already friends, and reuses
 * FriendsFragmentTest's helpers for posting, clicking, pulling and reading rows. The tests page
 * and delete the user's own posts and friends, check that long-clicking someone else's post opens
 * no dialog, and check that the friend count handed back by FriendActivity reaches the Me tab. The
 * invite test serves a fixed list of contacts from an in-test ContentProvider and reads the SMS
 * lines the server prints to standard output.
 */
package com.lorrivio.fitter.ui.fragment;

import static com.lorrivio.fitter.TestSupport.logInNewUser;
import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.register;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static com.lorrivio.fitter.ui.fragment.FriendsFragmentTest.befriend;
import static com.lorrivio.fitter.ui.fragment.FriendsFragmentTest.click;
import static com.lorrivio.fitter.ui.fragment.FriendsFragmentTest.post;
import static com.lorrivio.fitter.ui.fragment.FriendsFragmentTest.pull;
import static com.lorrivio.fitter.ui.fragment.FriendsFragmentTest.pullUp;
import static com.lorrivio.fitter.ui.fragment.FriendsFragmentTest.row;
import static com.lorrivio.fitter.ui.fragment.FriendsFragmentTest.rows;
import static com.lorrivio.fitter.ui.fragment.FriendsFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.FriendItemDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.activity.AddFriendActivity;
import com.lorrivio.fitter.ui.activity.FriendActivity;
import com.lorrivio.fitter.ui.activity.FriendDetailActivity;
import com.lorrivio.fitter.ui.activity.InviteFriendActivity;
import com.lorrivio.fitter.ui.activity.MainActivity;
import com.lorrivio.fitter.ui.activity.UserActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Main's Me tab and the screens reached from it: the friend list and inviting contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class MePostFragmentTest {

	/**
	 * The user the app is signed in as for each test.
	 */
	private UserDTO me;
	/**
	 * Registered but not signed in; made my friend in setUp.
	 */
	private UserDTO friend;
	/**
	 * Set by openMeTab or by a test itself; later clicks and nextStarted calls rely on it.
	 */
	private MainActivity main;

	/** The phone's contacts, as the contacts provider answers a query for phone numbers sorted by name. */
	public static class Contacts extends ContentProvider {
		/**
		 * Every query gets the same cursor whatever the uri, projection, selection or sort order:
		 * three named contacts, then Zoe10 to Zoe36, 30 rows in all, already in name order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor rows = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			rows.addRow(new Object[] { "Amy", "13900001111" });
			rows.addRow(new Object[] { "Bob", "13900002222" });
			rows.addRow(new Object[] { "Cai", "13900003333" });
			for (int i = 10; i < 37; i++) {
				rows.addRow(new Object[] { "Zoe" + i, "139000044" + i });
			}
			return rows;
		}

		/**
		 * The other provider calls change nothing; onCreate returning true lets the provider load.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * friend comes from register and me from logInNewUser, whose result the tests treat as the
	 * signed-in user (its nickname is expected on the Me tab); befriend then links the two.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		friend = register();
		me = logInNewUser();
		befriend(friend.getAccesstoken());
	}

	/**
	 * Builds a new MainActivity into main and opens the Me tab. The friend-count label is looked
	 * up under the post list, where it sits in that list's header.
	 */
	private TextView openMeTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.radioBtn_tab_me));
		return (TextView) main.findViewById(R.id.plv_myPost).findViewById(R.id.txtView_friend);
	}

	@Test
	public void showsTheSavedUserPagesOwnPostsDeletesOneAndLeadsToUserAndFriends() {
		// Eleven posts is one more than a page, so the pull-up below must bring in exactly one
		// more row.
		for (int i = 0; i < 11; i++) {
			post(me, "post " + i);
		}
		TextView friends = openMeTab();
		PullToRefreshListView plv = (PullToRefreshListView) main.findViewById(R.id.plv_myPost);
		assertEquals(me.getNickname(), text(plv.findViewById(R.id.txtView_nick)));
		waitFor(() -> "朋友：1".equals(text(friends))); // saved with 0 before the friend was added
		ImageView portrait = (ImageView) plv.findViewById(R.id.roundImgView_portrait);
		waitFor(() -> portrait.getDrawable() != null && portrait.getDrawable().getIntrinsicWidth() == 32); // the server's face.png
		// The stored account's friend total is updated along with the label.
		assertEquals(1, AccountManager.getFitter().getFritotal());
		ListView posts = plv.getRefreshableView();
		waitFor(() -> rows(posts) == 10);
		pullUp(plv);
		waitFor(() -> rows(posts) == 11);

		// Scrolls back to the top so row 0 is laid out; the newest post comes first, hence "post
		// 10".
		posts.setSelection(0);
		assertEquals("post 10", postText(posts, 0));
		// A long-click on one of the user's own posts opens the delete dialog, and its positive
		// button deletes the post.
		row(posts, 0).findViewById(R.id.item_container).performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除提示", shadowOf(ask).getTitle().toString());
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row leaves the list at once, from eleven rows down to ten.
		assertEquals(10, rows(posts));
		// A pull-down reloads from the server; "post 9" now heads the list and the count stays at
		// ten, so the delete really reached the server.
		pull(plv, 600);
		waitFor(() -> "post 9".equals(postText(posts, 0)));
		assertEquals("the server lost it too", 10, rows(posts));

		// The portrait opens UserActivity, and the friend label opens FriendActivity carrying the
		// current count.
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
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.radioBtn_tab_friend_circle));
		click(main.findViewById(R.id.radioBtn_tab_subject));
		ListView circle = (ListView) main.findViewById(R.id.FriendsSubject_MultiColumn_listview);
		// Two children means both posts have loaded, the friend's newer one first.
		waitFor(() -> circle.getChildCount() == 2);
		// Any dialog opened by a long-click below would replace this reference and fail
		// assertSame.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("theirs", postText(circle, 0));
		circle.getChildAt(0).findViewById(R.id.item_container).performLongClick();
		assertSame("the friends' circle asks nothing", before, ShadowAlertDialog.getLatestAlertDialog());

		FriendDetailActivity page = open(FriendDetailActivity.getCallingIntent(main, friend.getAccesstoken()));
		ListView theirs = ((PullToRefreshListView) page.findViewById(R.id.plv_friendPost)).getRefreshableView();
		waitFor(() -> rows(theirs) == 1);
		row(theirs, 0).findViewById(R.id.item_container).performLongClick();
		assertSame("a user's page asks nothing", before, ShadowAlertDialog.getLatestAlertDialog());

		click(main.findViewById(R.id.radioBtn_tab_me));
		ListView mine = ((PullToRefreshListView) main.findViewById(R.id.plv_myPost)).getRefreshableView();
		waitFor(() -> rows(mine) == 1);
		row(mine, 0).findViewById(R.id.item_container).performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除提示", shadowOf(ask).getTitle().toString());
		// The negative button closes the dialog and leaves the post in place.
		click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("cancel keeps it", "mine", postText(mine, 0));
	}

	@Test
	public void friendListPagesDeletesOneAndHandsTheNewCountToTheMeTab() throws Exception {
		// Builds ",a,b,…"; substring(1) drops the leading comma. These ten plus setUp's friend
		// make eleven.
		String uids = "";
		for (int i = 0; i < 10; i++) {
			uids += "," + register().getAccesstoken();
		}
		befriend(uids.substring(1)); // eleven friends: two pages
		TextView count = openMeTab();
		waitFor(() -> "朋友：11".equals(text(count)));
		click(count);
		// The intent is kept so that FriendActivity's result can be delivered back for it at the
		// end.
		Intent opened = nextStarted(main);
		FriendActivity screen = open(opened);
		PullToRefreshListView plv = (PullToRefreshListView) screen.findViewById(R.id.plv_myFriend);
		ListView friends = plv.getRefreshableView();
		waitFor(() -> rows(friends) == 10);
		pullUp(plv);
		waitFor(() -> rows(friends) == 11);

		friends.setSelection(0);
		// uidAt reads the first data item, after any header views, so this is the friend about to
		// be deleted.
		String gone = uidAt(friends);
		row(friends, 0).findViewById(R.id.ll_friend).performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除提示", shadowOf(ask).getTitle().toString());
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, rows(friends));
		// The first row is now a different friend.
		assertNotEquals(gone, uidAt(friends));

		click(row(friends, 0).findViewById(R.id.ll_friend));
		Intent detail = nextStarted(screen);
		assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(uidAt(friends), detail.getStringExtra("uid"));
		click(screen.findViewById(R.id.invite_friend));
		assertEquals(InviteFriendActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		click(screen.findViewById(R.id.add_friend));
		assertEquals(AddFriendActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

		// The back button finishes the screen; receiveResult hands its result code and intent to
		// main as an activity result, and the Me tab's label and stored total both drop to 10.
		click(screen.findViewById(R.id.tv_titleBar_back));
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("朋友：10", text(count));
		assertEquals(10, AccountManager.getFitter().getFritotal());
	}

	@Test
	public void inviteListsTheContactsTicksAllAndSendsTheTickedNumbers() throws Exception {
		// Registers Contacts under the contacts authority, so the invite screen's query returns
		// the 30 rows above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		ListView contacts = (ListView) screen.findViewById(R.id.lv_contacts);
		assertEquals(30, contacts.getCount());
		// Each row's label is the name followed by the number in full-width parentheses.
		assertEquals("Amy（13900001111）", text(contacts.getChildAt(0).findViewById(R.id.tv_name)));
		// The first press of check-all ticks every row and the second clears them; the first three
		// rows are checked after each press.
		for (boolean all : new boolean[] { true, false }) {
			click(screen.findViewById(R.id.btn_check_all));
			for (int i = 0; i < 3; i++) {
				assertEquals(all, ((CheckBox) contacts.getChildAt(i).findViewById(R.id.checkBox_checked)).isChecked());
			}
		}
		// Ticks Amy and Cai but not Bob.
		click(contacts.getChildAt(0).findViewById(R.id.checkBox_checked));
		click(contacts.getChildAt(2).findViewById(R.id.checkBox_checked));
		// Scrolling to the end and back recycles the row views, so the tick must be kept by the
		// adapter and not only by the CheckBox.
		contacts.setSelection(29);
		ShadowLooper.idleMainLooper();
		contacts.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertTrue("still ticked after scrolling", ((CheckBox) contacts.getChildAt(0).findViewById(R.id.checkBox_checked)).isChecked());

		// With a saved account that holds only this token, sending is expected to be refused with
		// a toast while the screen stays open.
		UserDTO loggedOut = new UserDTO();
		loggedOut.setAccesstoken("0");
		AccountManager.saveOrUpdateFitter(loggedOut);
		click(screen.findViewById(R.id.btn_send_invite));
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("a refused invite keeps the screen", screen.isFinishing());

		AccountManager.saveOrUpdateFitter(me);
		// The server's output is captured from System.out; the finally block restores the console
		// even when a wait fails.
		PrintStream console = System.out;
		ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
		System.setOut(new PrintStream(serverLog, true, "UTF-8"));
		try {
			click(screen.findViewById(R.id.btn_send_invite));
			waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(screen.isFinishing());
			// Cai's number is the last ticked one, so waiting for it means every SMS line has been
			// printed.
			waitFor(() -> serverLog.toString().contains("SMS to 13900003333"));
		} finally {
			System.setOut(console);
		}
		// Decoded as UTF-8 to match the PrintStream above, so the nickname compares correctly.
		String sent = serverLog.toString("UTF-8");
		assertTrue(sent.contains("SMS to 13900001111: " + me.getNickname()));
		// Bob was never ticked, so his number must not appear.
		assertFalse(sent.contains("13900002222"));
	}

	private static String postText(ListView posts, int position) {
		return text(row(posts, position).findViewById(R.id.txtView_post_content));
	}

	/**
	 * Passing getHeaderViewsCount as the position skips the header rows and reaches the first data
	 * item.
	 */
	private static String uidAt(ListView list) {
		return ((FriendItemDTO) list.getItemAtPosition(list.getHeaderViewsCount())).getUid();
	}
}
