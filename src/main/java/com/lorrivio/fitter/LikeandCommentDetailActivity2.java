/*
 * Shows a post passed in the Intent, with a header for the post, a header listing its likes, and a
 * pull-to-refresh list of comments below them. Likes are fetched once on start. Comments are
 * fetched one page per request, the first on start and the next on each pull, and are appended
 * after those already shown. mIsCommentsLoading stops a second request from starting while one is
 * pending.
 */
package com.lorrivio.fitter;

import android.content.Intent;
import android.widget.ListView;

import com.lorrivio.fitter.adapter.LikeCommentAdapter;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.SimpleTitleSActivity;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.struct.PostData;
import com.lorrivio.fitter.util.JSONUtil;
import com.lorrivio.fitter.view.LikesView2;
import com.lorrivio.fitter.view.PlayLogView2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import org.json.JSONObject;

public class LikeandCommentDetailActivity2 extends SimpleTitleSActivity 
		implements PullToRefreshBase.OnRefreshListener<ListView>{
	
	public static final String INTENT_EXTRA_NAME_POST_DATA = "post_data";
	public static final String INTENT_EXTRA_NAME_FRIEND_POST_DATA = "friend_post_data";
	
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	
	/**
	 * Pages of comments loaded so far; requests ask for page mCurPage + 1.
	 */
	private int mCurPage = 0;
	
	private boolean mIsCommentsLoading = false;
	
	private PlayLogView2 headerPlayLog;
	private LikesView2 headerLikes;
	
	private LikeCommentAdapter mLikeCommentAdapter;
	
	private FriendPostData mFriendPostData;
	private PostData mPostData;
	
	@Override
	protected void setupGUI() {
		initData();
		initViews();
		loadData();
	}
	
	private void initData() {
		Intent intent = getIntent();
		mFriendPostData = (FriendPostData) intent.getSerializableExtra(INTENT_EXTRA_NAME_FRIEND_POST_DATA);
		// mPostData is read for its id in both requests, so this extra must be present.
		mPostData = (PostData) intent.getSerializableExtra(INTENT_EXTRA_NAME_POST_DATA);
	}
	
	private void initViews() {
		mPullToRefreshListView = findView(R.id.lv_like_comment_detail, PullToRefreshListView.class);
		// Headers go on the inner ListView, while the adapter and refresh listener are set on the
		// pull-to-refresh wrapper.
		mListView = mPullToRefreshListView.getRefreshableView();
		
		headerPlayLog = new PlayLogView2(this);
		headerLikes = new LikesView2(this);
		
		mListView.addHeaderView(headerPlayLog);
		mListView.addHeaderView(headerLikes);
		
		mLikeCommentAdapter = new LikeCommentAdapter(this);
		
		mPullToRefreshListView.setAdapter(mLikeCommentAdapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		
	}
	
	private void loadData() {
		headerPlayLog.setData(mFriendPostData, mPostData);
		loadLikesData();
		loadCommentsData();
	}
	
	private void loadLikesData() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("tid", mPostData.getId());
		JHttpManager httpManager = new JHttpManager(this);
		httpManager.post(paramMap, 
				"https://api.fitness.example/user/topic_likes", new CodeCallBack() {
					
					@Override
					public void handleCallBack(JSONObject obj) {
						headerLikes.setData(JSONUtil.getJsonArrays(obj, "elem"));
					}
				}, 
				new UICore(this).getToken());
	}
	
	private void loadCommentsData() {
		// A pull made while a request is pending starts no new request; its refresh indicator ends
		// when the pending request completes.
		if (!mIsCommentsLoading) {
			mIsCommentsLoading = true;
			
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("tid", mPostData.getId());
			// Asks for comments in descending order.
			paramMap.put("orderby", "desc");
			paramMap.put("page", mCurPage + 1);
			JHttpManager httpManager = new JHttpManager(this);
			httpManager.post(paramMap, 
					"https://api.fitness.example/user/topic_comments", 
					new CodeCallBack() {
				
				@Override
				public void onError(JSONObject obj, int httpCode) {
					super.onError(obj, httpCode);
					finishLoading();
				}
				
				@Override
				public void handleCallBack(JSONObject obj) {
					finishLoading();
					mCurPage++;
					mLikeCommentAdapter.addData(JSONUtil.getJsonArrays(obj, "elem"));
				}
				
				private void finishLoading() {
					mPullToRefreshListView.onRefreshComplete();
					mIsCommentsLoading = false;
				}
			}, 
			new UICore(this).getToken());
		}
	}

	@Override
	protected String getTitleName() {
		return "动态";
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_like_and_comment_detail_2;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull requests the next page rather than reloading from the first.
		loadCommentsData();
	}
}
