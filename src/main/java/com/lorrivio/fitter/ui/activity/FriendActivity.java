/*
 * Shows the signed-in user's friend list, paged from the server with pull-to-refresh, and returns
 * an updated friend count to the caller. onCreate reads the starting count from the intent and
 * hooks an adapter callback that lowers it on each deletion. It then starts the first refresh.
 * loadFriends blocks overlapping requests with mIsFriendsLoading and asks for page mCurPage + 1,
 * advancing mCurPage only on success. The title back button and the system back key both go
 * through closeActivity, which returns the new count only if a deletion happened.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.FriendDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.FriendAdapter;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * moudle:好友
 * 
 */
public class FriendActivity extends CommonActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * The same key carries the starting count in and the updated count back out in the result
	 * intent.
	 */
	public static final String INTENT_EXTRA_FRIEND_COUNT = "friend_count";

	@InjectView(R.id.plv_myFriend)
	PullToRefreshListView mPLVMyFriend;
	@InjectView(R.id.invite_friend)
	Button mBtnInviteFriend;
	@InjectView(R.id.tv_titleBar_title)
	TextView mTVTitle;
	@InjectView(R.id.tv_titleBar_back)
	TextView mTVBack;
	@InjectView(R.id.add_friend)
	Button mBtnAddFriend;//增加好友
	private FriendAdapter mAdapter;
	/**
	 * Counts pages already loaded, so the next request asks for mCurPage + 1: 0 requests page 1.
	 */
	private int mCurPage = 0;//当前页数

	/**
	 * True while a request is in flight; any loadFriends call made meanwhile is dropped, whether
	 * from a pull or from onCreate.
	 */
	private boolean mIsFriendsLoading = false;
	private int mFriendCount;
	/**
	 * Set once a deletion lowers mFriendCount; it decides whether closeActivity sets a result.
	 */
	private boolean isChanged; //data changed

	public static Intent getCallingIntent(Context context,int friendCount) {
		Intent intent = new Intent(context, FriendActivity.class);
		intent.putExtra(FriendActivity.INTENT_EXTRA_FRIEND_COUNT, friendCount);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_friend;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFriendCount = getIntent().getIntExtra(INTENT_EXTRA_FRIEND_COUNT, 0);
		mTVTitle.setText("我的好友");


		mAdapter = new FriendAdapter(this);
		mAdapter.setIdeleteFriend(new FriendAdapter.IdeleteFriend() {

			@Override
			public void isDeleted() {
				// The count never goes below zero: if the extra was missing (default 0), deletions
				// are not counted and isChanged stays false.
				if (mFriendCount > 0) {
					mFriendCount--;
					if (!isChanged) {
						isChanged = true;
					}
				}
			}
		});
		mPLVMyFriend.setAdapter(mAdapter);

		mPLVMyFriend.setOnRefreshListener(this);
		// The spinner is shown first; loadFriends(true) does the actual fetch and onFinish hides
		// the spinner again.
		mPLVMyFriend.setRefreshing();
		loadFriends(true);

	}



	@OnClick(R.id.tv_titleBar_back)
	public void onBackClick() {
		closeActivity();
	}

	@OnClick(R.id.invite_friend)
	public void onInviteFriendClick() {
		navigator.navigateToInviteFriend();
	}

	@OnClick(R.id.add_friend)
	public void onAddFriendClick() {
		navigator.navigateToAddFriend();
	}

	/**
	 * Example: a pull-down resets mCurPage to 0 and requests page 1; success sets mCurPage to 1; a
	 * later pull-up requests page 2. isRefresh is passed on to the adapter.
	 */
	private void loadFriends(final boolean isRefresh) {
		if (!mIsFriendsLoading) {
			mIsFriendsLoading = true;
			if (isRefresh) {
				mCurPage = 0;
			}
			final UserDTO user = AccountManager.getFitter();
			BusinessAPI.friends(new AQuery(this), mCurPage + 1, user.getAccesstoken(),
				new BusinessAPI.FriendsCallback() {
					@Override
					public void onFinish() {
						// The guard is released only here, so further pulls can load again once
						// this call has come back.
						mPLVMyFriend.onRefreshComplete();
						mIsFriendsLoading = false;
					}

					@Override
					public void onError(String url, AjaxStatus status) {
						NetErrorProcessor.processError(FriendActivity.this, status);
					}



					@Override
					public void onCodeSuccess(String url, FriendDTO object, AjaxStatus status) {
						// The page counter moves only on a success code, so a page that failed is
						// requested again on the next pull-up.
						mCurPage++;
						mAdapter.setData(object.getFriends(), isRefresh);
					}

					@Override
					public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
						NetErrorProcessor.processCodeFailure(FriendActivity.this, codeDTO);
					}

				});
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadFriends(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadFriends(false);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	/**
	 * Reuses the launching intent as result data. Without a deletion no result is set, so the
	 * caller sees Android's default canceled result.
	 */
	private void closeActivity() {
		Intent intent = getIntent();

		if (isChanged) {
			intent.putExtra(INTENT_EXTRA_FRIEND_COUNT, mFriendCount);
			setResult(1, intent);
		}
		finish();
	}

}
