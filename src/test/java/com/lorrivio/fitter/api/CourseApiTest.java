package com.lorrivio.fitter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.TestSupport.Reply;
import com.lorrivio.fitter.api.callback.FileDownloadCallBack;
import com.lorrivio.fitter.api.dto.ActionListDTO;
import com.lorrivio.fitter.api.dto.BroadcastDTO;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The course catalogue (CourseAPI) and the media it names, fetched through DownloadManager as
 * CourseSummaryActivity and PureActionDownload fetch them.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseApiTest {

	private AQuery aq;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		aq = new AQuery(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theCatalogueNamesActionsWhoseMediaDownload() {
		Reply<BroadcastDTO> broadcast = new Reply<BroadcastDTO>();
		CourseAPI.broadcast(aq, TestSupport.visitor(), new CourseAPI.BroadcastCallback() {
			@Override public void onCodeSuccess(String url, BroadcastDTO dto, AjaxStatus s) { broadcast.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { broadcast.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { broadcast.httpError = s.getCode(); }
		});
		assertTrue("PlanPagerView reads [2]", broadcast.ok().getLuobo().size() >= 3);
		assertNotNull(broadcast.dto.getRecommend().getPic1080());
		CourseSummaryDTO course = broadcast.dto.getLuobo().get(0);

		Reply<ActionListDTO> actions = new Reply<ActionListDTO>();
		CourseAPI.actions(aq, course.getActionsUrl(), null, new CourseAPI.ActionCallback() {
			@Override public void onCodeSuccess(String url, ActionListDTO dto, AjaxStatus s) { actions.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { actions.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { actions.httpError = s.getCode(); }
		});
		CourseActionDTO action = actions.ok().getActions().get(0);
		assertEquals(course.getCourseId(), action.getPlanId());
		Set<String> videos = new HashSet<String>();
		videos.add(action.getVideoIntroduceUrl());
		videos.add(action.getVideoPreviewUrl());
		videos.add(action.getMainViedoUrl());
		assertEquals("the main video is told apart by its URL", 3, videos.size());

		assertTrue(download("http://api.fitness.example" + action.getMainViedoUrl()).length() > 0);
		assertTrue(download("http://admin.example" + course.getCourseBg()).length() > 0);
		assertEquals(null, download("http://api.fitness.example/media/none.mp4"));
	}

	/** The downloaded file, or null when DownloadManager reports an error (404 here). */
	private static File download(String url) {
		Object[] got = new Object[1];
		new DownloadManager(RuntimeEnvironment.getApplication()).downloadFile(url, 0, new FileDownloadCallBack() {
			@Override public void onFileDownloaded(String u, File file) { got[0] = file; }
			@Override public void onFileDownloadError(int code, String u) { got[0] = code; }
		});
		TestSupport.waitFor(() -> got[0] != null);
		if (got[0] instanceof Integer) {
			assertEquals(404, got[0]);
			return null;
		}
		return (File) got[0];
	}
}
