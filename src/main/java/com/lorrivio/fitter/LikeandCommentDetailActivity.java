/*
 * Shows one activity log entry passed in the Intent, with a header for the entry and a header
 * listing its likes, then loads comments page by page as the user scrolls to the bottom. Likes are
 * fetched once. Comments are fetched one page at a time while currentPage is below totalPage.
 * isLoading blocks overlapping requests, and isLastItem records that the end of the list has been
 * reached.
 */
package com.lorrivio.fitter;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorrivio.fitter.adapter.LikeCommentAdapter;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.SimpleTitleSActivity;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.DynamicData;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.util.JSONUtil;
import com.lorrivio.fitter.util.L;
import com.lorrivio.fitter.view.LikesView;
import com.lorrivio.fitter.view.LoadMoreIndicatorView;
import com.lorrivio.fitter.view.PlayLogView;

import java.util.HashMap;

import org.json.JSONObject;

public class LikeandCommentDetailActivity extends SimpleTitleSActivity
implements AbsListView.OnScrollListener{
	
	/**
	 * Page size assumed when turning the server's total count into a page count.
	 */
	private static final int ITEMS_PER_PAGE = 10;
	
	private ListView lvLikeComment;	
	private PlayLogView headerPlayLog;
	private LikesView headerLikes;
	private LoadMoreIndicatorView footerIndicator;
	
	private LikeCommentAdapter mLikeCommentAdapter;
	
	private FriendPostData mFriendPostData;
	private DynamicData mDynamicData;
	
	/**
	 * Number of comment pages loaded so far; the next request asks for page currentPage + 1.
	 */
	private int currentPage = 0;
	/**
	 * Starts at 1 so that the first request is made before the real total is known.
	 */
	private int totalPage = 1;
	private boolean isLastItem = false;
	private boolean isLoading = false;

	@Override
	protected void setupGUI() {
		initData();
		initViews();
		loadData();
	}
	
	private void initData() {
		Intent intent = getIntent();
		mFriendPostData = (FriendPostData) intent.getSerializableExtra("friend_post_data");
		// Both extras are dereferenced right away, so the Intent must carry both.
		mDynamicData = (DynamicData) intent.getSerializableExtra("dynamic_data");
		
		L.red(mFriendPostData.getPic());
		L.red(mDynamicData.getContent());
	}

	private void initViews() {
		lvLikeComment = findView(R.id.lv_like_comment_detail, ListView.class);
		
		headerPlayLog = new PlayLogView(this);
		headerLikes = new LikesView(this);
		footerIndicator = new LoadMoreIndicatorView(this);
		
		// Headers and the footer are added before setAdapter, as older ListView versions require.
		lvLikeComment.addHeaderView(headerPlayLog);
		lvLikeComment.addHeaderView(headerLikes);
		lvLikeComment.addFooterView(footerIndicator);
		
		mLikeCommentAdapter = new LikeCommentAdapter(this);
		
		lvLikeComment.setAdapter(mLikeCommentAdapter);
		lvLikeComment.setOnScrollListener(this);
	}
	
	private void loadData() {
		headerPlayLog.setData(mFriendPostData, mDynamicData);
		loadLikesData();
		loadCommentsData();
	}
	
	private void loadLikesData() {
		JHttpManager httpManager = new JHttpManager(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("eid", mDynamicData.getId());
		String cookie = new UICore(this).getToken();
		httpManager.post(
				params, 
				"https://api.fitness.example/user/log_praise", 
				new CodeCallBack() {
					
					@Override
					public void handleCallBack(JSONObject obj) {
						headerLikes.setData(JSONUtil.getJsonArrays(obj, "elem"));
					}
				}, 
				cookie);
	}
	
	private void loadCommentsData() {
		// Once all pages are loaded, the footer indicator is stopped instead of issuing a request.
		if (currentPage < totalPage) {
			footerIndicator.start();
			isLoading = true;
			JHttpManager httpManager = new JHttpManager(this);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("eid", mDynamicData.getId());
			params.put("page", currentPage + 1);
			String cookie = new UICore(this).getToken();
			httpManager.post(
					params, 
					"https://api.fitness.example/user/log_comments", 
					new CodeCallBack() {
						
						@Override
						protected void beforeHandleCallback() {
							// The flag is cleared on both success and error, so the next scroll
							// can request again. currentPage advances only on success, so a retry
							// after an error asks for the same page.
							isLoading = false;
							footerIndicator.pause();
						}
						
						@Override
						protected void beforeHandleError() {
							isLoading = false;
							footerIndicator.pause();
						}
						
						@Override
						public void handleCallBack(JSONObject obj) {
							currentPage ++;
							isLastItem = false;
							// Updated from each response, so loading stops once the server's total
							// is reached.
							totalPage = calculateTotalPage(JSONUtil.getInt(obj, "total"));
							mLikeCommentAdapter.addData(JSONUtil.getJsonArrays(obj, "elem"));
						}
					}, 
					cookie);
		} else {
			footerIndicator.stop();
		}
	}
	
	private int calculateTotalPage(int totalItem) {
		// Rounds up: 25 comments give 2 full pages plus a remainder of 5, so 3 pages; 0 comments
		// give 0 pages, which stops further loading.
		int totalPage = totalItem / ITEMS_PER_PAGE;
		if (totalItem % ITEMS_PER_PAGE > 0) {
			totalPage ++;
		}
		return totalPage;
	}
	
	@Override
	protected String getTitleName() {
		return "播放日志";
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_like_and_comment_detail;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The counts include the headers and footer, so this fires when the footer row comes into
		// view.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			isLastItem = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only after scrolling stops at the end of the list, and never while a request is
		// pending.
		if (isLastItem && !isLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			loadCommentsData();
		}
	}
}
