package com.lorrivio.fitter.api;

import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.CourseActionDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Downloading a course's videos before playing: which actions are fetched and the progress told.
 */
@RunWith(RobolectricTestRunner.class)
public class PureActionDownloadTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * The three video URLs differ by name, so each fetched path belongs to one action; the type
	 * alone decides whether the action is fetched.
	 */
	private static CourseActionDTO action(int type, String name) {
		CourseActionDTO action = new CourseActionDTO();
		action.setActionType(type);
		action.setVideoIntroduceUrl("/media/video/" + name + "_intro.mp4");
		action.setVideoPreviewUrl("/media/video/" + name + "_preview.mp4");
		action.setMainViedoUrl("/media/video/" + name + "_main.mp4");
		return action;
	}

	@Test
	public void restActionsAreSkippedAndProgressRunsToTheEnd() {
		// Type 2 is a rest, placed first, between and last, so a rest is skipped wherever it sits;
		// types 1 and 3 are fetched.
		List<CourseActionDTO> actions = new ArrayList<CourseActionDTO>(Arrays.asList(
				action(2, "rest_first"), action(3, "plank"), action(2, "rest_between"), action(1, "crunch"), action(2, "rest_last")));
		List<Integer> progress = new ArrayList<Integer>();
		List<List<CourseActionDTO>> done = new ArrayList<List<CourseActionDTO>>();
		new PureActionDownload(RuntimeEnvironment.getApplication(), actions, new PureActionDownload.OnDownloadStateListener() {
			@Override
			public void downloading(int total, int current) {
				// The total is the full list size, rests included.
				assertEquals(5, total);
				progress.add(current);
			}

			@Override
			public void downloaded(List<CourseActionDTO> data) {
				done.add(data);
			}

			@Override
			public void startDownload() {
			}

			@Override
			public void cancelDownload() {
			}
		}).startDownload();
		// Here "done" may arrive after startDownload returns, so it is polled for. The empty case
		// below is reported before it returns.
		waitFor(() -> !done.isEmpty());

		for (int i : new int[] { 1, 3 }) {
			assertNotNull(actions.get(i).getIntroduceFilePath());
			assertNotNull(actions.get(i).getPreviewFilePath());
			assertNotNull(actions.get(i).getMainVideoFilePath());
		}
		assertNull(actions.get(0).getMainVideoFilePath());
		assertNull(actions.get(2).getMainVideoFilePath());
		assertNull(actions.get(2).getIntroduceFilePath());
		assertNull(actions.get(4).getMainVideoFilePath());
		// Progress is told once per fetched action with its list index (1 for plank, 3 for
		// crunch), then once with the total, 5, when the list is through.
		assertEquals(Arrays.asList(1, 3, 5), progress);
		// The paths are filled in on the caller's own objects, and the same actions come back to
		// the listener.
		assertEquals(actions, done.get(0));
	}

	@Test
	public void anEmptyListIsReportedDoneAtOnce() {
		List<List<CourseActionDTO>> done = new ArrayList<List<CourseActionDTO>>();
		// A null list counts as empty. "Done" is told once, with an empty list, before
		// startDownload returns, so no waiting is needed.
		new PureActionDownload(RuntimeEnvironment.getApplication(), null, new PureActionDownload.OnDownloadStateListener() {
			@Override public void downloading(int total, int current) { }
			@Override public void downloaded(List<CourseActionDTO> data) { done.add(data); }
			@Override public void startDownload() { }
			@Override public void cancelDownload() { }
		}).startDownload();
		assertEquals(1, done.size());
		assertTrue(done.get(0).isEmpty());
	}
}
