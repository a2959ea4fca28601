package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Inviting the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

	/** The phone's contacts, as the contacts provider answers a query for phone numbers sorted by name. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor rows = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			rows.addRow(new Object[] { "Amy", "13900001111" });
			rows.addRow(new Object[] { "Bob", "13900002222" });
			rows.addRow(new Object[] { "Cai", "13900003333" });
			return rows;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void listsTheContactsTicksAllAndSendsTheTickedNumbers() throws Exception {
		UserDTO me = login("13800000003");
		InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		ListView contacts = (ListView) screen.findViewById(R.id.lv_contacts);
		assertEquals(3, contacts.getChildCount());
		assertEquals("Amy（13900001111）", ((TextView) contacts.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

		for (boolean all : new boolean[] { true, false }) {
			click(screen.findViewById(R.id.btn_check_all));
			for (int i = 0; i < 3; i++) {
				assertEquals(all, ((CheckBox) contacts.getChildAt(i).findViewById(R.id.checkBox_checked)).isChecked());
			}
		}
		click(contacts.getChildAt(0).findViewById(R.id.checkBox_checked));
		click(contacts.getChildAt(2).findViewById(R.id.checkBox_checked));

		PrintStream console = System.out;
		ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
		System.setOut(new PrintStream(serverLog, true, "UTF-8"));
		try {
			click(screen.findViewById(R.id.btn_send_invite));
			assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
			waitFor(() -> serverLog.toString().contains("SMS to 13900003333"));
		} finally {
			System.setOut(console);
		}
		String sent = serverLog.toString("UTF-8");
		assertTrue(sent.contains("SMS to 13900001111: " + me.getNickname()));
		assertFalse(sent.contains("13900002222"));
	}

	/** A tap; ButterKnife takes the next one only after the main looper has run. */
	private static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Logs in a seeded user and saves them, as LoginActivity does. */
	private static UserDTO login(String mobile) {
		UserDTO[] user = new UserDTO[1];
		AccountAPI.login(new AQuery(RuntimeEnvironment.getApplication()), mobile, "fitter123", new AccountAPI.LoginCallback() {
			@Override public void onCodeSuccess(String url, UserDTO u, AjaxStatus s) { user[0] = u; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { }
			@Override public void onError(String url, AjaxStatus s) { }
		});
		waitFor(() -> user[0] != null);
		AccountManager.saveOrUpdateFitter(user[0]);
		return user[0];
	}
}
