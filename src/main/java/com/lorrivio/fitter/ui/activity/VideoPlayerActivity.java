/*
 * Plays a course as an ordered list of actions taken from the intent, with mIndex pointing at the
 * current one. playAction either loads that action's video into the VideoView or shows the
 * countdown panel for a rest action, and playNext advances or ends the course. mTicker runs on the
 * main Handler once a second while the course is running. It adds a second to the current action's
 * play duration unless paused and counts rest actions down. endCourse runs once: it stops ticking
 * and playback, uploads the per-action durations with courseLog, then opens the comment screen and
 * finishes.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.api.dto.WXShareDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.model.CourseCommentData;
import com.lorrivio.fitter.ui.model.PlayListData;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程播放.
 * 说明：依次播放每个动作已下载的主视频，休息动作显示倒计时；记录每个动作的播放时长（秒），
 * 播放完毕后上传运动记录并进入课程评价
 */
public class VideoPlayerActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Extra keys shared by getCallingIntent and onCreate, which must use the same names.
     */
    private static final String INTENT_EXTRA_SUMMARY_DATA = "summary_data";
    private static final String INTENT_EXTRA_ACTIONS = "action_datas";

    // 休息动作的类型
    private static final int ACTION_TYPE_REST = 2;

    @InjectView(R.id.videoSurface)
    VideoView mVideoView;
    @InjectView(R.id.rest_container)
    View mRestContainer;
    @InjectView(R.id.rest_timer)
    TextView mTVRestTimer;
    @InjectView(R.id.videoIntroduce)
    TextView mTVIntroduce;
    @InjectView(R.id.txtv_courseTitle)
    TextView mTVCourseTitle;
    @InjectView(R.id.pause)
    Button mBtnPause;
    @InjectView(R.id.prev)
    Button mBtnPrev;
    @InjectView(R.id.next)
    Button mBtnNext;
    @InjectView(R.id.audio)
    Button mBtnAudio;
    @InjectView(R.id.vol_parent)
    View mVolParent;
    @InjectView(R.id.audio_seek)
    SeekBar mSeekBarAudio;

    private CourseSummaryDTO mSummaryData;
    private List<CourseActionDTO> mActions;
    /**
     * Position of the current action, kept inside the list by playAction's callers.
     */
    private int mIndex;
    /**
     * Seconds left in the current rest action, meaningful only while a rest action is showing.
     */
    private int mRestLeft;
    /**
     * Both flags are read by mTicker: isPaused freezes counting, and isEnded stops the ticker from
     * posting itself again.
     */
    private boolean isPaused = false;
    private boolean isEnded = false;

    private AudioManager mAudioManager;
    /**
     * Created when the activity is constructed on the main thread, so mTicker runs on the UI
     * thread and can update views.
     */
    private Handler mHandler = new Handler();

    /**
     * 每秒一次：未暂停时给当前动作的播放时长加一秒，休息动作倒计时，倒计时结束进入下一个动作
     */
    private Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!isPaused) {
                CourseActionDTO action = mActions.get(mIndex);
                // Durations are whole seconds and count every unpaused second, including rest
                // time.
                action.setPlayDuration(action.getPlayDuration() + 1);
                if (action.getActionType() == ACTION_TYPE_REST) {
                    // Example: a rest action with amount 30 reaches 0 after 30 unpaused ticks and
                    // then moves on through playNext.
                    mRestLeft--;
                    mTVRestTimer.setText(mRestLeft + "s");
                    if (mRestLeft <= 0) {
                        playNext();
                    }
                }
            }
            // After endCourse sets isEnded, this tick is the last one and nothing is posted again.
            if (!isEnded) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public static Intent getCallingIntent(Context context, CourseSummaryDTO courseSummaryDTO, PlayListData datas) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // Both objects are read back with getSerializableExtra, so they must be Serializable.
        intent.putExtra(INTENT_EXTRA_SUMMARY_DATA, courseSummaryDTO);
        intent.putExtra(INTENT_EXTRA_ACTIONS, datas);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSummaryData = (CourseSummaryDTO) getIntent().getSerializableExtra(INTENT_EXTRA_SUMMARY_DATA);
        mActions = ((PlayListData) getIntent().getSerializableExtra(INTENT_EXTRA_ACTIONS)).getList();
        // 每次播放重新计时
        for (CourseActionDTO action : mActions) {
            // Resets durations carried in with the list, so only this run's seconds are uploaded.
            action.setPlayDuration(0);
        }

        mTVCourseTitle.setText(mSummaryData.getCourseTitle());
        mBtnPause.setOnClickListener(this);
        mBtnPrev.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnAudio.setOnClickListener(this);
        initVolume();

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
        // The action list must hold at least one action, because index 0 is read directly.
        playAction(0);
        // The first tick comes one second after playback starts.
        mHandler.postDelayed(mTicker, 1000);
    }

    /**
     * 音量条控制媒体音量
     */
    private void initVolume() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar's range equals the music stream's maximum, so a progress value maps directly
        // onto a volume index.
        mSeekBarAudio.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mSeekBarAudio.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mSeekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 shows no system volume panel. fromUser is not checked, but the initial
                // setProgress runs before this listener is attached, so startup does not write the
                // volume.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 播放第 index 个动作：休息动作显示倒计时，其余播放主视频
     */
    private void playAction(int index) {
        mIndex = index;
        CourseActionDTO action = mActions.get(index);
        mTVIntroduce.setText(action.getActionTitle());
        if (action.getActionType() == ACTION_TYPE_REST) {
            // Video playback stops during a rest action, and the countdown is driven only by
            // mTicker.
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
            mRestContainer.setVisibility(View.VISIBLE);
            // 休息动作的数量即休息秒数
            mRestLeft = action.getActionAmount();
            mTVRestTimer.setText(mRestLeft + "s");
        } else {
            mRestContainer.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            // Plays the action's main video from its local file path.
            mVideoView.setVideoPath(action.getMainVideoFilePath());
            // While paused, a new action's video is loaded but not started, and resuming starts
            // it.
            if (!isPaused) {
                mVideoView.start();
            }
        }
    }

    private void playNext() {
        // Moving past the last action ends the course instead of wrapping around.
        if (mIndex + 1 < mActions.size()) {
            playAction(mIndex + 1);
        } else {
            endCourse();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause:
                // mTicker checks isPaused, so toggling it freezes or resumes both duration
                // counting and the rest countdown.
                isPaused = !isPaused;
                if (isPaused) {
                    mVideoView.pause();
                    mBtnPause.setText("继续");
                } else {
                    // A rest action has no video to resume, and its countdown picks up again on
                    // the next tick.
                    if (mActions.get(mIndex).getActionType() != ACTION_TYPE_REST) {
                        mVideoView.start();
                    }
                    mBtnPause.setText("暂停");
                }
                break;
            case R.id.prev:
                // Clamped at the first action. Replaying does not reset play durations, so time
                // adds to what was already counted, and a rest action restarts its full countdown.
                playAction(Math.max(0, mIndex - 1));
                break;
            case R.id.next:
                playNext();
                break;
            case R.id.audio:
                // Shows or hides the volume panel on each tap.
                mVolParent.setVisibility(mVolParent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * 播放结束：上传每个动作的播放时长，然后进入课程评价
     */
    private void endCourse() {
        // The completion listener, the ticker and the next button can all reach this, and the
        // guard lets only the first call upload and navigate.
        if (isEnded) {
            return;
        }
        isEnded = true;
        // Removes any tick already posted, so no tick runs after the course ends.
        mHandler.removeCallbacks(mTicker);
        mVideoView.stopPlayback();
        BusinessAPI.courseLog(new AQuery(this), mActions, AccountManager.getFitter().getAccesstoken(), new BusinessAPI.CourseLogCallback() {
            @Override
            public void onFinish() {
                // Navigation sits in onFinish, and the comment screen gets a new ArrayList holding
                // the same action objects.
                navigator.navigateToCourseComment(mSummaryData, new CourseCommentData(new ArrayList<CourseActionDTO>(mActions)));
                finish();
            }

            @Override
            public void onError(String url, AjaxStatus status) {
                NetErrorProcessor.processError(VideoPlayerActivity.this, status);
            }

            @Override
            public void onCodeSuccess(String url, WXShareDTO object, AjaxStatus status) {
            }

            @Override
            public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
                NetErrorProcessor.processCodeFailure(VideoPlayerActivity.this, codeDTO);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so mTicker does not run against views after the activity is
        // destroyed.
        mHandler.removeCallbacks(mTicker);
    }
}
