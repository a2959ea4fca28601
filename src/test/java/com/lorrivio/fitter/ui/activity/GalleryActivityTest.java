package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.config.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Gallery, opened from a post's picture grid in Like and comment (reached from the Me tab).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		CourseSummaryActivityTest.login();
	}

	/** Posts that text with two pictures, as Edit post sends it. */
	private static void postWithTwoPictures(String text) throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		String[] pics = { EditPostActivityTest.picture(new File(dir, "g0.jpg")).getPath(), EditPostActivityTest.picture(new File(dir, "g1.jpg")).getPath() };
		boolean[] sent = new boolean[1];
		BusinessAPI.sendPost(new AQuery(RuntimeEnvironment.getApplication()), text, pics, AccountManager.getFitter().getAccesstoken(), new BusinessAPI.SendPostCallback() {
			@Override
			public void onCodeSuccess(String url, CodeDTO code, AjaxStatus status) {
				sent[0] = true;
			}

			@Override
			public void onCodeFailure(String url, CodeDTO code, AjaxStatus status) {
			}

			@Override
			public void onError(String url, AjaxStatus status) {
			}
		});
		waitFor(() -> sent[0]);
	}

	private static int positionOf(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof PostItemDTO && text.equals(((PostItemDTO) item).getContent())) {
				return i;
			}
		}
		return -1;
	}

	/** The picture is the server's 64 px placeholder, not AQuery's fallback. */
	private static boolean loaded(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
	}

	@Test
	public void showsAPostsPicturesFromTheServerFromTheTappedOne() throws Exception {
		String text = "两张图 " + System.nanoTime();
		postWithTwoPictures(text);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radioBtn_tab_me).performClick();
		ListView mine = ((PullToRefreshListView) main.findViewById(R.id.plv_myPost)).getRefreshableView();
		waitFor(() -> positionOf(mine, text) >= 0);
		CourseSummaryActivityTest.shown(mine, positionOf(mine, text), R.id.item_container).performClick();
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
