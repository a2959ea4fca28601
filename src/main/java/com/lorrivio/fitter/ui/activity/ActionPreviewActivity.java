/*
 * Shows one course action before training: onCreate reads three extras (the action, the course
 * summary and the play list), fills the title and intro, starts downloading the background and
 * loops the preview video. The action drives everything shown; the summary and play list are only
 * carried on to the download screen when play all is tapped. getCallingIntent writes the extras
 * under the same keys onCreate reads.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.InjectView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.DownloadManager;
import com.lorrivio.fitter.api.callback.FileDownloadCallBack;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.ui.model.PlayListData;
import com.lorrivio.fitter.util.ImageUtil;

import java.io.File;

/**
 * 动作预览.
 * 说明：在课程背景上循环播放已下载的动作预览视频并显示动作介绍，可从这里播放全部课程
 */
public class ActionPreviewActivity extends CommonActivity implements View.OnClickListener {

    private static final String INTENT_EXTRA_COURSE_ACTION = "course_action";
    private static final String INTENT_EXTRA_COURSE_SUMMARY = "course_summary";
    private static final String INTENT_EXTRA_ACTIONS = "action_datas";

    @InjectView(R.id.rl_root)
    RelativeLayout mRLRoot;
    @InjectView(R.id.tv_titleBar_back)
    TextView mTVBack;
    @InjectView(R.id.tv_titleBar_title)
    TextView mTVTitle;
    @InjectView(R.id.action_video)
    VideoView mVideoView;
    @InjectView(R.id.action_intro)
    TextView mTVIntro;
    @InjectView(R.id.action_introduce_btn_play_all)
    Button mBtnPlayAll;

    private CourseActionDTO mCourseAction;
    private CourseSummaryDTO mSummaryData;
    private PlayListData mActionDatas;

    public static Intent getCallingIntent(Context context, CourseActionDTO courseAction, CourseSummaryDTO courseSummary, PlayListData actionDatas) {
        Intent intent = new Intent(context, ActionPreviewActivity.class);
        intent.putExtra(INTENT_EXTRA_COURSE_ACTION, courseAction);
        intent.putExtra(INTENT_EXTRA_COURSE_SUMMARY, courseSummary);
        intent.putExtra(INTENT_EXTRA_ACTIONS, actionDatas);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_action_introduce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected views are used right after this call, and the layout and injection come
        // from the base class, so it has to run first.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCourseAction = (CourseActionDTO) intent.getSerializableExtra(INTENT_EXTRA_COURSE_ACTION);
        mSummaryData = (CourseSummaryDTO) intent.getSerializableExtra(INTENT_EXTRA_COURSE_SUMMARY);
        mActionDatas = (PlayListData) intent.getSerializableExtra(INTENT_EXTRA_ACTIONS);

        mTVBack.setOnClickListener(this);
        mBtnPlayAll.setOnClickListener(this);
        mTVTitle.setText(mCourseAction.getActionTitle());
        // 与动作列表相同：类型1显示次数，其余显示秒数
        String actiontype = (mCourseAction.getActionType() == 1 ? "resp" : "s");
        // Example: amount 12 with type 1 gives the title, two spaces and "12resp"; amount 30 with
        // any other type gives "30s".
        mTVIntro.setText(mCourseAction.getActionTitle() + "  " + mCourseAction.getActionAmount() + actiontype);

        // The action's background path is appended to a fixed host to form the download address.
        setBackgroundRes("http://admin.example" + mCourseAction.getBackgroundUrl());
        playPreview();
    }

    /**
     * 循环播放预览视频
     */
    private void playPreview() {
        // Looping can only be set on the MediaPlayer, which VideoView hands over once the file is
        // prepared; start is called at once, and VideoView begins playing when preparation
        // finishes.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        mVideoView.setVideoPath(mCourseAction.getPreviewFilePath());
        mVideoView.start();
    }

    /**
     * 下载课程背景图并设为界面背景
     */
    private void setBackgroundRes(String bgUrl) {
        new DownloadManager(this).downloadFile(bgUrl, 0L, new FileDownloadCallBack() {
            @Override
            public void onFileDownloaded(String url, File file) {
                // When the file arrives it is decoded into a bitmap and wrapped as the root
                // layout's background; until then, or if no download completes, the screen keeps
                // its layout background.
                mRLRoot.setBackgroundDrawable(new BitmapDrawable(getResources(), ImageUtil.decodeFile(file.getAbsolutePath(), null)));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBar_back:
                finish();
                break;
            case R.id.action_introduce_btn_play_all:
                // Play all hands the course summary and the full play list to the download screen;
                // this screen never reads them itself.
                navigator.navigateToVideoDownload(mSummaryData, mActionDatas);
                break;
        }
    }
}
