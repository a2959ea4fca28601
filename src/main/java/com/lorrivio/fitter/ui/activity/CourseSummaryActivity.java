/*
 * Shows one course's action list over the course's background image and lets the user fetch and
 * play all of its actions. The course arrives as a serialized extra. onCreate adds two list
 * headers, a transparent spacer and a sticky play bar, then calls update to load the background
 * and the actions, from the network when online and from cached JSON otherwise. A tap on either
 * play bar starts or cancels a PureActionDownload; its listener mirrors progress in both bars and
 * opens the video player when the download finishes. onScroll switches between the in-list bar and
 * a fixed copy of it and resizes the sharp background container as the list scrolls.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.CourseAPI;
import com.lorrivio.fitter.api.DownloadManager;
import com.lorrivio.fitter.api.PureActionDownload;
import com.lorrivio.fitter.api.callback.FileDownloadCallBack;
import com.lorrivio.fitter.api.dto.ActionListDTO;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.ActionAdapter;
import com.lorrivio.fitter.ui.model.PlayListData;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.ui.net.NetworkStateHelper;
import com.lorrivio.fitter.util.AppContext;
import com.lorrivio.fitter.util.Blur;
import com.lorrivio.fitter.util.DensityUtil;
import com.lorrivio.fitter.util.ImageUtil;

import java.io.File;
import java.util.List;

/**
 * The activity is its own scroll listener, so onScroll can reposition the header on every scroll.
 */
public class CourseSummaryActivity extends CommonActivity implements AbsListView.OnScrollListener {
    private static final String INTENT_EXTRA_NAME_COURSE_DATA = "course_data";
    @InjectView(R.id.lv_summary_list)
    ListView mLVSummary;

    @InjectView(R.id.txtv_fixed_progress)
    TextView mtvFixedProgress;

    /**
     * The sticky-bar views come from the inflated header layout, not from injection, so they exist
     * only after onCreate has built the header.
     */
    private TextView mtvStickyProgress;

    /**
     * Per-course cache keys passed to storeData and getTableData. For course id 42 they are
     * "actionList42" and "playList42".
     */
    private String actionList, playList;

    @InjectView(R.id.ll_normal)
    LinearLayout normalBackground;
    @InjectView(R.id.ll_normal_container)
    LinearLayout normalBackgroundContainer;
    @InjectView(R.id.ll_blur)
    LinearLayout blurBackground;

    @InjectView(R.id.fixed_download_progress)
    ProgressBar mDownloadProgressFixed;

    private ProgressBar mDownloadProgressSticky;

    @InjectView(R.id.fixed_header)
    TextView mTVHeaderFixed;
    /**
     * Fixed copy of the play bar outside the list. onScroll shows it only after the list has
     * scrolled past its first position.
     */
    @InjectView(R.id.ll_fixed_header)
    View mHeaderFixed;

    private TextView mTVHeaderSticky;

    /**
     * Second list header. It scrolls with the list and has its own label, progress text and
     * progress bar, which mirror the fixed ones.
     */
    private View mHeaderSticky;
    @InjectView(R.id.imgView_lock)
    ImageView mImgViewLock;
    @InjectView(R.id.tv_titleBar_title)
    TextView mTVTitle;
    @InjectView(R.id.tv_titleBar_back)
    TextView mTVBack;

    /**
     * Both bitmaps are kept in fields so onDestroy can recycle them.
     */
    private Bitmap mBackgroundBitmap;
    private Bitmap mBlurBackgroundBitmap;

    private CourseSummaryDTO mSummaryData;
    /**
     * Stays null until the action list loads from the network or from the cache.
     */
    private List<CourseActionDTO> mActions;
    private ActionAdapter mAdapter;

    /**
     * Toggle state of the play bars. It is true from a tap that starts a download until either a
     * second tap or the downloaded callback.
     */
    private boolean isDownloading = false;
    /**
     * The most recent download, kept so that a second tap or onDestroy can cancel it.
     */
    private PureActionDownload mPureActionDownload;


    /**
     * onCreate reads the course back with getSerializableExtra under the same key, so the two must
     * match.
     */
    public static Intent getCallingIntent(Context context,
                                          CourseSummaryDTO course) {
        Intent intent = new Intent(context, CourseSummaryActivity.class);
        intent.putExtra(INTENT_EXTRA_NAME_COURSE_DATA, course);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_summary;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else can run without the course data, so the activity shows a toast and finishes
        // before it touches any view.
        mSummaryData = (CourseSummaryDTO) getIntent().getSerializableExtra(INTENT_EXTRA_NAME_COURSE_DATA);
        if (mSummaryData == null) {
            showToast("无法获取数据");
            finish();
            return;
        }
        actionList = "actionList" + mSummaryData.getCourseId();
        playList = "playList" + mSummaryData.getCourseId();

        mTVTitle.setText(mSummaryData.getCourseTitle());
        if (mSummaryData.isLock()) {
            mImgViewLock.setVisibility(View.VISIBLE);
        }

        // The 300 dp transparent button is the first header. It makes the list start lower down
        // while the background image shows through it.
        Button btn = new Button(this);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 300)));

        mHeaderSticky = LayoutInflater.from(this).inflate(R.layout.layout_summary_header_progress, null);
        mTVHeaderSticky = (TextView) mHeaderSticky.findViewById(R.id.sticky_header);
        mtvStickyProgress = (TextView) mHeaderSticky.findViewById(R.id.txtv_sticky_progress);
        mDownloadProgressSticky = (ProgressBar) mHeaderSticky.findViewById(R.id.sticky_download_progress);

        // Header order matters: the spacer is position 0 and the sticky bar is position 1.
        // onScroll relies on this when it tests firstVisibleItem == 0.
        mLVSummary.addHeaderView(btn);
        mLVSummary.addHeaderView(mHeaderSticky);
        mAdapter = new ActionAdapter(this, mSummaryData);
        mLVSummary.setAdapter(mAdapter);
        mLVSummary.setOnScrollListener(this);

        // Field initializers run at construction, so this listener is already set here. Both bars
        // share the one listener, so either bar can toggle the download.
        mTVHeaderFixed.setOnClickListener(mHeaderClickListener);
        mTVHeaderSticky.setOnClickListener(mHeaderClickListener);

        // Runs last because it fills mAdapter and the background views, which must already exist.
        update();
    }

    /**
     * Finishes this screen and then asks the navigator to open the gym plans screen.
     */
    @OnClick(R.id.tv_titleBar_back)
    public void onBackClick() {
        finish();
        navigator.navigateToGymPlans();
    }

    /**
     * 点击后播放全部课程
     */
    private View.OnClickListener mHeaderClickListener = new View.OnClickListener() {
        // A locked course is refused first. Online, each tap flips isDownloading. From true, it
        // restores the play icon and text on both bars, hides progress and cancels the download.
        // From false, it shows progress, switches to the pause icon and starts a new download of
        // mActions. Offline, it plays the play list that downloaded cached earlier, or shows a
        // toast if there is none.
        @Override
        public void onClick(View v) {
            if (mSummaryData.isLock()) {
                showToast("没有权限播放该视频");
                return;
            }

            if (NetworkStateHelper.isOK(CourseSummaryActivity.this)) {
                if (isDownloading) {
                    isDownloading = false;
                    mDownloadProgressFixed.setVisibility(View.INVISIBLE);
                    mDownloadProgressSticky.setVisibility(View.INVISIBLE);
                    mtvFixedProgress.setVisibility(View.INVISIBLE);
                    mtvStickyProgress.setVisibility(View.INVISIBLE);
                    mTVHeaderFixed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_right_angle, 0, 0, 0);
                    mTVHeaderSticky.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_right_angle, 0, 0, 0);
                    mTVHeaderFixed.setText("点此播放全部课程");
                    mTVHeaderSticky.setText("点此播放全部课程");
                    // A cancelling tap can come before any download object exists, hence the null
                    // check.
                    if (mPureActionDownload != null) {
                        mPureActionDownload.setTotalCancel(true);
                    }
                } else {
                    isDownloading = true;
                    mDownloadProgressFixed.setVisibility(View.VISIBLE);
                    mDownloadProgressSticky.setVisibility(View.VISIBLE);
                    mtvFixedProgress.setVisibility(View.VISIBLE);
                    mtvStickyProgress.setVisibility(View.VISIBLE);
                    mTVHeaderFixed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_right_pause_new, 0, 0, 0);
                    mTVHeaderSticky.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_right_pause_new, 0, 0, 0);
                    mTVHeaderFixed.setText("停止播放全部课程");
                    mTVHeaderSticky.setText("停止播放全部课程");
                    mPureActionDownload = new PureActionDownload(CourseSummaryActivity.this, mActions, mOnDownloadStateListener);
                    mPureActionDownload.startDownload();
                }
            } else {
                String jsonString = getTableData(playList);
                if (jsonString != null) {
                    PlayListData list = JSON.parseObject(jsonString, PlayListData.class);
                    mAdapter.setData(mActions);
                    navigator.navigateToVideoPlayer(mSummaryData, list);
                } else {
                    showToast("无网络连接,无缓存视频");
                }
            }
        }
    };

    /**
     * Every callback updates both bars together, so they look the same whichever one is on screen.
     */
    private PureActionDownload.OnDownloadStateListener mOnDownloadStateListener = new PureActionDownload.OnDownloadStateListener() {
        @Override
        public void startDownload() {
            mDownloadProgressFixed.setVisibility(View.VISIBLE);
            mDownloadProgressSticky.setVisibility(View.VISIBLE);
        }

        @Override
        public void downloading(int max, int progress) {
            mDownloadProgressFixed.setMax(max);
            mDownloadProgressSticky.setMax(max);
            // Integer percentage: for example, progress 3 with max 8 gives 300 / 8 = 37.
            int percent = progress * 100 / max;
            mtvFixedProgress.setText("已下载:" + percent + "%");
            mtvStickyProgress.setText("已下载:" + percent + "%");
            mDownloadProgressFixed.setProgress(progress);
            mDownloadProgressSticky.setProgress(progress);
        }

        @Override
        public void cancelDownload() {
        }

        // Resets both bars to idle exactly as a cancelling tap does. It caches the play list under
        // the playList key when the list is non-null, so the offline branch can replay it, and
        // then opens the video player.
        @Override
        public void downloaded(List<CourseActionDTO> list) {
            isDownloading = false;
            mDownloadProgressFixed.setVisibility(View.INVISIBLE);
            mDownloadProgressSticky.setVisibility(View.INVISIBLE);
            mtvFixedProgress.setVisibility(View.INVISIBLE);
            mtvStickyProgress.setVisibility(View.INVISIBLE);
            mTVHeaderFixed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_right_angle, 0, 0, 0);
            mTVHeaderSticky.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_right_angle, 0, 0, 0);
            mTVHeaderFixed.setText("点此播放全部课程");
            mTVHeaderSticky.setText("点此播放全部课程");
            if (list != null) {
                storeData(playList, JSON.toJSONString(new PlayListData(list)));
            }
            mAdapter.setData(mActions);
            navigator.navigateToVideoPlayer(mSummaryData, new PlayListData(list));
        }
    };


    /**
     * The background fetch runs regardless of connectivity. Only the action list chooses between
     * the network and the cache.
     */
    private void update() {
        String bgUrl = mSummaryData.getCourseBg();
        setBackgroundRes("http://admin.example" + bgUrl);


        if (NetworkStateHelper.isOK(this)) {
            updateActionList();
        } else {
            // The offline path reads the JSON array that updateActionList stored after an earlier
            // successful load.
            String strJson = getTableData(actionList);
            if (strJson != null) {
                mActions = JSONArray.parseArray(strJson, CourseActionDTO.class);
                mAdapter.setData(mActions);
            } else {
                showToast("无网络连接,无需要的数据缓存");
            }
        }
    }

    /**
     * 更新详情Item
     */
    private void updateActionList() {
        // Requests the action list with the account's access token. On success it replaces
        // mActions, caches the list as JSON under the actionList key and refreshes the adapter.
        // Both error paths hand off to NetErrorProcessor and leave mActions unchanged.
        CourseAPI.actions(new AQuery(this), mSummaryData.getActionsUrl(),
                AccountManager.getFitter().getAccesstoken(),
                new CourseAPI.ActionCallback() {
                    @Override
                    public void onError(String url, AjaxStatus status) {
                        NetErrorProcessor.processError(CourseSummaryActivity.this,
                                status);
                    }

                    @Override
                    public void onCodeSuccess(String url, ActionListDTO object, AjaxStatus status) {
                        mActions = object.getActions();
                        if (mActions != null) {
                            storeData(actionList, JSONArray.toJSONString(mActions));
                        }
                        mAdapter.setData(mActions);
                    }

                    @Override
                    public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
                        NetErrorProcessor.processCodeFailure(CourseSummaryActivity.this,
                                codeDTO);
                    }
                });
    }

    /**
     * The downloaded file is decoded twice: once at full size for the sharp background, and once
     * with a sample size of 2, so the blur with radius 18 runs on a smaller image.
     */
    private void setBackgroundRes(String bgUrl) {
        new DownloadManager(this).downloadFile(bgUrl, 0, new FileDownloadCallBack() {
            @Override
            public void onFileDownloaded(String url, File file) {
                mBackgroundBitmap = ImageUtil.decodeFile(file.getAbsolutePath(), null);
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 2;
                Bitmap backgroundBitmap = ImageUtil.decodeFile(file.getAbsolutePath(), opts);
                mBlurBackgroundBitmap = Blur.fastblur(CourseSummaryActivity.this, backgroundBitmap, 18);
                // Scales the blurred image back up to twice the size recorded in opts. For
                // example, a 540 x 960 sample returns to 1080 x 1920.
                mBlurBackgroundBitmap = Bitmap.createScaledBitmap(mBlurBackgroundBitmap, opts.outWidth * 2, opts.outHeight * 2, false);

                // Both backgrounds are set to the full screen height, so they cover the screen
                // behind the list. onScroll then resizes normalBackgroundContainer to control how
                // much of the sharp image shows.
                DisplayMetrics outMetrics = AppContext.getMetrics(CourseSummaryActivity.this);
                FrameLayout.LayoutParams blurParams = (FrameLayout.LayoutParams) blurBackground.getLayoutParams();
                blurParams.height = outMetrics.heightPixels;
                blurBackground.setLayoutParams(blurParams);
                blurBackground.setBackgroundDrawable(new BitmapDrawable(mBlurBackgroundBitmap));

                ViewGroup.LayoutParams normalParams = normalBackground.getLayoutParams();
                normalParams.height = outMetrics.heightPixels;
                normalBackground.setLayoutParams(normalParams);
                normalBackground.setBackgroundDrawable(new BitmapDrawable(mBackgroundBitmap));
            }
        });

    }


    /**
     * ListView滑动时粘附在顶部
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the spacer at position 0 is visible, the fixed bar is hidden and the container
        // height tracks the bottom edge of the sticky bar, which is its y plus its measured
        // height. For example, y 700 and height 120 give 820. A bottom of zero or less leaves the
        // height unchanged.
        if (firstVisibleItem == 0) {
            mHeaderFixed.setVisibility(View.GONE);

            int y = (int) mHeaderSticky.getY();
            y += mHeaderSticky.getMeasuredHeight();
            if (y > 0) {
                FrameLayout.LayoutParams normalBckgrdConParams = (FrameLayout.LayoutParams) normalBackgroundContainer.getLayoutParams();
                normalBckgrdConParams.height = y;
                normalBackgroundContainer.setLayoutParams(normalBckgrdConParams);
            }
        } else {
            // Once the spacer has scrolled off, the fixed bar takes over and the container shrinks
            // to that bar's measured height.
            mHeaderFixed.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams normalBckgrdConParams = (FrameLayout.LayoutParams) normalBackgroundContainer.getLayoutParams();
            normalBckgrdConParams.height = mHeaderFixed.getMeasuredHeight();
            normalBackgroundContainer.setLayoutParams(normalBckgrdConParams);
        }
    }

    /**
     * Only positions matter to this screen, so scroll state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    /**
     * Recycles each background bitmap that was loaded and is not yet recycled, and flags any
     * download object as cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap.recycle();
        }
        if (mBlurBackgroundBitmap != null && !mBlurBackgroundBitmap.isRecycled()) {
            mBlurBackgroundBitmap.recycle();
        }
        if (mPureActionDownload != null) {
            mPureActionDownload.setTotalCancel(true);
        }
    }
}
