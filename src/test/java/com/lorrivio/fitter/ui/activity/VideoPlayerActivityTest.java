package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.open;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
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
import com.lorrivio.fitter.api.dto.InfoDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.model.CourseCommentData;
import com.lorrivio.fitter.ui.model.PlayListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Video player, opened by "play all" in the course summary.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	@Before
	public void setUp() throws Exception {
		CourseSummaryActivityTest.begin();
	}

	/** Course 晨间唤醒 (action, 15 s rest, action), played all from its summary: the player, open. */
	static VideoPlayerActivity openPlayer() throws Exception {
		CourseSummaryActivity summary = CourseSummaryActivityTest.openCourse(0);
		ListView list = summary.findViewById(R.id.lv_summary_list);
		waitFor(() -> list.getAdapter().getCount() == 2 + 3);
		summary.findViewById(R.id.fixed_header).performClick();
		return open(nextStarted(summary));
	}

	/** Plays the course straight through (each video ends at once, the 15 s rest counts down): the next intent. */
	static Intent playThrough(VideoPlayerActivity player) {
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoSurface));
		video.getOnCompletionListener().onCompletion(null);
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
		video.getOnCompletionListener().onCompletion(null);
		return nextStarted(player);
	}

	private static int sportScore() {
		final int[] score = { -1 };
		InfoAPI.queryInfo(new AQuery(RuntimeEnvironment.getApplication()), InfoAPI.INFO_TYPE_SCORE, AccountManager.getFitter().getAccesstoken(), new InfoAPI.InfoDetailCallback() {
			@Override
			public void onCodeSuccess(String url, InfoDTO info, AjaxStatus status) {
				score[0] = info.getElem().get(0).getTotal();
			}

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

	private static String text(VideoPlayerActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	/**
	 * 3 s of the first action, 10 s paused, the 15 s rest counted down and 2 s into the last action, back and on again.
	 * (Under Robolectric each one-second tick runs a few ms late, so a step may end just before a tick.)
	 */
	@Test
	public void playsEachActionInTurnWithItsControlsAndSendsTheTimesAtTheEnd() throws Exception {
		int sportBefore = sportScore();
		VideoPlayerActivity player = openPlayer();
		List<CourseActionDTO> actions = ((PlayListData) player.getIntent().getSerializableExtra("action_datas")).getList();
		VideoView videoView = player.findViewById(R.id.videoSurface);
		ShadowVideoView video = shadowOf(videoView);
		assertEquals("晨间唤醒", text(player, R.id.txtv_courseTitle));
		assertEquals(actions.get(0).getMainVideoFilePath(), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		player.findViewById(R.id.pause).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		player.findViewById(R.id.pause).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		player.findViewById(R.id.audio).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.vol_parent).getVisibility());
		((SeekBar) player.findViewById(R.id.audio_seek)).setProgress(2);
		assertEquals(2, ((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		video.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, player.findViewById(R.id.rest_container).getVisibility());
		assertEquals(View.GONE, videoView.getVisibility());
		assertEquals("15s", text(player, R.id.rest_timer));
		ShadowLooper.idleMainLooper(17, TimeUnit.SECONDS);
		assertEquals(actions.get(2).getMainVideoFilePath(), video.getVideoPath());
		assertEquals(View.VISIBLE, videoView.getVisibility());
		player.findViewById(R.id.prev).performClick();
		assertEquals("15s", text(player, R.id.rest_timer));
		player.findViewById(R.id.next).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		video.getOnCompletionListener().onCompletion(null);

		Intent comment = nextStarted(player);
		assertEquals(CourseCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertTrue(player.isFinishing());
		List<CourseActionDTO> played = ((CourseCommentData) comment.getSerializableExtra("comment_list")).getCommentList();
		assertTrue("3 s, the pause not counted: " + played.get(0).getPlayDuration(), played.get(0).getPlayDuration() >= 2 && played.get(0).getPlayDuration() <= 3);
		assertEquals(15, played.get(1).getPlayDuration());
		assertTrue("about 2 s: " + played.get(2).getPlayDuration(), played.get(2).getPlayDuration() >= 1 && played.get(2).getPlayDuration() <= 2);
		assertTrue(sportScore() > sportBefore);
	}
}
