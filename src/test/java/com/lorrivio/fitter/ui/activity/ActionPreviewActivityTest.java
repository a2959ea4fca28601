package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.ui.model.PlayListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Action preview, opened from a row of the course summary.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionPreviewActivityTest {

	@Before
	public void setUp() throws Exception {
		CourseSummaryActivityTest.begin();
	}

	/** Course 晨间唤醒's first row, tapped in its summary: the preview screen, open. */
	static ActionPreviewActivity openPreview() throws Exception {
		CourseSummaryActivity summary = CourseSummaryActivityTest.openCourse(0);
		ListView list = summary.findViewById(R.id.lv_summary_list);
		waitFor(() -> list.getAdapter().getCount() == 2 + 3);
		CourseSummaryActivityTest.actionRow(summary, 0).performClick();
		return open(nextStarted(summary));
	}

	@Test
	public void playsTheDownloadedPreviewOverTheBackgroundAndPlayAllOpensTheDownload() throws Exception {
		ActionPreviewActivity preview = openPreview();
		CourseActionDTO action = (CourseActionDTO) preview.getIntent().getSerializableExtra("course_action");
		VideoView video = preview.findViewById(R.id.action_video);
		assertEquals(action.getPreviewFilePath(), shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertEquals("开合跳", ((TextView) preview.findViewById(R.id.tv_titleBar_title)).getText().toString());
		assertEquals("开合跳  30s", ((TextView) preview.findViewById(R.id.action_intro)).getText().toString());
		waitFor(() -> preview.findViewById(R.id.rl_root).getBackground() instanceof BitmapDrawable);

		preview.findViewById(R.id.action_introduce_btn_play_all).performClick();
		Intent download = nextStarted(preview);
		assertEquals(VideoDownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(3, ((PlayListData) download.getSerializableExtra("action_datas")).getList().size());
	}
}
