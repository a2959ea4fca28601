/*
 * Checks the personal data screen of a fresh user from setUp: how it shows saved values, and how
 * edits made on it are saved and reported back. Robolectric does not deliver activity results by
 * itself. So click records the request a tap started, and submit taps an edit screen's submit and
 * hands its result code and intent to the User screen. The menu test does the same one level up,
 * to MainActivity. shows searches the BMI screen's view tree for displayed texts.
 */
package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

/**
 * Personal data of a new user, its edits and the BMI screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

	/**
	 * The user logged in by setUp, read for its mobile and nickname and edited in
	 * showsTheSavedUsersValues.
	 */
	private UserDTO user;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		user = TestSupport.logInNewUser();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the request it started for a result. */
	private static IntentForResult click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Submits the Edit screen of the request and hands its result back to the User screen. */
	private static void submit(UserActivity screen, IntentForResult request, Activity edit) {
		edit.findViewById(R.id.tv_titleBar_submit).performClick();
		shadowOf(screen).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	@Test
	public void showsTheSavedUsersValues() {
		user.setNickname("阿杰");
		user.setSex(1);
		user.setHeight(175);
		user.setWeight(70);
		user.setAge(30);
		// Saving the user before building the screen is what makes the screen show these values.
		AccountManager.saveOrUpdateFitter(user);
		UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
		assertEquals("阿杰", text(screen, R.id.tv_nick));
		assertEquals(user.getMobile(), text(screen, R.id.tv_account));
		// Sex 1 shows as the gender switch being checked.
		assertTrue(((Switch) screen.findViewById(R.id.switch_gender)).isChecked());
		assertEquals("175cm", text(screen, R.id.tv_height));
		assertEquals("70kg", text(screen, R.id.tv_weight));
		assertEquals("30岁", text(screen, R.id.tv_age));
		// BMI is weight over height in meters squared: 70 / 1.75² = 70 / 3.0625 ≈ 22.86, shown to
		// one decimal as 22.9.
		assertEquals("22.9", text(screen, R.id.tv_bmi));
		ImageView portrait = (ImageView) screen.findViewById(R.id.roundImgView_portrait);
		waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 32); // the server's face.png
	}

	@Test
	public void aNicknameEditedFromTheMenuIsSavedAndTheMenuRefreshes() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IntentForResult toUser = click(main, R.id.btn_setting_user_infos);
		// The menu starts the User screen with request code 3, which receiveResult below must use.
		assertEquals(3, toUser.requestCode);
		UserActivity screen = TestSupport.open(toUser.intent);

		IntentForResult toEdit = click(screen, R.id.rl_nick);
		EditActivity edit = TestSupport.open(toEdit.intent);
		EditText field = (EditText) edit.findViewById(R.id.edit_text);
		assertEquals(user.getNickname(), field.getText().toString());
		// The spaces around the new nickname are trimmed before it is saved and shown.
		field.setText(" 新昵称 ");
		submit(screen, toEdit, edit);

		// The save completes asynchronously, so the test polls the saved user before checking the
		// screen.
		waitFor(() -> "新昵称".equals(AccountManager.getFitter().getNickname()));
		assertEquals("新昵称", text(screen, R.id.tv_nick));
		// Once modified, the User screen sets RESULT_CODE_MODIFIED. Passing that code back to
		// MainActivity with no data makes the menu show the new nickname.
		assertEquals(UserActivity.RESULT_CODE_MODIFIED, shadowOf(screen).getResultCode());
		shadowOf(main).receiveResult(toUser.intent, shadowOf(screen).getResultCode(), null);
		assertEquals("新昵称", text(main, R.id.txtView_nickname));
	}

	@Test
	public void genderAndPortraitAreSavedToo() throws Exception {
		UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
		((Switch) screen.findViewById(R.id.switch_gender)).setChecked(true);
		waitFor(() -> AccountManager.getFitter().getSex() == 1);

		IntentForResult pick = click(screen, R.id.roundImgView_portrait);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = new File(screen.getCacheDir(), "me.png");
		// A four-byte file in the cache folder is returned as the picked picture.
		Files.write(picture.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The saved picture path changes to one under /upload/ once the upload has been answered;
		// the screen then reports itself modified.
		waitFor(() -> AccountManager.getFitter().getPic().startsWith("/upload/"));
		assertEquals(UserActivity.RESULT_CODE_MODIFIED, shadowOf(screen).getResultCode());
	}

	@Test
	public void theBmiRowOpensBmi() throws Exception {
		UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
		screen.findViewById(R.id.rl_bmi).performClick();
		// The BMI content is checked through its string resources, each of which must appear in a
		// shown TextView.
		BMIActivity bmi = TestSupport.open(nextStarted(screen));
		assertEquals("BMI指数", text(bmi, R.id.tv_titleBar_title));
		for (int content : new int[] { R.string.formula_bmi, R.string.example_bmi, R.string.bmi_ch, R.string.bmi_sum }) {
			assertTrue(bmi.getString(content), shows(bmi.getWindow().getDecorView(), bmi.getString(content)));
		}
	}

	private static boolean shows(View view, String text) {
		// Depth-first search: a shown TextView with equal text matches. contentEquals compares
		// against the view's CharSequence, which may be styled text.
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		// The loop runs only for ViewGroups; any other view that did not match ends its branch
		// with false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
