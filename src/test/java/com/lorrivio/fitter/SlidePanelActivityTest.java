/*
 * Robolectric test that the old slide panel activity accepts the course summary's calling intent
 * and shows the course title. The course is parsed from JSON into a CourseSummaryDTO, and the
 * intent is built by CourseSummaryActivity.getCallingIntent and then redirected to
 * SlidePanelActivity.
 */
package com.lorrivio.fitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;

import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.ui.activity.CourseSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The old SlidePanelActivity is the course summary under another name.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidePanelActivityTest {

	@Test
	public void opensAsTheCourseSummary() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CourseSummaryDTO course = com.alibaba.fastjson.JSON.parseObject(
				"{\"fid\":1,\"ftitle\":\"晨间唤醒\",\"lock\":false,\"url\":\"https://admin.coursehost.example/user/videol/fid=1\"}",
				CourseSummaryDTO.class);
		// setClass keeps the extras of the calling intent and changes only the target activity.
		SlidePanelActivity panel = TestSupport.open(CourseSummaryActivity.getCallingIntent(context, course)
				.setClass(context, SlidePanelActivity.class));
		// The activity stays open, so it accepted the extras it was given.
		assertFalse(panel.isFinishing());
		assertEquals("晨间唤醒", ((TextView) panel.findViewById(R.id.tv_titleBar_title)).getText().toString());
	}
}
