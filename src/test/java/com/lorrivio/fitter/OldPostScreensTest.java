/*
 * Robolectric tests of two old post screens against the test server. The editor receives a picture
 * through a gallery result that the test feeds back, sends the text and the picture, and the topic
 * the server stored is then checked. The filter screen takes a path array and a position, applies
 * a filter, and returns the path of a new, non-empty file. picture() writes the small PNG that
 * both tests use.
 */
package com.lorrivio.fitter;

import static com.lorrivio.fitter.TestSupport.logInNewUser;
import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.topic;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.lorrivio.fitter.ui.component.PostPicView;
import com.lorrivio.fitter.util.JSONUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The old post screens: root EditPostActivity posts text and pictures, LandscapingPicActivity
 * filters the pictures it is given and hands them back.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPostScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void editPostSendsTextAndAPickedPicture() throws Exception {
		String token = logInNewUser().getAccesstoken();
		EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.edit_text_content)).setText("old post");
		// The gallery button starts a picker, and answering its intent with RESULT_OK and a file
		// URI delivers the picked picture.
		edit.findViewById(R.id.img_btn_gallery).performClick();
		shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.png"))));
		// The picked file shows as one picture in the post's picture view.
		assertEquals(1, ((PostPicView) edit.findViewById(R.id.post_pic_view_pics)).getPicPaths().length);

		edit.findViewById(R.id.btn_send).performClick();
		// Sending ends with the editor finishing and showing the success toast.
		waitFor(edit::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		JSONObject post = topic(token);
		assertEquals("old post", JSONUtil.getString(post, "content"));
		// The stored post must point to an uploaded copy under the server's upload path, not to
		// the local file.
		assertTrue(JSONUtil.getString(post, "pics").startsWith("/upload/"));
	}

	@Test
	public void landscapingSavesTheFilteredPictureAndHandsBackItsPath() throws Exception {
		String original = picture("shot.png").getAbsolutePath();
		// These are the extras the filter screen reads: the picture paths and the index of the one
		// shown.
		LandscapingPicActivity landscaping = TestSupport.open(new Intent(context, LandscapingPicActivity.class)
				.putExtra("pics_path_array", new String[] { original }).putExtra("pic_position", 0));
		landscaping.findViewById(R.id.radio_btn_filter_amber).performClick();
		landscaping.findViewById(R.id.btn_ok).performClick();
		waitFor(landscaping::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(landscaping).getResultCode());
		String[] paths = shadowOf(landscaping).getResultIntent().getStringArrayExtra("pics_path_array");
		assertEquals(1, paths.length);
		// The result is a new file rather than an overwrite of the given picture.
		assertNotEquals(original, paths[0]);
		assertTrue(new File(paths[0]).isFile());
		assertFalse(new File(paths[0]).length() == 0);
	}

	/**
	 * Writes a blank 8 by 8 ARGB bitmap as PNG into the cache directory under that name, replacing
	 * any earlier file of that name, and returns the file.
	 */
	private File picture(String name) throws Exception {
		File file = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
