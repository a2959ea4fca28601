/*
 * After a course is played, shows the course title and the actions just practised, and offers
 * three next steps. onCreate reads the comment data and the course summary from the extras that
 * getCallingIntent writes; the adapter works on the comment data's own list, so the same action
 * objects reach the post editor or the replay. Share and invite leave this screen on the stack,
 * while replay closes it.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.ui.adapter.CourseCommentAdapter;
import com.lorrivio.fitter.ui.model.CourseCommentData;
import com.lorrivio.fitter.ui.model.PlayListData;

/**
 * 课程评价.
 * 说明：列出刚练习过的动作供选择感受，可分享到发帖、再练一次或邀请好友
 */
public class CourseCommentActivity extends CommonActivity implements View.OnClickListener {

    private static final String INTENT_EXTRA_COMMENT_LIST = "comment_list";
    private static final String INTENT_EXTRA_COURSE_SUMMARY = "course_summary";

    @InjectView(R.id.title)
    TextView mTVTitle;
    @InjectView(R.id.action_list)
    ListView mLVActions;
    @InjectView(R.id.share)
    Button mBtnShare;
    @InjectView(R.id.doAgain)
    Button mBtnDoAgain;
    @InjectView(R.id.invite)
    Button mBtnInvite;

    private CourseCommentData mCourseComment;
    private CourseSummaryDTO mSummaryData;

    public static Intent getCallingIntent(Context context, CourseCommentData courseComment, CourseSummaryDTO courseSummary) {
        Intent intent = new Intent(context, CourseCommentActivity.class);
        intent.putExtra(INTENT_EXTRA_COMMENT_LIST, courseComment);
        intent.putExtra(INTENT_EXTRA_COURSE_SUMMARY, courseSummary);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected fields are used right after this call, so it has to come first.
        super.onCreate(savedInstanceState);
        mCourseComment = (CourseCommentData) getIntent().getSerializableExtra(INTENT_EXTRA_COMMENT_LIST);
        mSummaryData = (CourseSummaryDTO) getIntent().getSerializableExtra(INTENT_EXTRA_COURSE_SUMMARY);

        mTVTitle.setText(mSummaryData.getCourseTitle());
        // 适配器直接在这些动作上记下所选的感受
        CourseCommentAdapter adapter = new CourseCommentAdapter(this);
        adapter.setData(mCourseComment.getCommentList());
        mLVActions.setAdapter(adapter);

        mBtnShare.setOnClickListener(this);
        mBtnDoAgain.setOnClickListener(this);
        mBtnInvite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // The comment data goes to the post editor carrying whatever feelings were picked
                // in the list.
                navigator.navigateToEditPost(mCourseComment, mSummaryData);
                break;
            case R.id.doAgain:
                // Replay builds a new play list from the same actions and then finishes, so going
                // back from the player skips this screen.
                navigator.navigateToVideoPlayer(mSummaryData, new PlayListData(mCourseComment.getCommentList()));
                finish();
                break;
            case R.id.invite:
                navigator.navigateToInviteFriend();
                break;
        }
    }
}
