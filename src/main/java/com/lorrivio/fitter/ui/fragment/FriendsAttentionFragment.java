/*
 * Lists recommended friends in a pull-to-refresh list paged from BusinessAPI.recommendFriend, and
 * lets the user add several of them in one BusinessAPI.addFriend call. The adapter supplies the
 * map of selected user ids. The fragment clears that map on each successful refresh and joins its
 * values with commas when the button is tapped. A successful add shows a toast and reloads from
 * page 1. Paging works as in the friend circle: mCurPage counts loaded pages and mIsFriendsLoading
 * blocks overlapping loads.
 */
package com.lorrivio.fitter.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.RecommentFriendDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.RecommendFriendAdapter;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DateUtil;
import com.lorrivio.fitter.util.Observable;
import com.lorrivio.fitter.util.ObservableProxy;
import com.lorrivio.fitter.util.ViewBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Iterator;
import java.util.Map;

public class FriendsAttentionFragment extends CommonFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private RecommendFriendAdapter mAdapter;
	
	/**
	 * True from firstShow until the first refresh succeeds; onFinish uses it to tell whether that
	 * initial load failed.
	 */
	private boolean isFirstShow;

	@InjectView(R.id.plv_friends_attention)
	PullToRefreshListView mPLVFriendsAttention;

	@InjectView(R.id.btn_friends_search)
	Button mBtnFriendsSearch;

	private boolean mIsFriendsLoading = false;

	private int mCurPage = 0;
	
	private Observable mObservableProxy = new ObservableProxy();
	
	/**
	 * Taken from the adapter in onActivityCreated. Keys are ints and values are the uid strings
	 * that getUids joins.
	 */
	private Map<Integer, String> selectedMap;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_friends_attention;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new RecommendFriendAdapter(getActivity());
		mPLVFriendsAttention.setAdapter(mAdapter);
		mPLVFriendsAttention.setOnRefreshListener(this);
		
		selectedMap = mAdapter.getSelectedUidMap();
	}

	@Override
	protected void firstShow() {
		isFirstShow = true;
		mPLVFriendsAttention.setRefreshing();
		loadFriends(true);
	}

	private void loadFriends(final boolean isRefresh) {
		if (!mIsFriendsLoading) {
			mIsFriendsLoading = true;
			if (isRefresh) {
				mCurPage = 0;
			}

			UserDTO user = AccountManager.getFitter();

			BusinessAPI.recommendFriend(new AQuery(getActivity()), mCurPage + 1,
					user.getAccesstoken(), new BusinessAPI.RecommendFriendCallback() {

						@Override
						public void onCodeSuccess(String url,
								RecommentFriendDTO object, AjaxStatus status) {

							if (isRefresh) {
								if(isFirstShow) {
									// hasBeenSeen is already true from onHiddenChanged. Clearing
									// isFirstShow marks the first load as done, so onFinish leaves
									// the flag alone.
									hasBeenSeen = true;
									isFirstShow = false;
								}
								
								// Selections made in the previous list are dropped along with it.
								selectedMap.clear();

								mPLVFriendsAttention.getLoadingLayoutProxy(
										true, false).setLastUpdatedLabel(
										"更新于:  " + DateUtil.getCurrentDate());
							}
							
							mCurPage++;

							mAdapter.setData(object.getRecommentFriends(),
									isRefresh);
						}

						@Override
						public void onFinish() {
							// first load did not succeed: let firstShow run again next time
							if(isRefresh && isFirstShow) {
								hasBeenSeen = false;
							}
							
							mPLVFriendsAttention.onRefreshComplete();
							mIsFriendsLoading = false;
						}

						@Override
						public void onError(String url, AjaxStatus status) {
							NetErrorProcessor.processError(getActivity(), status);
						}

						@Override
						public void onCodeFailure(String url, CodeDTO codeDTO,
								AjaxStatus status) {
							NetErrorProcessor.processCodeFailure(getActivity(),
									codeDTO);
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

	@OnClick(R.id.btn_friends_search)
	public void onAddFriendsClick() {
		// The empty check also protects getUids, whose substring call needs at least one comma in
		// the built string.
		if (selectedMap.size() == 0) {
			showToast("请选择要添加的好友");
		} else {
			addFriends(getUids());
		}
	}
	
	/**
	 * Example: selected values "12" and "34" build "12,34,", and cutting at the last comma gives
	 * "12,34". The order follows the map's iteration order.
	 */
	private String getUids() {
		String strUidsString = "";
		Iterator<Map.Entry<Integer, String>> iter = selectedMap.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry<Integer, String> entry = iter.next();
		    strUidsString += entry.getValue() + ",";
		}
		return strUidsString.substring(0, strUidsString.lastIndexOf(","));
	}
	
	private void addFriends(String uids) {
		String cookie = AccountManager.getFitter().getAccesstoken();
		
		final Dialog progressDialog = ViewBuilder.createProgressDialog(getActivity(), "正在添加...", false, false, null);
		progressDialog.show();
		
		BusinessAPI.addFriend(new AQuery(getActivity()), uids, cookie, new BusinessAPI.AddFriendCallback() {

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}

			@Override
			public void onError(String url, AjaxStatus status) {
				NetErrorProcessor.processError(getActivity(), status);
			}

			@Override
			public void onCodeSuccess(String url, CodeDTO object, AjaxStatus status) {
				showToast("添加成功");
				// A successful reload also clears the selection map, so the added friends are not
				// sent again. If a list load is still pending, this call is ignored by the loading
				// guard.
				loadFriends(true);
			}

			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO,
					AjaxStatus status) {
				NetErrorProcessor.processCodeFailure(getActivity(), codeDTO);
			}});
	}

}
