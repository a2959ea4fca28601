package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.ui.model.PlayListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Video download, opened by the action preview's "play all".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadActivityTest {

	@Before
	public void setUp() throws Exception {
		CourseSummaryActivityTest.begin();
	}

	@Test
	public void showsProgressThenOpensThePlayerAndLeavingCancels() throws Exception {
		ActionPreviewActivity preview = ActionPreviewActivityTest.openPreview();
		preview.findViewById(R.id.action_introduce_btn_play_all).performClick();
		Intent intent = nextStarted(preview);

		VideoDownloadActivity download = Robolectric.buildActivity(VideoDownloadActivity.class, intent).setup().get();
		TextView progress = download.findViewById(R.id.txtView_progress);
		Intent player = nextStarted(download);
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("... 100% ...", progress.getText().toString());
		assertTrue(download.isFinishing());
		List<CourseActionDTO> actions = ((PlayListData) player.getSerializableExtra("action_datas")).getList();
		assertNotNull(actions.get(0).getMainVideoFilePath());
		assertNotNull(actions.get(2).getMainVideoFilePath());

		ActivityController<VideoDownloadActivity> left = Robolectric.buildActivity(VideoDownloadActivity.class, intent).create();
		left.destroy();
		int[] spins = new int[1];
		waitFor(() -> ++spins[0] > 100);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}
}
