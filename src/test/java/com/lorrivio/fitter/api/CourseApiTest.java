package com.lorrivio.fitter.api;

import static org.junit.Assert.assertEquals;

import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.callback.FileDownloadCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The media a course names, fetched through DownloadManager as CourseSummaryActivity and
 * PureActionDownload fetch them: a file the server lacks comes back as an error with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseApiTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void aMissingFileIsADownloadErrorWithItsCodeNotADownloadedFile() {
		Object[] got = new Object[1];
		new DownloadManager(RuntimeEnvironment.getApplication()).downloadFile("http://api.fitness.example/media/none.mp4", 0,
				new FileDownloadCallBack() {
					@Override public void onFileDownloaded(String u, File file) { got[0] = file; }
					@Override public void onFileDownloadError(int code, String u) { got[0] = code; }
				});
		TestSupport.waitFor(() -> got[0] != null);
		assertEquals(404, got[0]);
	}
}
