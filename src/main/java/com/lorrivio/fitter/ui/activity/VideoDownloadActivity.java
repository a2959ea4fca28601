/*
 * Shows a full-screen, screen-on page that downloads a course's action videos and then opens the
 * video player. onCreate reads the course summary and the action list from the launching intent,
 * then starts a PureActionDownload that reports back through the listener field. The listener
 * writes an integer percentage into the progress view. When the download completes, it navigates
 * to the player with the returned actions and finishes. onDestroy sets the downloader's
 * total-cancel flag.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.PureActionDownload;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.ui.model.PlayListData;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadActivity extends CommonActivity {

    private static final String INTENT_EXTRA_SUMMARY_DATA = "summary_data";
    private static final String INTENT_EXTRA_ACTIONS = "action_datas";

    private CourseSummaryDTO mSummaryData;

    private ArrayList<CourseActionDTO> mActionDatas;

    @InjectView(R.id.txtView_progress)
    TextView mTextViewProgress;

    private PureActionDownload mPureActionDownload;

    /**
     * Use this to launch the screen: getIntentExtra casts both extras back, and calls getList on
     * the action extra, so that extra must be present.
     */
    public static Intent getCallingIntent(Context context, CourseSummaryDTO courseSummaryDTO, PlayListData datas) {
        Intent intent = new Intent(context, VideoDownloadActivity.class);
        intent.putExtra(INTENT_EXTRA_SUMMARY_DATA, courseSummaryDTO);
        intent.putExtra(INTENT_EXTRA_ACTIONS, datas);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕常亮
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to be called before any content is set, so the window setup
        // comes before super.onCreate.
        super.onCreate(savedInstanceState);

        // 首先取得传过来的Intent对象
        getIntentExtra();

        // The extras are read first because the downloader is built with mActionDatas, and the
        // listener field is already assigned because field initializers run before onCreate.
        mPureActionDownload = new PureActionDownload(VideoDownloadActivity.this, mActionDatas, mOnDownloadStateListener);
        mPureActionDownload.startDownload();
    }

    private void getIntentExtra() {
        // 首先取得传过来的Intent对象
        Intent intent = getIntent();
        mSummaryData = (CourseSummaryDTO) intent.getSerializableExtra(INTENT_EXTRA_SUMMARY_DATA);
        mActionDatas = (ArrayList<CourseActionDTO>) ((PlayListData) intent.getSerializableExtra(INTENT_EXTRA_ACTIONS)).getList();
    }

    /**
     * 视频下载进度监听器
     */
    private PureActionDownload.OnDownloadStateListener mOnDownloadStateListener = new PureActionDownload.OnDownloadStateListener() {

        @Override
        public void startDownload() {
            mTextViewProgress.setText("... 0% ...");
        }

        @Override
        public void downloading(int totalCount, int downloadCount) {
            // Multiplying before dividing keeps integer precision: 3 of 8 gives 300 / 8 = 37%.
            mTextViewProgress.setText("... " + String.valueOf(downloadCount * 100 / totalCount) + "% ...");
        }

        @Override
        public void downloaded(List<CourseActionDTO> actions) {
            // The player receives the actions returned by the download rather than the list from
            // the intent, and finish removes this screen from the back stack.
            navigator.navigateToVideoPlayer(mSummaryData, new PlayListData(actions));
            finish();
        }


        @Override
        public void cancelDownload() {

        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including the one after finish() at download completion.
        mPureActionDownload.setTotalCancel(true);
    }

}
