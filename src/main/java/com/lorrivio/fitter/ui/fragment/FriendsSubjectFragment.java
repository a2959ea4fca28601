/*
 * Shows friend-circle posts in a multi-column pull-to-refresh list and lets observers hear about
 * successful refreshes. onActivityCreated wires up the adapter, a scroll listener that requests
 * the next page at the bottom, and a pull listener that reloads from page one. firstShow opens a
 * progress dialog and starts the first refresh. loadPosts is the only path to the server:
 * mIsPostLoading allows one request at a time, mCurPostPage counts loaded pages, and the callback
 * hands each page to the adapter. FriendsFragment registers here and clears a tab badge after each
 * refreshed load.
 */
package com.lorrivio.fitter.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.FitterApplication;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.PostDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.CommonAdapter;
import com.lorrivio.fitter.ui.adapter.PostAdapter;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.Observable;
import com.lorrivio.fitter.util.ObservableProxy;
import com.lorrivio.fitter.util.Observer;
import com.huewu.pla.lib.MultiColumnPullToRefreshListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;

import java.util.List;

public class FriendsSubjectFragment extends CommonFragment implements Observable {

	@InjectView(R.id.FriendsSubject_MultiColumn_listview)
	MultiColumnPullToRefreshListView mPLVFriendsSubject;
	
	private ProgressDialog proDia;
	private boolean isFirstShow;
	private View footer;

	private PostAdapter mPostAdapter;
	
	private boolean mIsPostLoading=false;
	/**
	 * Number of pages loaded so far; the next request asks for this value plus one.
	 */
	private int mCurPostPage = 0;
	
	private Observable mObservableProxy =new ObservableProxy();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_friends_subject;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Inflated once and reused; it is attached only while a next page is loading.
		footer = View.inflate(getActivity(), R.layout.footerview_walter, null);
		mPostAdapter = new PostAdapter(getActivity(), 1);
		
		// The callback ignores datas and stores the adapter's whole current list in the
		// application through setSubData.
		mPostAdapter.setiSetApplicationList(new CommonAdapter.ISetApplicationList<PostItemDTO>() {
			@Override
			public void setApplicationList(List<PostItemDTO> datas) {
				((FitterApplication) getActivity().getApplication()).setSubData(mPostAdapter.getData());// 获取应用的全局 变量来进行传值
			}
		});

		mPLVFriendsSubject.setAdapter(mPostAdapter);

		mPLVFriendsSubject.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible and the list is not at the top. For example,
				// first 10, visible 5, total 15 loads more, while a short list with first 0 does
				// not.
				if ((firstVisibleItem + visibleItemCount == totalItemCount) && firstVisibleItem != 0) {
					// 滚动到底部时加载下一页
					loadPosts(false);
				}
			}
		});
		
		mPLVFriendsSubject.setOnRefreshListener(new MultiColumnPullToRefreshListView.OnRefreshListener() {
            @Override public void onRefresh() {
            	loadPosts(true);
            }
        });
	}


	@Override
	protected void firstShow() {
		// Marks this as the dialog-backed first load; proDia is created once and reshown on later
		// calls.
		isFirstShow = true;
		if (null == proDia) {
			progressDialog();
		} else {
			proDia.show();
		}
		loadPosts(true);
	}	
	
	private void loadPosts(final boolean isRefresh) {

		// A call made while a request is pending does nothing, so a pull and a bottom scroll never
		// overlap.
		if (!mIsPostLoading) {
			mIsPostLoading = true;
			if (isRefresh) {
				// With mCurPostPage reset to 0, a refresh asks for page 1. After two pages,
				// load-more asks for page 3.
				mCurPostPage = 0;
			} else {
				mPLVFriendsSubject.addFooterView(footer);
			}
			UserDTO user = AccountManager.getFitter();
			BusinessAPI.friendCircle(new AQuery(getActivity()), mCurPostPage + 1, user.getAccesstoken(),
					new BusinessAPI.FriendCircleCallback() {
						
						@Override
						public void onFinish() {
							// onFinish handles both paths: load-more removes the footer, the first
							// refresh closes the dialog, and both clear the loading flag and end
							// the pull indicator.
							if (!isRefresh) {//加载更多
								mPLVFriendsSubject.removeFooterView(footer);
							} else {//刷新
								if (isFirstShow) {
									hasBeenSeen = false;// 得让后面能获取数据
									proDia.dismiss();
								}
							}

							mIsPostLoading = false;
							mPLVFriendsSubject.onRefreshComplete();
						}
						
						@Override
						public void onError(String url, AjaxStatus status) {
							// Errors only report here; the loading flag is cleared in onFinish.
							NetErrorProcessor.processError(getActivity(), status);
						}
						
						@Override
						public void onCodeSuccess(String url, PostDTO object, AjaxStatus status) {
							if (isRefresh) {
								if (isFirstShow) {
									hasBeenSeen = true;
									isFirstShow = false;
								}
								// Observers are notified only after refreshes, never after a
								// load-more.
								notifyObservers(new Object());// 通知观察者
							}
							// The page is counted only on success, so a failed load-more asks for
							// the same page again.
							mCurPostPage++;
							// isRefresh is passed along so the adapter can tell a reload from an
							// appended page.
							mPostAdapter.setData(object.getPosts(), isRefresh);
						}
						
						@Override
						public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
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

	public void refreshCommentandLikeCounts(int position,int commentCounts,int likeCounts){
		mPostAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Touches outside the dialog do not close it; loadPosts's onFinish dismisses it after the
	 * first refresh.
	 */
	private void progressDialog() {
		proDia = new ProgressDialog(getActivity());
		proDia.setMessage("正在加载...");
		proDia.setCanceledOnTouchOutside(false);
		proDia.show();
	}
}
