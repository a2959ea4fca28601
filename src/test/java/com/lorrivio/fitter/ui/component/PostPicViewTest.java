/*
 * Drives Edit post in a Robolectric run against the test server, with a user logged in, and checks
 * the PostPicView grid as pictures are picked. Pictures arrive through the shared gallery helper
 * and through the add slot's own pick intent. The grid starts empty, keeps a trailing add slot
 * while fewer than three pictures are held, and stays unchanged once three are held.
 */
package com.lorrivio.fitter.ui.component;

import static com.lorrivio.fitter.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridLayout;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.ui.activity.EditPostActivity;
import com.lorrivio.fitter.ui.activity.PostScreensTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * The pictures of a new post, as Edit post adds them from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPicViewTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.logIn("13800000001");
	}

	@Test
	public void holdsAtMostThreePicturesAndOffersTheAddSlotOnlyBelowThat() throws Exception {
		EditPostActivity post = open(EditPostActivity.getCallingIntent(RuntimeEnvironment.getApplication(), null, null));
		PostPicView pics = post.findViewById(R.id.post_pic_view_pics);
		GridLayout grid = pics.findViewById(R.id.grid_layout_pics_container);
		// A post without pictures shows an empty grid, with not even the add slot.
		assertEquals("no add slot without a picture", 0, grid.getChildCount());

		PostScreensTest.pickFromGallery(post, "p0.jpg");
		// One picture plus the add slot, which always stays the last child.
		assertEquals(2, grid.getChildCount());
		assertEquals(R.id.img_view_add, grid.getChildAt(1).getId());
		pics.findViewById(R.id.img_view_add).performClick();
		Intent pick = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result is fed back as the gallery would send it: a file under the app's files
		// dir becomes the second picture, so the grid holds two pictures and the slot.
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(PostScreensTest.picture(new File(post.getFilesDir(), "p1.jpg")))));
		assertEquals(3, grid.getChildCount());

		PostScreensTest.pickFromGallery(post, "p2.jpg");
		assertEquals("three pictures, no add slot", 3, grid.getChildCount());
		// The three paths are kept so a fourth pick can be shown to change nothing, and addPic
		// refuses even a path already held once the grid is full.
		String[] three = pics.getPicPaths();
		PostScreensTest.pickFromGallery(post, "p3.jpg");
		assertEquals(Arrays.asList(three), Arrays.asList(pics.getPicPaths()));
		assertFalse(pics.addPic(three[0]));
	}
}
