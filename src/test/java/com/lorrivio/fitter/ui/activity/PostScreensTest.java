/*
 * Drives the post editor, the picture filter screen and the post gallery through Robolectric,
 * against the test server that setUp starts, as the seeded user. Pictures enter the editor the way
 * a device would deliver them. Either picture writes a JPEG that pickFromGallery hands back as an
 * activity result, or the test writes it to the camera's output path. send posts the editor's text
 * and waits for the editor to close. showMine then finds the post by its text in the Me tab's
 * list. Results between screens are passed by hand with receiveResult.
 */
package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.ui.component.PostPicView;
import com.lorrivio.fitter.ui.model.CourseCommentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Posting, as the seeded user 13800000001: edit post, picture filters, and the gallery of a post in Like and comment.
 */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.logIn("13800000001");
		// Registering MediaScanner under the MediaStore authority routes the app's MediaStore
		// calls to it, so the camera's file Uri has a provider to pass through.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/**
	 * The device's media scanner, which the camera's file Uri of an app of this target SDK passes
	 * through on its way out: it hands the file back.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Takes the second argument as a file path and returns that file's Uri under EXTRA_STREAM.
		 * The method name and extras are ignored.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		/**
		 * The remaining operations do nothing: queries and type lookups give null, and writes
		 * change nothing and report 0 rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	/** A small JPEG written to that file, as a camera or the gallery would leave it. */
	public static File picture(File file) throws IOException {
		// A 64 by 48 bitmap saved as JPEG at quality 90. The file is returned so a caller can wrap
		// the File it creates in one expression.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Taps the gallery button and gives back a new picture in the app's files folder as the picked one. */
	public static void pickFromGallery(EditPostActivity post, String name) throws IOException {
		// Idling first lets pending main-thread work settle, so the click reaches a ready screen
		// and the next started intent is the picker's.
		ShadowLooper.idleMainLooper();
		post.findViewById(R.id.img_btn_gallery).performClick();
		Intent pick = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picture goes into the app's files folder under the given name, so picks with
		// distinct names give distinct paths.
		File file = picture(new File(post.getFilesDir(), name));
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * Sets the text and idles so the editor sees it. Then it taps send and waits until the editor
	 * is finishing, which the tests take as the post being done.
	 */
	private static void send(EditPostActivity post, String text) {
		((EditText) post.findViewById(R.id.edit_text_content)).setText(text);
		ShadowLooper.idleMainLooper();
		post.findViewById(R.id.btn_send).performClick();
		waitFor(post::isFinishing);
	}

	private static ListView myPosts(MainActivity main) {
		// The Me tab's list is the ListView wrapped by the pull-to-refresh view, so its positions
		// are the ones getItemAtPosition reads.
		return ((PullToRefreshListView) main.findViewById(R.id.plv_myPost)).getRefreshableView();
	}

	/** Opens the Me tab and waits for the post with that text: its position in the tab's list. */
	private static int showMine(MainActivity main, String text) {
		main.findViewById(R.id.radioBtn_tab_me).performClick();
		ListView mine = myPosts(main);
		// A one-element array lets the waiting lambda record the position; -1 means not found yet.
		int[] at = { -1 };
		waitFor(() -> {
			// Each poll rescans the whole list, skips rows that are not posts and keeps the last
			// row whose content matches. waitFor repeats this until a match appears, for example
			// once the list has refreshed from the server.
			for (int i = 0; i < mine.getCount(); i++) {
				Object item = mine.getItemAtPosition(i);
				if (item instanceof PostItemDTO && text.equals(((PostItemDTO) item).getContent())) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		return at[0];
	}

	@Test
	public void editPostSendsTextAndPicturesThatThenShowInTheMeTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The friend circle tab, its add button and the picture choice lead to the post editor.
		main.findViewById(R.id.radioBtn_tab_friend_circle).performClick();
		main.findViewById(R.id.imgBtn_add_msg).performClick();
		main.findViewById(R.id.btn_picture).performClick();
		EditPostActivity post = open(nextStarted(main));
		pickFromGallery(post, "picked.jpg");
		ShadowLooper.idleMainLooper();
		// The camera intent names an output Uri. The test writes the picture to that path itself
		// and returns RESULT_OK with no data, because the shot is left in the file rather than in
		// the result.
		post.findViewById(R.id.img_btn_camera).performClick();
		Intent camera = shadowOf(post).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		// One gallery pick plus one camera shot make two paths.
		assertEquals(2, ((PostPicView) post.findViewById(R.id.post_pic_view_pics)).getPicPaths().length);

		// The nanoTime suffix keeps this post's text unique, so showMine cannot match a post from
		// an earlier run.
		String text = "拉伸之后 " + System.nanoTime();
		send(post, text);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		PostItemDTO sent = (PostItemDTO) myPosts(main).getItemAtPosition(showMine(main, text));
		// The post's pictures come back as one semicolon-joined string; two parts means both
		// pictures arrived.
		assertEquals(2, sent.getPics().split(";").length);

		// With no course data and no course, the editor opens empty, and cancel finishes it
		// without sending.
		EditPostActivity cancelled = open(EditPostActivity.getCallingIntent(main, null, null));
		cancelled.findViewById(R.id.btn_cancel).performClick();
		assertTrue(cancelled.isFinishing());
	}

	/** Edit post as Course comment opens it, for a course whose actions were played for these seconds. */
	private static String prefilled(int... seconds) throws Exception {
		// Builds one action per argument, each with that play duration in seconds; the editor sums
		// them.
		ArrayList<CourseActionDTO> played = new ArrayList<CourseActionDTO>();
		for (int s : seconds) {
			CourseActionDTO action = new CourseActionDTO();
			action.setPlayDuration(s);
			played.add(action);
		}
		CourseSummaryDTO course = new CourseSummaryDTO();
		course.setCourseTitle("核心燃脂");
		Context context = RuntimeEnvironment.getApplication();
		// Passing course comment data and a course makes the editor prefill its text from them.
		EditPostActivity post = open(EditPostActivity.getCallingIntent(context, new CourseCommentData(played), course));
		return ((EditText) post.findViewById(R.id.edit_text_content)).getText().toString();
	}

	@Test
	public void editPostSumsThePlayTimesIntoMinutesAndSeconds() throws Exception {
		// 100 + 15 + 10 = 125 seconds, which shows as 2 minutes 5 seconds. 30 + 15 = 45 seconds
		// stays under a minute and shows seconds only, with no minute part.
		assertEquals("我刚刚练习了《核心燃脂》课程，运动时间为：2分5秒!", prefilled(100, 15, 10));
		assertEquals("我刚刚练习了《核心燃脂》课程，运动时间为：45秒!", prefilled(30, 15));
	}

	@Test
	public void pictureFiltersPageFilterDeleteAndGiveThePicturesBackToEditPost() throws Exception {
		EditPostActivity post = open(EditPostActivity.getCallingIntent(RuntimeEnvironment.getApplication(), null, null));
		// Three picks in order give the paths of a, b and c at indexes 0 to 2.
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			pickFromGallery(post, name);
		}
		PostPicView pics = post.findViewById(R.id.post_pic_view_pics);
		String[] chosen = pics.getPicPaths();
		// Tapping the second thumbnail opens the filter screen for a result, starting on that
		// picture, hence 2/3. The request code asserted is the one the editor must get back with
		// the result.
		pics.findViewById(R.id.img_view_1).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(0x1002, forResult.requestCode);
		LandscapingPicActivity filters = open(forResult.intent);
		TextView indicator = filters.findViewById(R.id.tv_pager_indicator);
		assertEquals("2/3", indicator.getText().toString());

		View bar = filters.findViewById(R.id.filter_select_view);
		assertEquals(View.GONE, bar.getVisibility());
		filters.findViewById(R.id.toggle_btn_filter_selector_visibility).performClick();
		// Idling one second of main-looper time lets the bar's show or hide run to its end before
		// its visibility is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, bar.getVisibility());
		filters.findViewById(R.id.toggle_btn_filter_selector_visibility).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, bar.getVisibility());

		// Deleting b, the current picture, leaves a and c, and the pager lands on c as the second
		// of two.
		filters.findViewById(R.id.img_btn_delete).performClick();
		assertEquals("2/2", indicator.getText().toString());
		((ViewPager) filters.findViewById(R.id.view_pager_pics_filter)).setCurrentItem(0);
		assertEquals("1/2", indicator.getText().toString());
		// The black filter is applied to a, the current picture, before OK.
		filters.findViewById(R.id.radio_btn_filter_black).performClick();
		ShadowLooper.idleMainLooper();
		filters.findViewById(R.id.btn_ok).performClick();
		waitFor(filters::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
		// The filtered a comes back under a new path that exists on disk, c comes back with its
		// old path, and b is gone.
		String[] back = shadowOf(filters).getResultIntent().getStringArrayExtra("pics_path_array");
		assertEquals(2, back.length);
		assertNotEquals("the filtered picture is saved anew", chosen[0], back[0]);
		assertTrue(new File(back[0]).isFile());
		assertEquals(chosen[2], back[1]);
		// Handing the filter screen's result to the editor under the original request replaces the
		// editor's pictures with the returned paths.
		shadowOf(post).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
		assertArrayEquals(back, pics.getPicPaths());
	}

	/** The picture is the server's 64 px placeholder, not AQuery's 8 px fallback. */
	private static boolean loaded(View view) {
		return ((ImageView) view).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() == 64;
	}

	@Test
	public void galleryShowsAPostsPicturesFromTheServerFromTheTappedOne() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditPostActivity edit = open(EditPostActivity.getCallingIntent(main, null, null));
		// Two picked pictures are posted first, so the server holds a post with two pictures.
		pickFromGallery(edit, "g0.jpg");
		pickFromGallery(edit, "g1.jpg");
		String text = "两张图 " + System.nanoTime();
		send(edit, text);
		// Tapping the row's container in the Me tab opens the post's like and comment screen.
		CourseScreensTest.shown(myPosts(main), showMine(main, text), R.id.item_container).performClick();
		LikeandCommentActivity post = open(nextStarted(main));

		GridView grid = post.findViewById(R.id.gv_post_pic);
		assertEquals(2, grid.getAdapter().getCount());
		// Builds the grid's second cell and taps its picture, which opens the gallery at index 1.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_gvitem_pic).performClick();
		GalleryActivity gallery = open(nextStarted(post));
		TextView indicator = gallery.findViewById(R.id.tv_pager_indicator);
		assertEquals("2/2", indicator.getText().toString());
		ViewPager pager = gallery.findViewById(R.id.view_pager_pics);
		assertEquals(1, pager.getCurrentItem());
		// Waits until the pager has made both pages and each one shows the picture loaded from the
		// server.
		waitFor(() -> pager.getChildCount() == 2 && loaded(pager.getChildAt(0)) && loaded(pager.getChildAt(1)));
		pager.setCurrentItem(0);
		assertEquals("1/2", indicator.getText().toString());
	}
}
