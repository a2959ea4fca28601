/*
 * Shows the friend circle feed as a pull-to-refresh list of posts, paged from
 * BusinessAPI.friendCircle. A pull down, or the first time the fragment is shown, reloads from
 * page 1 and replaces the adapter data. A pull up fetches the next page and appends it. The
 * fragment is also an Observable through an ObservableProxy and notifies observers after each
 * successful refresh.
 */
package com.lorrivio.fitter.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.PostDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.PostAdapter;
import com.lorrivio.fitter.ui.component.PostActionView;
import com.lorrivio.fitter.ui.component.SlidingMenuController;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DateUtil;
import com.lorrivio.fitter.util.Observable;
import com.lorrivio.fitter.util.ObservableProxy;
import com.lorrivio.fitter.util.Observer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendCircleFragment extends CommonFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, Observable {

	@InjectView(R.id.plv_friend_circle)
	PullToRefreshListView mPLVFriendCircle;

	@InjectView(R.id.rl_title_bar)
	RelativeLayout mRLTitleBar;

	@InjectView(R.id.imgBtn_menu)
	ImageButton mImgBtnMenu;
	
	@InjectView(R.id.imgBtn_add_msg)
	ImageButton mImgBtnAddMsg;
	
	@InjectView(R.id.view_post_action)
	PostActionView mPostActionView;

	private PostAdapter mPostAdapter;

	/**
	 * Set when a request starts and cleared in onFinish. While it is true, loadPosts ignores
	 * calls, so a pull during a load sends no second request.
	 */
	private boolean mIsPostLoading = false;

	/**
	 * Number of pages loaded so far; the next request asks for mCurPostPage + 1. For example, a
	 * refresh sets it to 0 and requests page 1, success raises it to 1, and the next pull-up then
	 * requests page 2.
	 */
	private int mCurPostPage = 0;
	
	private Observable mObservableProxy = new ObservableProxy();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_friend_circle;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The action panel starts hidden; onAddMsgClick toggles it.
		mPostActionView.setVisibility(View.GONE);
		mPLVFriendCircle.setOnRefreshListener(this);
		
		mPostAdapter = new PostAdapter(getActivity());
		mPLVFriendCircle.setAdapter(mPostAdapter);
	}
	
	@Override
	protected void firstShow() {
		// setRefreshing shows the pull-down header while the first load runs.
		mPLVFriendCircle.setRefreshing();
		loadPosts(true);
	}

	@OnClick(R.id.imgBtn_menu)
	public void onMenuClick() {

		Activity activity = getActivity();
		// Only hosts that implement SlidingMenuController get the toggle; with any other host the
		// click does nothing.
		if (activity instanceof SlidingMenuController) {
			((SlidingMenuController)activity).toggle();
		}
	}
	
	@OnClick(R.id.imgBtn_add_msg)
	public void onAddMsgClick() {
		if(mPostActionView.getVisibility() != View.VISIBLE) {
			mPostActionView.setVisibility(View.VISIBLE);
		} else {
			mPostActionView.setVisibility(View.GONE);
		}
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
		if (!mIsPostLoading) {
			mIsPostLoading = true;
			if (isRefresh) {
				mCurPostPage = 0;
			}

			// The current account's access token is sent with the request.
			UserDTO user = AccountManager.getFitter();

			BusinessAPI.friendCircle(new AQuery(getActivity()),
					mCurPostPage + 1, user.getAccesstoken(),
					new BusinessAPI.FriendCircleCallback() {

						@Override
						public void onCodeSuccess(String url, PostDTO object,
								AjaxStatus status) {
							
							if (isRefresh) {
								mPLVFriendCircle.getLoadingLayoutProxy(true,
										false).setLastUpdatedLabel(
										"更新于:  " + DateUtil.getCurrentDate());
								
								// Observers hear only about refreshes, not page appends. The
								// argument is a new placeholder object that carries no data.
								notifyObservers(new Object());
							}

							// The page count rises only on success, so a failed pull-up asks for
							// the same page again next time.
							mCurPostPage++;

							mPostAdapter.setData(object.getPosts(), isRefresh);
						}

						@Override
						public void onFinish() {
							mIsPostLoading = false;
							mPLVFriendCircle.onRefreshComplete();
						}

						@Override
						public void onError(String url, AjaxStatus status) {
							NetErrorProcessor.processError(getActivity(), status);
						}

						@Override
						public void onCodeFailure(String url, CodeDTO codeDTO,
								AjaxStatus status) {
							NetErrorProcessor.processCodeFailure(getActivity(), codeDTO);
						}

					});
		}
	}
	
	@Override
	public void notifyObservers(Object arg) {
		mObservableProxy.notifyObservers(arg);
	}

	@Override
	public void addObserver(Observer o) {
		mObservableProxy.addObserver(o);
	}

	@Override
	public void deleteObserver(Observer o) {
		mObservableProxy.deleteObserver(o);
	}

}
