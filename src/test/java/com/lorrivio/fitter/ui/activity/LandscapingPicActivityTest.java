package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.ui.component.PostPicView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Picture filters, opened by a picture of Edit post.
 */
@RunWith(RobolectricTestRunner.class)
public class LandscapingPicActivityTest {

	@Before
	public void setUp() throws Exception {
		CourseSummaryActivityTest.begin();
	}

	@Test
	public void pagesFiltersDeletesAndGivesThePicturesBackToEditPost() throws Exception {
		EditPostActivity post = open(EditPostActivity.getCallingIntent(RuntimeEnvironment.getApplication(), null, null));
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			EditPostActivityTest.pickFromGallery(post, name);
		}
		PostPicView pics = post.findViewById(R.id.post_pic_view_pics);
		String[] chosen = pics.getPicPaths();
		pics.findViewById(R.id.img_view_1).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(0x1002, forResult.requestCode);
		LandscapingPicActivity filters = open(forResult.intent);
		TextView indicator = filters.findViewById(R.id.tv_pager_indicator);
		assertEquals("2/3", indicator.getText().toString());

		View bar = filters.findViewById(R.id.filter_select_view);
		assertEquals(View.GONE, bar.getVisibility());
		filters.findViewById(R.id.toggle_btn_filter_selector_visibility).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, bar.getVisibility());
		filters.findViewById(R.id.toggle_btn_filter_selector_visibility).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, bar.getVisibility());

		filters.findViewById(R.id.img_btn_delete).performClick();
		assertEquals("2/2", indicator.getText().toString());
		((ViewPager) filters.findViewById(R.id.view_pager_pics_filter)).setCurrentItem(0);
		assertEquals("1/2", indicator.getText().toString());
		filters.findViewById(R.id.radio_btn_filter_black).performClick();
		ShadowLooper.idleMainLooper();
		filters.findViewById(R.id.btn_ok).performClick();
		waitFor(filters::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
		String[] back = shadowOf(filters).getResultIntent().getStringArrayExtra("pics_path_array");
		assertEquals(2, back.length);
		assertNotEquals("the filtered picture is saved anew", chosen[0], back[0]);
		assertTrue(new File(back[0]).isFile());
		assertEquals(chosen[2], back[1]);
		shadowOf(post).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
		assertArrayEquals(back, pics.getPicPaths());
	}
}
