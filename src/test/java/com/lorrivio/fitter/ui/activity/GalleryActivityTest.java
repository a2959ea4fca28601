package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Gallery, opened from a post's picture grid in Like and comment (reached from the Me tab).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	@Before
	public void setUp() throws Exception {
		CourseSummaryActivityTest.begin();
	}

	/** The picture is the server's 64 px placeholder, not AQuery's fallback. */
	private static boolean loaded(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
	}

	@Test
	public void showsAPostsPicturesFromTheServerFromTheTappedOne() throws Exception {
		String text = "两张图 " + System.nanoTime();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditPostActivity edit = open(EditPostActivity.getCallingIntent(main, null, null));
		((EditText) edit.findViewById(R.id.edit_text_content)).setText(text);
		EditPostActivityTest.pickFromGallery(edit, "g0.jpg");
		EditPostActivityTest.pickFromGallery(edit, "g1.jpg");
		ShadowLooper.idleMainLooper();
		edit.findViewById(R.id.btn_send).performClick();
		waitFor(edit::isFinishing);
		main.findViewById(R.id.radioBtn_tab_me).performClick();
		ListView mine = ((PullToRefreshListView) main.findViewById(R.id.plv_myPost)).getRefreshableView();
		waitFor(() -> EditPostActivityTest.positionOf(mine, text) >= 0);
		CourseSummaryActivityTest.shown(mine, EditPostActivityTest.positionOf(mine, text), R.id.item_container).performClick();
		LikeandCommentActivity post = open(nextStarted(main));

		GridView grid = post.findViewById(R.id.gv_post_pic);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_gvitem_pic).performClick();
		GalleryActivity gallery = open(nextStarted(post));
		assertEquals("2/2", ((TextView) gallery.findViewById(R.id.tv_pager_indicator)).getText().toString());
		ViewPager pager = gallery.findViewById(R.id.view_pager_pics);
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> pager.getChildCount() == 2 && loaded((ImageView) pager.getChildAt(0)) && loaded((ImageView) pager.getChildAt(1)));
		pager.setCurrentItem(0);
		assertEquals("1/2", ((TextView) gallery.findViewById(R.id.tv_pager_indicator)).getText().toString());
	}
}
