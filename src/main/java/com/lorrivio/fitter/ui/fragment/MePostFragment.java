/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, under a header with portrait,
 * nickname and friend count. On first show and on pull-down it starts two separate requests, one
 * for the first page of posts and one for user info; pull-up asks only for the next page of posts.
 * Each request has its own in-flight flag, and the refresh indicator is closed only once both
 * flags are clear. onActivityCreated must run before firstShow or any refresh callback, because it
 * builds the header, loads mUser and creates the adapter they all use.
 */
package com.lorrivio.fitter.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.FitterApplication;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.PostDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.api.dto.UserInfoDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.CommonAdapter;
import com.lorrivio.fitter.ui.adapter.PostAdapter;
import com.lorrivio.fitter.ui.component.RoundedImageView;
import com.lorrivio.fitter.ui.component.SlidingMenuController;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MePostFragment extends CommonFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(R.id.plv_myPost)PullToRefreshListView mRefreshListViewMyPosts;
	@InjectView(R.id.rl_title_bar)RelativeLayout mRLTitleBar;
	@InjectView(R.id.imgBtn_menu)ImageButton mImgBtnMenu;
	RoundedImageView mRoundImgViewPortrait;
	TextView mTxtViewNick;
	TextView mTxtViewFriend;

	/**
	 * Each flag blocks a second request of its kind while one is pending, and together they decide
	 * when the refresh indicator may close.
	 */
	private boolean mIsPostLoading = false;
	private boolean mIsUserLoading = false;
	/**
	 * Counts pages already loaded; the request asks for mCurPostPage + 1. After a refresh it is 0,
	 * so page 1 is requested and success sets it to 1; the next pull-up requests page 2. A failed
	 * request leaves it unchanged, so a retry asks for the same page.
	 */
	private int mCurPostPage = 0;
	private PostAdapter mPostAdapter;
	private UserDTO mUser;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me_post;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View header = View.inflate(getActivity(), R.layout.header_lv_mepost, null); 
		mRoundImgViewPortrait = (RoundedImageView) header.findViewById(R.id.roundImgView_portrait);
		mTxtViewNick = (TextView) header.findViewById(R.id.txtView_nick);
		mTxtViewFriend = (TextView) header.findViewById(R.id.txtView_friend);
		
		// The header is first filled from the stored account, so it shows something before
		// loadUsers brings fresh values.
		mUser = AccountManager.getFitter();
		ajaxImageMini(mRoundImgViewPortrait, "http://admin.fitness-app.example" + mUser.getPic());
		mTxtViewNick.setText(mUser.getNickname());
		mTxtViewFriend.setText("朋友：" + mUser.getFritotal());
		
		// The header is added before setAdapter, since older ListView versions reject a header
		// added after an adapter is set.
		mRefreshListViewMyPosts.getRefreshableView().addHeaderView(header);
		mRefreshListViewMyPosts.setOnRefreshListener(this);
		mPostAdapter = new PostAdapter(getActivity(), 2);
		mRefreshListViewMyPosts.setAdapter(mPostAdapter);
		setListener();
	}

	private void setListener() {
		mRoundImgViewPortrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigator.navigateToUser();
			}
		});
		mTxtViewFriend.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				navigator.navigateToFriend(mUser.getFritotal());
			}
		});	
		// Whenever the adapter calls back, the adapter's full current data is stored on the
		// application object through setMeData.
		mPostAdapter.setiSetMeList(new CommonAdapter.ISetMeList<PostItemDTO>() {
			@Override
			public void setApplicationList(List<PostItemDTO> datas) {
				((FitterApplication)getActivity().getApplication()).setMeData(mPostAdapter.getData());
			}
		});
	}

	@OnClick(R.id.imgBtn_menu)
	public void onMenuClick() {
		Activity activity = getActivity();
		if(activity instanceof SlidingMenuController) {
			((SlidingMenuController)activity).toggle();
		}
	}
	
	@Override
	protected void firstShow() {
		// Shows the indicator directly, because a programmatic load does not trigger
		// onPullDownToRefresh; the onFinish callbacks close it.
		mRefreshListViewMyPosts.setRefreshing();
		loadPosts(true);
		loadUsers();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPosts(true);
		loadUsers();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPosts(false);
	}

	private void loadPosts(final boolean isRefresh) {
		if(!mIsPostLoading) {
			mIsPostLoading = true;
			if(isRefresh)
				mCurPostPage = 0;
			BusinessAPI.selfPost(new AQuery(getActivity()), mCurPostPage + 1, mUser.getAccesstoken(), new BusinessAPI.SelfPostCallback() {

				@Override
				public void onFinish() {
					mIsPostLoading = false;
					// The indicator closes only when the user-info request has also finished,
					// whichever of the two ends last.
					if(!mIsPostLoading && !mIsUserLoading)
						mRefreshListViewMyPosts.onRefreshComplete();
				}

				@Override
				public void onCodeSuccess(String url, PostDTO object,
						AjaxStatus status) {
					// Only a refresh updates the label, and only on the pull-down (start) loading
					// layout.
					if(isRefresh)
						mRefreshListViewMyPosts.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
								 "更新于:  " + DateUtil.getCurrentDate());
					mCurPostPage += 1;
					mPostAdapter.setData(object.getPosts(), isRefresh);
				}

				@Override
				public void onCodeFailure(String url, CodeDTO codeDTO,
						AjaxStatus status) {
					NetErrorProcessor.processCodeFailure(getActivity(), codeDTO);
				}

				@Override
				public void onError(String url, AjaxStatus status) {
					NetErrorProcessor.processError(getActivity(), status);
				}				
			});
		}
	}

	private void loadUsers() {
		if(!mIsUserLoading) {
			mIsUserLoading = true;
			BusinessAPI.getUserInfo(new AQuery(getActivity()), mUser.getAccesstoken(), mUser.getAccesstoken(), new BusinessAPI.GetUserInfoCallback() {

				@Override
				public void onFinish() {
					mIsUserLoading = false;
					if(!mIsPostLoading && !mIsUserLoading)
						mRefreshListViewMyPosts.onRefreshComplete();
				}

				@Override
				public void onCodeSuccess(String url, UserInfoDTO object,
						AjaxStatus status) {
					// updateUser changes and persists mUser first, so the header below is redrawn
					// from the updated account.
					updateUser(object);
					ajaxImageMini(mRoundImgViewPortrait, "http://admin.fitness-app.example" + mUser.getPic());
					mTxtViewNick.setText(mUser.getNickname());
					mTxtViewFriend.setText("朋友：" + mUser.getFritotal());
				}

				// User-info failures are silent; the header keeps the stored values.
				@Override
				public void onCodeFailure(String url, CodeDTO codeDTO,
						AjaxStatus status) {
				}

				@Override
				public void onError(String url, AjaxStatus status) {
				}				
			});
		}
	}

	/**
	 * Redraws the list from the adapter's current items; the position and count arguments are not
	 * read here.
	 */
	public void refreshCommentandLikeCounts(int position,int commentCounts, int likeCounts) {
		mPostAdapter.notifyDataSetChanged();
	}

	/**
	 * The new count is written to mUser and persisted before the header text is set, so the stored
	 * account and the display agree.
	 */
	public void refreshFriendCount(int friendCount) {
		mUser.setFritotal(friendCount);
		AccountManager.saveOrUpdateFitter(mUser);
		mTxtViewFriend.setText("朋友：" + mUser.getFritotal());
	}
	
	/**
	 * Copies only nickname, picture and friend total; every other field of mUser, including the
	 * access token, is kept.
	 */
	private void updateUser(UserInfoDTO userInfo) {
		mUser.setNickname(userInfo.getNickname());
		mUser.setPic(userInfo.getPic());
		mUser.setFritotal(userInfo.getFritotal());
		AccountManager.saveOrUpdateFitter(mUser);
	}

}
