/*
 * Robolectric tests that walk the course flow against the test server as a seeded user. Gym plans
 * opens a course summary, which leads to the action preview, the video download, the player and
 * the comment screen. Each screen is opened from the intent the previous one started, taken with
 * nextStarted and passed to open, so the extras travel as the app sends them. Helpers scroll list
 * rows into view before clicking them, read the play lists out of intents, and query the sport
 * score through InfoAPI. The player is driven by advancing the main looper's clock and by calling
 * the video view's shadow listeners by hand.
 */
package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.InfoAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.api.dto.InfoDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.model.CourseCommentData;
import com.lorrivio.fitter.ui.model.PlayListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A course from Gym plans on: course summary, action preview, video download, video player and course comment, as the
 * seeded user 13800000001. Course 晨间唤醒 has an action, a 15 s rest and an action.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

	/**
	 * Every test runs against a fresh server as the same seeded user.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.logIn("13800000001");
	}

	/**
	 * The view with that id in the list's row at that position, scrolled into sight and laid out: ButterKnife's clicks
	 * are only enabled again through the window of an attached view.
	 */
	static View shown(ListView list, int position, int id) {
		// setSelection brings the row into the visible range and idling the main looper lays it
		// out, so its child index is the position minus the first visible position.
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	/** Opens Gym plans, taps the plan in that row and opens the course summary it starts, once its actions are in. */
	private static CourseSummaryActivity openCourse(int row) throws Exception {
		GymPlansActivity plans = Robolectric.buildActivity(GymPlansActivity.class).setup().get();
		ListView list = plans.findViewById(R.id.lv_plan);
		// Gym plans loads its list from the server, so the test waits for the four plans.
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Tapping a plan's picture starts the course summary, which is then opened from that
		// intent.
		shown(list, row, R.id.img_plan).performClick();
		CourseSummaryActivity summary = open(nextStarted(plans));
		ListView actions = summary.findViewById(R.id.lv_summary_list);
		// Two leading rows plus the course's three items: an action, a rest and an action.
		waitFor(() -> actions.getAdapter().getCount() == 2 + 3);
		return summary;
	}

	/** The action row at index i, below the spacer and the sticky header. */
	private static View actionRow(CourseSummaryActivity summary, int i) {
		// The index is offset by the two leading rows, so i = 0 is the first action and i = 1 is
		// the rest.
		return shown((ListView) summary.findViewById(R.id.lv_summary_list), 2 + i, R.id.action_text_prarnet);
	}

	private static ActionPreviewActivity openPreview() throws Exception {
		CourseSummaryActivity summary = openCourse(0);
		// Tapping the first action row starts the preview.
		actionRow(summary, 0).performClick();
		return open(nextStarted(summary));
	}

	private static VideoPlayerActivity openPlayer() throws Exception {
		CourseSummaryActivity summary = openCourse(0);
		// Tapping the fixed header downloads the course videos and then starts the player, which
		// is opened here.
		summary.findViewById(R.id.fixed_header).performClick();
		return open(nextStarted(summary));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static List<CourseActionDTO> playList(Intent intent) {
		// The play list travels as a serialised PlayListData under action_datas.
		return ((PlayListData) intent.getSerializableExtra("action_datas")).getList();
	}

	private static int sportScore() {
		// A one-element array lets the callback write the result; -1 means no answer yet.
		int[] score = { -1 };
		InfoAPI.queryInfo(new AQuery(RuntimeEnvironment.getApplication()), InfoAPI.INFO_TYPE_SCORE, AccountManager.getFitter().getAccesstoken(), new InfoAPI.InfoDetailCallback() {
			@Override
			public void onCodeSuccess(String url, InfoDTO info, AjaxStatus status) {
				// The score is the total of the first element of the info answer.
				score[0] = info.getElem().get(0).getTotal();
			}

			// On failure or error nothing is written, so the wait below keeps polling.
			@Override
			public void onCodeFailure(String url, CodeDTO code, AjaxStatus status) {
			}

			@Override
			public void onError(String url, AjaxStatus status) {
			}
		});
		waitFor(() -> score[0] >= 0);
		return score[0];
	}

	@Test
	public void courseSummaryShowsTheCourseOpensPreviewAndPlayerAndGoesBackToPlans() throws Exception {
		CourseSummaryActivity summary = openCourse(0);
		// The ll_blur area's background turns into a BitmapDrawable once its image is ready.
		waitFor(() -> summary.findViewById(R.id.ll_blur).getBackground() instanceof BitmapDrawable);
		// The rest row has no preview, so it shows a toast instead of starting a screen.
		actionRow(summary, 1).performClick();
		assertEquals("休息没有动作预览", ShadowToast.getTextOfLatestToast());
		actionRow(summary, 0).performClick();
		Intent preview = nextStarted(summary);
		assertEquals(ActionPreviewActivity.class.getName(), preview.getComponent().getClassName());
		CourseActionDTO action = (CourseActionDTO) preview.getSerializableExtra("course_action");
		assertEquals("开合跳", action.getActionTitle());
		// The preview video was saved to a file before the preview screen was started.
		assertTrue(new File(action.getPreviewFilePath()).isFile());

		// The header first shows the download progress and starts the player only once the text
		// reads 100%.
		summary.findViewById(R.id.fixed_header).performClick();
		assertEquals(View.VISIBLE, summary.findViewById(R.id.fixed_download_progress).getVisibility());
		Intent player = nextStarted(summary);
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("已下载:100%", text(summary.findViewById(R.id.txtv_fixed_progress)));
		// All three items, the rest included, go to the player, and the last action has its video
		// file.
		assertEquals(3, playList(player).size());
		assertNotNull(playList(player).get(2).getMainVideoFilePath());

		// Going back from the summary finishes it and starts Gym plans again.
		summary.findViewById(R.id.tv_titleBar_back).performClick();
		assertTrue(summary.isFinishing());
		assertEquals(GymPlansActivity.class.getName(), nextStarted(summary).getComponent().getClassName());
	}

	@Test
	public void courseSummaryRefusesALockedCourseAndOfflineServesItsCaches() throws Exception {
		// Plan row 2 is locked for this user, so tapping play only shows the no-permission toast.
		openCourse(2).findViewById(R.id.fixed_header).performClick();
		assertEquals("没有权限播放该视频", ShadowToast.getTextOfLatestToast());

		// Playing course 1 online first downloads its videos; nextStarted takes the player it then
		// starts.
		CourseSummaryActivity online = openCourse(1);
		online.findViewById(R.id.fixed_header).performClick();
		nextStarted(online);
		ConnectivityManager cm = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app treats the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		CourseSummaryDTO course = (CourseSummaryDTO) online.getIntent().getSerializableExtra("course_data");
		// A new summary for the same course, built from the online summary's own extra.
		CourseSummaryActivity offline = open(CourseSummaryActivity.getCallingIntent(online, course));
		// Offline, the list still has the two leading rows and the three items, served from the
		// caches.
		assertEquals(2 + 3, ((ListView) offline.findViewById(R.id.lv_summary_list)).getAdapter().getCount());
		offline.findViewById(R.id.fixed_header).performClick();
		// Offline, the header starts the player with the cached video path already filled in.
		Intent player = shadowOf(offline).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertNotNull(playList(player).get(0).getMainVideoFilePath());
	}

	@Test
	public void actionPreviewPlaysThePreviewOverTheBackgroundAndPlayAllOpensTheDownload() throws Exception {
		ActionPreviewActivity preview = openPreview();
		CourseActionDTO action = (CourseActionDTO) preview.getIntent().getSerializableExtra("course_action");
		ShadowVideoView video = shadowOf((VideoView) preview.findViewById(R.id.action_video));
		// The preview plays from the file the summary downloaded and has already started.
		assertEquals(action.getPreviewFilePath(), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("开合跳", text(preview.findViewById(R.id.tv_titleBar_title)));
		// The intro line is the action title, two spaces, and the action's length in seconds.
		assertEquals("开合跳  30s", text(preview.findViewById(R.id.action_intro)));
		waitFor(() -> preview.findViewById(R.id.rl_root).getBackground() instanceof BitmapDrawable);

		// Play all goes through the download screen and passes the whole three-item list.
		preview.findViewById(R.id.action_introduce_btn_play_all).performClick();
		Intent download = nextStarted(preview);
		assertEquals(VideoDownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(3, playList(download).size());
	}

	@Test
	public void videoDownloadShowsProgressThenOpensThePlayerAndLeavingCancels() throws Exception {
		ActionPreviewActivity preview = openPreview();
		preview.findViewById(R.id.action_introduce_btn_play_all).performClick();
		Intent intent = nextStarted(preview);
		// Opening the download screen runs the download to the end, after which the screen starts
		// the player and finishes.
		VideoDownloadActivity download = open(intent);
		Intent player = nextStarted(download);
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("... 100% ...", text(download.findViewById(R.id.txtView_progress)));
		assertTrue(download.isFinishing());
		assertNotNull(playList(player).get(0).getMainVideoFilePath());
		assertNotNull(playList(player).get(2).getMainVideoFilePath());

		// A second download screen from the same intent is created and destroyed before it can
		// finish.
		ActivityController<VideoDownloadActivity> left = Robolectric.buildActivity(VideoDownloadActivity.class, intent).create();
		left.destroy();
		int[] spins = new int[1];
		// Polls a hundred times, giving any pending download work the chance to run.
		waitFor(() -> ++spins[0] > 100);
		// Once destroyed, the screen must not start anything.
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	/**
	 * 3 s of the first action, 10 s paused, the rest counted down and 2 s into the last action, back and on again.
	 * (Under Robolectric each one-second tick runs a few ms late, so a step may end just before a tick.)
	 */
	@Test
	public void videoPlayerPlaysEachActionInTurnWithItsControlsAndSendsTheTimesAtTheEnd() throws Exception {
		// The score before playing, so the end of the test can check that finishing the course
		// added to it.
		int sportBefore = sportScore();
		VideoPlayerActivity player = openPlayer();
		List<CourseActionDTO> actions = playList(player.getIntent());
		VideoView videoView = player.findViewById(R.id.videoSurface);
		ShadowVideoView video = shadowOf(videoView);
		assertEquals("晨间唤醒", text(player.findViewById(R.id.txtv_courseTitle)));
		assertEquals(actions.get(0).getMainVideoFilePath(), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Three seconds of play on the main looper's clock, where the player's one-second ticks
		// run.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		player.findViewById(R.id.pause).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		// Ten seconds while paused, which must not count toward the first action's time.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		player.findViewById(R.id.pause).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		player.findViewById(R.id.audio).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.vol_parent).getVisibility());
		((SeekBar) player.findViewById(R.id.audio_seek)).setProgress(2);
		assertEquals(2, ((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		// The first action's video ends, so the 15 s rest shows in place of the video.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, player.findViewById(R.id.rest_container).getVisibility());
		assertEquals(View.GONE, videoView.getVisibility());
		assertEquals("15s", text(player.findViewById(R.id.rest_timer)));
		// 17 s covers the 15 s rest plus about 2 s of the last action, whose video is then
		// playing.
		ShadowLooper.idleMainLooper(17, TimeUnit.SECONDS);
		assertEquals(actions.get(2).getMainVideoFilePath(), video.getVideoPath());
		assertEquals(View.VISIBLE, videoView.getVisibility());
		// Prev goes back to the rest, which restarts at 15 s, and next skips the rest and plays
		// the last action again.
		player.findViewById(R.id.prev).performClick();
		assertEquals("15s", text(player.findViewById(R.id.rest_timer)));
		player.findViewById(R.id.next).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The last action's completion ends the course: the player starts the comment screen and
		// finishes.
		video.getOnCompletionListener().onCompletion(null);

		Intent comment = nextStarted(player);
		assertEquals(CourseCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertTrue(player.isFinishing());
		List<CourseActionDTO> played = ((CourseCommentData) comment.getSerializableExtra("comment_list")).getCommentList();
		// A step may end just before a tick, so each played time may fall one second short.
		assertTrue("3 s, the pause not counted: " + played.get(0).getPlayDuration(), played.get(0).getPlayDuration() >= 2 && played.get(0).getPlayDuration() <= 3);
		// The rest counts as its full 15 s.
		assertEquals(15, played.get(1).getPlayDuration());
		assertTrue("about 2 s: " + played.get(2).getPlayDuration(), played.get(2).getPlayDuration() >= 1 && played.get(2).getPlayDuration() <= 2);
		assertTrue(sportScore() > sportBefore);
	}

	@Test
	public void courseCommentListsThePlayedActionsAndSharesReplaysOrInvites() throws Exception {
		VideoPlayerActivity player = openPlayer();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoSurface));
		// The first action ends, the 16 s let the rest run out and start the last action, and that
		// action's completion starts the comment screen.
		video.getOnCompletionListener().onCompletion(null);
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		video.getOnCompletionListener().onCompletion(null);
		CourseCommentActivity comment = open(nextStarted(player));
		assertEquals("晨间唤醒", text(comment.findViewById(R.id.title)));
		ListView list = comment.findViewById(R.id.action_list);
		// One row for each played item, the rest included.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("徒手深蹲", text(shown(list, 2, R.id.action_name)));
		// Marks the first action as feeling good, which shows as feel id 1 in the shared list,
		// while the untouched rest stays at 0.
		shown(list, 0, R.id.feel_good).performClick();

		comment.findViewById(R.id.invite).performClick();
		assertEquals(InviteFriendActivity.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());
		comment.findViewById(R.id.share).performClick();
		Intent share = shadowOf(comment).getNextStartedActivity();
		List<CourseActionDTO> played = ((CourseCommentData) share.getSerializableExtra("comment_list")).getCommentList();
		assertEquals(1, played.get(0).getFeelId());
		assertEquals(0, played.get(1).getFeelId());
		// The total seconds of all three items, which the post text must state.
		int seconds = played.get(0).getPlayDuration() + played.get(1).getPlayDuration() + played.get(2).getPlayDuration();
		EditPostActivity post = open(share);
		assertEquals("我刚刚练习了《晨间唤醒》课程，运动时间为：" + seconds + "秒!", ((EditText) post.findViewById(R.id.edit_text_content)).getText().toString());

		// Doing the course again starts the player with the same three items and closes the
		// comment screen.
		comment.findViewById(R.id.doAgain).performClick();
		Intent again = shadowOf(comment).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(3, playList(again).size());
		assertTrue(comment.isFinishing());
	}
}
