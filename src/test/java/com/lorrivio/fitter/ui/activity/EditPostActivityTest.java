package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Edit post, opened from the friend circle's post actions (and, prefilled, from Course comment).
 */
@RunWith(RobolectricTestRunner.class)
public class EditPostActivityTest {

	@Before
	public void setUp() throws Exception {
		CourseSummaryActivityTest.begin();
	}

	/** A small JPEG written to that file, as a camera or the gallery would leave it. */
	public static File picture(File file) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Taps the gallery button and gives back a new picture in the app's files folder as the picked one. */
	public static void pickFromGallery(EditPostActivity post, String name) throws IOException {
		ShadowLooper.idleMainLooper();
		post.findViewById(R.id.img_btn_gallery).performClick();
		Intent pick = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File file = picture(new File(post.getFilesDir(), name));
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Position in the Me tab's list of the post with that text, or -1. */
	static int positionOf(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof PostItemDTO && text.equals(((PostItemDTO) item).getContent())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void postsTextAndPicturesThatThenShowInTheMeTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radioBtn_tab_friend_circle).performClick();
		main.findViewById(R.id.imgBtn_add_msg).performClick();
		main.findViewById(R.id.btn_picture).performClick();
		EditPostActivity post = open(nextStarted(main));

		String text = "拉伸之后 " + System.nanoTime();
		((EditText) post.findViewById(R.id.edit_text_content)).setText(text);
		pickFromGallery(post, "picked.jpg");
		ShadowLooper.idleMainLooper();
		post.findViewById(R.id.img_btn_camera).performClick();
		Intent camera = shadowOf(post).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(2, ((PostPicView) post.findViewById(R.id.post_pic_view_pics)).getPicPaths().length);

		ShadowLooper.idleMainLooper();
		post.findViewById(R.id.btn_send).performClick();
		waitFor(post::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.radioBtn_tab_me).performClick();
		ListView mine = ((PullToRefreshListView) main.findViewById(R.id.plv_myPost)).getRefreshableView();
		waitFor(() -> positionOf(mine, text) >= 0);
		assertEquals(2, ((PostItemDTO) mine.getItemAtPosition(positionOf(mine, text))).getPics().split(";").length);

		EditPostActivity cancelled = open(EditPostActivity.getCallingIntent(main, null, null));
		cancelled.findViewById(R.id.btn_cancel).performClick();
		assertTrue(cancelled.isFinishing());
	}

	/** Edit post as Course comment opens it, for a course whose actions were played for these seconds. */
	private static String prefilled(Context context, int... seconds) throws Exception {
		ArrayList<CourseActionDTO> played = new ArrayList<CourseActionDTO>();
		for (int s : seconds) {
			CourseActionDTO action = new CourseActionDTO();
			action.setPlayDuration(s);
			played.add(action);
		}
		CourseSummaryDTO course = new CourseSummaryDTO();
		course.setCourseTitle("核心燃脂");
		EditPostActivity post = open(EditPostActivity.getCallingIntent(context, new CourseCommentData(played), course));
		return ((EditText) post.findViewById(R.id.edit_text_content)).getText().toString();
	}

	@Test
	public void thePlayTimesAreSummedIntoMinutesAndSeconds() throws Exception {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		assertEquals("我刚刚练习了《核心燃脂》课程，运动时间为：2分5秒!", prefilled(context, 100, 15, 10));
		assertEquals("我刚刚练习了《核心燃脂》课程，运动时间为：45秒!", prefilled(context, 30, 15));
		assertEquals("我刚刚练习了《核心燃脂》课程，运动时间为：1分0秒!", prefilled(context, 60));
	}
}
