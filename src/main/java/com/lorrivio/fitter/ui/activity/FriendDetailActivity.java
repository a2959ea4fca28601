/*
 * Shows another user's profile header above a paged list of their posts, lets the viewer add them
 * as a friend, and reports changes back to the caller. onCreate reads the user id and starts the
 * profile request in initData. It then builds the header in initView, wires listeners, and starts
 * loading the first page of posts. loadPosts pages the same way as the friend list, with a guard
 * flag and a page counter that advances only on success. onActivityResult records like, comment or
 * delete changes from a child screen. closeActivity turns those changes into result code 1, 2 or
 * 3.
 */
package com.lorrivio.fitter.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.PostDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.api.dto.UserInfoDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.PostAdapter;
import com.lorrivio.fitter.ui.component.RoundedImageView;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DateUtil;
import com.lorrivio.fitter.util.ViewBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * moudle:好友的界面
 * 
 */
public class FriendDetailActivity extends CommonNoMapActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Private, so getCallingIntent is the only way to pass the user id in.
     */
    private static final String INTENT_EXTRA_FRIEND = "uid";
    
    /**
     * Key under which the id of the changed post goes back to the caller.
     */
    public static final String INTENT_EXTRA_RESULT_TID = "topicid";

    @InjectView(R.id.plv_friendPost)
    PullToRefreshListView mPLVFriendPost;
    /**
     * These views are not injected: they live in the list header inflated in initView and are
     * looked up there by hand.
     */
    TextView mTVBack;
    RoundedImageView mRoundImgViewPortrait;
    TextView mTxtViewNick;
    TextView mTxtViewFriend;
    TextView mTxtViewAddFriend;
    TextView mTVHome;
    TextView mTVTitle;
    private PostAdapter mPostAdapter;
    private boolean mIsPostLoading = false;
    /**
     * Pages already loaded; the next request asks for mCurPostPage + 1.
     */
    private int mCurPostPage = 0;
    /**
     * Set when a child screen returns result code 2.
     */
    private boolean isChanged;
    /**
     * Set when a post's like or comment count changed; closeActivity checks it before isChanged.
     */
    private boolean isLikeOrCommentChanged;
    private String uid;
    private UserInfoDTO mUserInfoDTO;
    /**
     * The post last updated in onActivityResult; closeActivity returns its id and counts.
     */
    private PostItemDTO mPostItemDTO;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_detail;
    }

    public static Intent getCallingIntent(Context context, String uid) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra(FriendDetailActivity.INTENT_EXTRA_FRIEND, uid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile callback fills header views assigned in initView, which runs right after
        // this call within onCreate.
        initData();
        initView();
        setListener();
        mPostAdapter = new PostAdapter(FriendDetailActivity.this);
        mPLVFriendPost.setAdapter(mPostAdapter);
        mPLVFriendPost.setRefreshing();
        loadPosts(true);

    }

    private void setListener() {
        // 返回按钮监听
        mTVBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // 头像监听
        mRoundImgViewPortrait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the profile request succeeds, or after it failed, mUserInfoDTO is null.
                if (mUserInfoDTO != null) {
                    navigator.navigateToBigPortrait(mUserInfoDTO.getPic());
                }
            }
        });
        mPLVFriendPost.setOnRefreshListener(this);
        mTxtViewAddFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the user id read from the intent in initData, not a value from the profile
                // response.
                addFriends(uid);
            }
        });
        mTVHome.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                navigator.navigateToMain();
            }
        });

    }

    /**
     * Inflated with no parent and added as a list header, so the title bar and profile scroll
     * together with the posts.
     */
    private void initView() {
        View headView = View.inflate(FriendDetailActivity.this,
                R.layout.header_lv_frienddetail, null);
        mTVHome = (TextView) headView.findViewById(R.id.tv_titleBar_home);
        mTVHome.setVisibility(View.VISIBLE);
        mTVBack = (TextView) headView.findViewById(R.id.tv_titleBar_back);
        mTVTitle = (TextView)headView.findViewById(R.id.tv_titleBar_title);
        mRoundImgViewPortrait = (RoundedImageView) headView
                .findViewById(R.id.roundImgView_portrait);
        mTxtViewNick = (TextView) headView.findViewById(R.id.txtView_nick);
        mTxtViewFriend = (TextView) headView.findViewById(R.id.txtView_friend);
        mTxtViewAddFriend = (TextView) headView
                .findViewById(R.id.txtv_addfriend);
        
        // The title stays blank on this screen; the nickname below the portrait names the user.
        mTVTitle.setText("");
        // 添加头布局
        mPLVFriendPost.getRefreshableView().addHeaderView(headView);
    }

    private void initData() {
        uid = getIntent().getStringExtra(INTENT_EXTRA_FRIEND);

        BusinessAPI.getUserInfo(
                new AQuery(this),
                uid,
                AccountManager.getFitter().getAccesstoken(),
                new BusinessAPI.GetUserInfoCallback() {

                    @Override
                    public void onError(String url, AjaxStatus status) {
                        NetErrorProcessor.processError(
                                FriendDetailActivity.this, status);
                    }

                    @Override
                    public void onCodeSuccess(String url, UserInfoDTO object,
                            AjaxStatus status) {
                        // Kept so the portrait click can open the full picture.
                        mUserInfoDTO = object;
                        // 头像
                        ajaxImageMini(mRoundImgViewPortrait,
                                "http://admin.example" + object.getPic());

                        // 昵称
                        mTxtViewNick.setText(object.getNickname());
                        // 朋友数量
                        mTxtViewFriend.setText("朋友：" + object.getFritotal());

                        // Relationship 1 leaves the add-friend view as the layout has it; any
                        // other value, for example 0, makes it visible.
                        if (object.getRelationship() == 1) {

                        } else {// 0的话，让其显示出来
                            mTxtViewAddFriend.setVisibility(View.VISIBLE);// 让其显示

                        }
                    }

                    @Override
                    public void onCodeFailure(String url, CodeDTO codeDTO,
                            AjaxStatus status) {
                        NetErrorProcessor.processCodeFailure(
                                FriendDetailActivity.this, codeDTO);

                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        loadPosts(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPosts(false);
    }

    /**
     * Example: onCreate calls this with true, so page 1 is requested; success sets mCurPostPage to
     * 1, and a pull-up then requests page 2 with isRefresh false.
     */
    private void loadPosts(final boolean isRefresh) {
        if (!mIsPostLoading) {
            mIsPostLoading = true;
            if (isRefresh) {
                mCurPostPage = 0;
            }
            BusinessAPI.friendPost(new AQuery(this), mCurPostPage + 1, uid,
                    AccountManager.getFitter().getAccesstoken(),
                    new BusinessAPI.FriendPostCallback() {

                        @Override
                        public void onFinish() {
                            // Releases the guard and stops the pull spinner, whichever of the
                            // other callbacks ran.
                            mIsPostLoading = false;
                            mPLVFriendPost.onRefreshComplete();
                        }

                        @Override
                        public void onError(String url, AjaxStatus status) {
                            NetErrorProcessor.processError(
                                    FriendDetailActivity.this, status);
                        }

                        @Override
                        public void onCodeSuccess(String url, PostDTO object,
                                AjaxStatus status) {
                            // Only a full refresh updates the pull-down header's last-updated
                            // label; appending a page leaves it unchanged.
                            if (isRefresh) {
                                mPLVFriendPost
                                        .getLoadingLayoutProxy(true, false)
                                        .setLastUpdatedLabel(
                                                "更新于:  "
                                                        + DateUtil
                                                                .getCurrentDate());
                            }
                            mCurPostPage++;
                            mPostAdapter
                                    .setData(object.getPosts(), isRefresh);
                        }

                        @Override
                        public void onCodeFailure(String url, CodeDTO codeDTO,
                                AjaxStatus status) {
                            NetErrorProcessor.processCodeFailure(
                                    FriendDetailActivity.this, codeDTO);
                        }
                    });
        }
    }

    /**
     * Shows a progress dialog for the length of the request; onFinish dismisses it.
     */
    private void addFriends(String friendUid) {
        String cookie = AccountManager.getFitter().getAccesstoken();
        final Dialog progressDialog = ViewBuilder.createProgressDialog(
                FriendDetailActivity.this, "正在添加...", false, false, null);
        progressDialog.show();
        BusinessAPI.addFriend(new AQuery(this), friendUid, cookie,
                new BusinessAPI.AddFriendCallback() {
                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(String url, AjaxStatus status) {
                        NetErrorProcessor.processError(
                                FriendDetailActivity.this, status);
                    }

                    @Override
                    public void onCodeSuccess(String url, CodeDTO object,
                            AjaxStatus status) {
                        showToast("添加成功");
                        // INVISIBLE rather than GONE keeps the header layout from shifting once
                        // the button is hidden.
                        mTxtViewAddFriend.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onCodeFailure(String url, CodeDTO codeDTO,
                            AjaxStatus status) {
                        NetErrorProcessor.processCodeFailure(
                                FriendDetailActivity.this, codeDTO);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Without data, position is -1 and both counts are 0. Only request code 1 is handled. Example:
     * result 1 with post_position 3, result_comments 5 and result_likes 2 sets item 3 to 5
     * comments and 2 likes, then redraws the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int position = -1;
        int commentCount = 0; // 评论的个数
        int likeCount = 0; // 点赞的个数
        if (data != null) {
            position = data.getIntExtra("post_position", -1);
            commentCount = data.getIntExtra("result_comments", 0);
            likeCount = data.getIntExtra("result_likes", 0);
        }
        if (requestCode == 1) {
            switch (resultCode) {
            case 0:// 返回的无结果
                break;
            case 1:// 返回的有结果
                // 点赞或评论数量发生变化时，刷新此项
                mPostItemDTO = (PostItemDTO) mPostAdapter.getItem(position);
                mPostItemDTO.setCommentCount(commentCount);
                mPostItemDTO.setLikeCount(likeCount);
                mPostAdapter.notifyDataSetChanged();
                isLikeOrCommentChanged = true;
                break;
            case 2:// 删除结果
                isChanged = true;
                break;

            default:
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Result 1 carries the id and counts of the most recently updated post only, even if several
     * changed. Result 2 signals a deletion, and result 3 means nothing changed.
     */
    private void closeActivity() {
        Intent intent = getIntent();
        if(isLikeOrCommentChanged){
            intent.putExtra(INTENT_EXTRA_RESULT_TID, mPostItemDTO.getId());
            intent.putExtra("result_comments",
                    mPostItemDTO.getCommentCount());
            intent.putExtra("result_likes",
                    mPostItemDTO.getLikeCount());
            setResult(1, intent);
        }else if (isChanged) {
            setResult(2, intent);
        } else {
            setResult(3, intent);
        }
        finish();
    }
}
