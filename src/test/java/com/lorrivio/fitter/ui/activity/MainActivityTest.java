/*
 * Checks MainActivity for a logged-in user. The bottom tabs switch the visible fragment in
 * main_fragment_container, and the menu button toggles the SlidingMenu. The update notes appear
 * once per stored version. A second back press within the delay closes the app's screens. A JPush
 * message badges the friends tab until the friend circle has been opened. The server's alias and
 * tags reach JPush. tab() idles the main looper after each click, so the work posted by the click
 * has run before the shown fragment is read.
 */
package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.ui.component.BadgeRadioButton;
import com.lorrivio.fitter.ui.fragment.FriendsFragment;
import com.lorrivio.fitter.ui.fragment.HomeFragment;
import com.lorrivio.fitter.ui.fragment.LeaderboardFragment;
import com.lorrivio.fitter.ui.fragment.MePostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private UserDTO user;

	@Before
	public void logIn() throws Exception {
		TestSupport.startServer();
		user = TestSupport.logIn("13800000001");
	}

	/**
	 * Returns the first fragment in the main container that is not hidden, or null if there is
	 * none; other tab fragments may still be attached, only hidden.
	 */
	private static Fragment shown(MainActivity main) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f.getId() == R.id.main_fragment_container && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	private static void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theTabsShowTheirFragmentsAndTheMenuButtonTogglesTheMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof HomeFragment);
		tab(main, R.id.radioBtn_tab_leaderboard);
		assertTrue(shown(main) instanceof LeaderboardFragment);
		tab(main, R.id.radioBtn_tab_friend_circle);
		assertTrue(shown(main) instanceof FriendsFragment);
		tab(main, R.id.radioBtn_tab_me);
		assertTrue(shown(main) instanceof MePostFragment);
		tab(main, R.id.radioBtn_tab_home);
		assertTrue(shown(main) instanceof HomeFragment);

		// The SlidingMenu wraps the activity content, so it is the first child of
		// android.R.id.content.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		shown(main).getView().findViewById(R.id.imgBtn_menu).performClick();
		assertTrue(menu.isMenuShowing());
		// Idling here lets the second click through, so the menu closes again.
		ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper ran
		shown(main).getView().findViewById(R.id.imgBtn_menu).performClick();
		assertFalse(menu.isMenuShowing());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theUpdateNotesShowOncePerVersion() {
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notes.isShowing());
		assertEquals("更新内容提示", shadowOf(notes).getTitle());

		Robolectric.buildActivity(MainActivity.class).setup();
		// A second launch with the same stored version leaves the first dialog as the latest one,
		// so no new dialog was shown.
		assertSame("no second dialog for the same version", notes, ShadowAlertDialog.getLatestAlertDialog());

		// Storing an older "version" in preference_ifitter makes the next launch treat the app's
		// version as new.
		RuntimeEnvironment.getApplication().getSharedPreferences("preference_ifitter", Context.MODE_PRIVATE).edit().putString("version", "0.9").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotSame("a new version shows them again", notes, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backTwiceWithinTheDelayClosesOnceOnlyToasts() {
		// Another screen is opened first to show that the final back press closes it too.
		GymPlansActivity other = Robolectric.buildActivity(GymPlansActivity.class).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The presses fall at 0, 2600 and 4600 ms. The gap of 2600 ms does not close the screen,
		// but the gap of 2000 ms does, so the allowed delay lies between the two.
		ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
		main.onBackPressed();
		assertFalse("the delay has passed", main.isFinishing());
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue("the app's other screens close too", other.isFinishing());
	}

	@Test
	public void aPushPutsTheBadgeOnTheFriendsTabUntilTheFriendCircleIsOpened() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BadgeRadioButton friends = main.findViewById(R.id.radioBtn_tab_friend_circle);
		// The badge flag is read by reflection from the button's mShowBadge field.
		assertFalse(ReflectionHelpers.<Boolean>getField(friends, "mShowBadge"));

		// The broadcast is limited to the app's own package and uses the action JPush sends for
		// custom messages.
		main.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(main.getPackageName())); // as the push service does
		ShadowLooper.idleMainLooper();
		assertTrue(ReflectionHelpers.<Boolean>getField(friends, "mShowBadge"));

		tab(main, R.id.radioBtn_tab_friend_circle);
		// Moving from the friend circle to another tab should clear the badge; the flag changes
		// asynchronously, hence waitFor.
		main.findViewById(R.id.radioBtn_tab_subject).performClick();
		waitFor(() -> !ReflectionHelpers.<Boolean>getField(friends, "mShowBadge"));
	}

	@Test
	public void thePushAliasAndTagsFromTheServerGoToJPush() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The alias is "fitter_" plus the user's access token; it is set only after the server
		// answers, so the test waits for it.
		waitFor(() -> ("fitter_" + user.getAccesstoken()).equals(JPushInterface.getAlias()));
		assertEquals(new HashSet<>(Arrays.asList("fitter", "member")), JPushInterface.getTags());
	}
}
