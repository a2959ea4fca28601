/*
 * Shows a friend's profile from a FriendPostData passed in the intent, then loads that friend's
 * posts page by page into a pull-to-refresh list. setupGUI fills the header and builds the list,
 * then starts the first load. Pulling down reloads from the first page and pulling up asks for the
 * next one. mIsPostLoading and mCurPostPage are shared between these requests. PostCallBack clears
 * the flag and ends the refresh animation before any response or error is handled.
 */
package com.lorrivio.fitter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivio.fitter.adapter.PostAdapter;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.SimpleTitleSActivity;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.ui.activity.BigPortraitActivity;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.util.DateUtil;
import com.lorrivio.fitter.util.JSONUtil;
import com.lorrivio.fitter.view.MedalView;
import com.lorrivio.fitter.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendDetailActivity2 extends SimpleTitleSActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Bound to this activity as its context and reused for every post request.
     */
    private JHttpManager mHttpManager = new JHttpManager(this);

    private FriendPostData mFriendPostData;
    private PullToRefreshListView mRefreshListViewFriendPosts;
    private PostAdapter mPostAdapter;
    /**
     * Set while a request is in flight so that overlapping pulls are dropped instead of fetching
     * the same page twice.
     */
    private boolean mIsPostLoading = false;
    /**
     * Counts pages loaded so far; each request asks for mCurPostPage + 1, so 0 means the next
     * request fetches page 1.
     */
    private int mCurPostPage = 0;

    public static final String INTENT_EXTRA_KEY_FRIEND_NAME = "friend_name";
    public static final String INTENT_EXTRA_KEY_DATA = "data";
    public static final String INTENT_EXTRA_KEY_URLS = "medal_pic_urls";

    @Override
    protected void setupGUI() {
        setData();
    }

    private void setData() {
        Intent intent = getIntent();
        // The caller must supply this extra, because every header field and the post request read
        // from it.
        mFriendPostData = (FriendPostData) intent.getSerializableExtra(INTENT_EXTRA_KEY_DATA);
        String urls[] = intent.getStringArrayExtra(INTENT_EXTRA_KEY_URLS);
        findView(R.id.friends, TextView.class).setText("" + mFriendPostData.getFriendCount());
        findView(R.id.status, TextView.class).setText(String.valueOf(mFriendPostData.getScore()));
        findView(R.id.nick, TextView.class).setText(mFriendPostData.getNickname());
        // showLevel draws one star more than the value given, so a gscore of 2 shows three stars.
        showLevel(mFriendPostData.getGscore());
        // The profile picture is a server-relative path, so the host is put in front of it here.
        findView(R.id.portrait, RoundImageView.class).ajaxImage("http://admin.service.example" + mFriendPostData.getPic());
        findView(R.id.mel_con, MedalView.class).showSpecifiedMedal(urls);
        // Links the portrait to seeBigPortrait by its name, so renaming that method means changing
        // this string too.
        bindClickEvent(findView(R.id.portrait), "seeBigPortrait");

        // posts
        mRefreshListViewFriendPosts = findView(R.id.plv_friend_posts, PullToRefreshListView.class);
        mRefreshListViewFriendPosts.setOnRefreshListener(this);
        mPostAdapter = new PostAdapter(this);
        mPostAdapter.setFriendPostData(mFriendPostData);
        mRefreshListViewFriendPosts.setAdapter(mPostAdapter);
        // The first load runs as a refresh, which resets the page count.
        loadPosts(true);
    }

    private void showLevel(int level) {
        LinearLayout parent = findView(R.id.friend_level_container, LinearLayout.class);
        // Clearing first keeps repeated calls from stacking extra stars.
        parent.removeAllViews();
        // The bound is inclusive, so the loop runs level + 1 times; a negative level adds nothing.
        for (int i = 0; i <= level; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.act_start);
            parent.addView(imageView);
        }
    }

    public void seeBigPortrait(View v) {
        // BigPortraitActivity puts its image host in front of the path.
        startActivity(BigPortraitActivity.getCallingIntent(this, mFriendPostData.getPic()));
    }

    @Override
    protected String getTitleName() {
        // Comes straight from the intent extra and is null if the caller did not set it.
        return getFriendName();
    }

    private String getFriendName() {
        return getIntent().getStringExtra(INTENT_EXTRA_KEY_FRIEND_NAME);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_friend_detail_2;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPosts(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPosts(false);
    }

    private void loadPosts(final boolean isRefresh) {
        // A pull during a pending request is ignored; the flag is cleared only in stopLoading.
        if (mIsPostLoading) {
            return;
        }
        mIsPostLoading = true;
        if (isRefresh) {
            // A refresh starts over, so this request asks for page 1.
            mCurPostPage = 0;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", mFriendPostData.getUid());
        // For example, after two successful loads mCurPostPage is 2 and a pull-up requests page 3.
        params.put("page", mCurPostPage + 1);
        mHttpManager.post(params, "https://admin.service.example/user/get_topic", new PostCallBack() {

            @Override
            protected void stopLoading() {
                mIsPostLoading = false;
                // Hides the list's pull indicator whether the request succeeded or not.
                mRefreshListViewFriendPosts.onRefreshComplete();
            }

            @Override
            public void handleCallBack(JSONObject obj) {
                if (isRefresh) {
                    // The last-updated label is changed only for refreshes, not for pull-ups.
                    mRefreshListViewFriendPosts.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("更新于:  " + DateUtil.getCurrentDate());
                }
                // An empty elem array means there are no more posts, so the page count stays as it
                // is and only a toast is shown.
                if (JSONUtil.getJsonArrays(obj, "elem").length() != 0) {
                    JSONArray elemComment = JSONUtil.getJsonArrays(obj, "elem");
                    int len = elemComment.length();
                    for (int i = 0; i < len; i++) {
                        // Reverses the order of each post's comment_elem array before the posts
                        // reach the adapter.
                        JSONUtil.reverseJSONArray(JSONUtil.getJsonArrays(JSONUtil.getJsonObjByIndex(elemComment, i), "comment_elem"));
                    }

                    // The page advances only when posts actually came back, so a later pull-up
                    // retries after the last real page.
                    mCurPostPage++;
                    // isRefresh tells the adapter whether this batch is a first page or a
                    // following one.
                    mPostAdapter.addData(JSONUtil.getJsonArrays(obj, "elem"), isRefresh);
                } else {
                    showToast("没有更多状态了");
                }
            }
        }, new UICore(FriendDetailActivity2.this).getToken());
    }

    /**
     * Wraps CodeCallBack so that both the success and the error path call stopLoading before
     * anything else.
     */
    private abstract class PostCallBack extends CodeCallBack {

        @Override
        public void callBack(JSONObject obj) {
            // Runs before the code check, so the loading flag is already cleared even when the
            // missing-code exception below is thrown.
            beforeHandleCallback();
            if (obj.isNull("code")) {
                System.out.println(obj);
                throw new RuntimeException("call back code is null! server error.");
            }
            // Code 0 goes to handleCallBack; any other code goes to handleSpecialCode, and the
            // server's msg text is shown.
            int code = JSONUtil.getInt(obj, "code");
            switch (code) {
                case 0:
                    handleCallBack(obj);
                    break;

                default:
                    handleSpecialCode(code);
                    String msg = JSONUtil.getString(obj, "msg");
                    showMsg(mContext, msg);
                    break;
            }
        }

        protected abstract void stopLoading();

        @Override
        protected void beforeHandleCallback() {
            // Clears this activity's loading state first, then keeps the base class's own
            // handling.
            stopLoading();
            super.beforeHandleCallback();
        }

        @Override
        protected void beforeHandleError() {
            // Lets a failed request release the guard as well, so the user can pull again.
            stopLoading();
            super.beforeHandleError();
        }

    }
}
