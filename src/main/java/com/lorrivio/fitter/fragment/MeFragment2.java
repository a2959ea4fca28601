/*
 * Shows the logged-in user's profile screen and a paged list of that user's own posts. setupViews
 * fills the header from the user record kept in preferences and wires taps to other screens. It
 * then attaches the post adapter and starts the first load. Pulling down reloads from page one and
 * pulling up fetches the next page. mIsPostLoading keeps one request in flight at a time, and
 * PostCallBack.stopLoading clears it on every response or error.
 */
package com.lorrivio.fitter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivio.fitter.EditPostActivity;
import com.lorrivio.fitter.FitterFriendsActivity;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.adapter.PostAdapter;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.BaseFragment;
import com.lorrivio.fitter.framework.GlobalConstant;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.struct.XUser;
import com.lorrivio.fitter.ui.activity.InfoDetailActivity;
import com.lorrivio.fitter.ui.activity.UserActivity;
import com.lorrivio.fitter.util.DateUtil;
import com.lorrivio.fitter.util.JSONUtil;
import com.lorrivio.fitter.view.MedalView;
import com.lorrivio.fitter.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我
 */
 
public class MeFragment2 extends BaseFragment implements GlobalConstant, PullToRefreshBase.OnRefreshListener2<ListView>
{

	private UICore mUICore;
	private XUser mUserInfo;
	private JHttpManager mHttpManager;
	private PostAdapter mPostAdapter;
	private PullToRefreshListView mRefreshListViewMyPosts;
	/**
	 * Guard read by loadPosts; it is set before a request is sent and cleared only by stopLoading
	 * in the callback.
	 */
	private boolean mIsPostLoading = false;
	/**
	 * Number of pages already appended; a request asks for mCurPostPage + 1, so 0 means nothing
	 * has been loaded yet.
	 */
	private int mCurPostPage = 0;
	@Override
	protected View getContentView()
	{
		return inflateViewFrom(R.layout.me2);
	}

	@Override
	protected void setupViews()
	{
		mUICore = new UICore(mContext);
		// Must run before showLevel and genPostData, which both read mUserInfo.
		setLocalData();
		// Each string matches the name of a public handler below that takes a View, so renaming a
		// handler means changing its string here too.
		bindClickEvent(findView(R.id.portrait), "skipUserInfo");
		bindClickEvent(findView(R.id.status_parent), "skipStatusDetail");
		bindClickEvent(findView(R.id.level), "skipLevelDetail");
		bindClickEvent(findView(R.id.medal_parent), "skipMedalDetail");
		bindClickEvent(findView(R.id.friends_parent), "skipToFittetFriends");
		bindClickEvent(findView(R.id.imgbtn_post_topic), "onBtnClickPostTopic");
		showLevel(mUserInfo.getGscore());
		findView(R.id.medal_container, MedalView.class).showLoginUser();
		initNetVar();
		mRefreshListViewMyPosts = findView(R.id.plv_my_posts, PullToRefreshListView.class);
		mRefreshListViewMyPosts.setOnRefreshListener(this);
		mPostAdapter = new PostAdapter(mContext);
		// The header record reuses the login token as its uid and copies the portrait and nickname
		// from the stored user.
		mPostAdapter.setFriendPostData(genPostData());
		mRefreshListViewMyPosts.setAdapter(mPostAdapter);
		// Runs last because the callback writes into mPostAdapter and mRefreshListViewMyPosts,
		// which must already exist.
		loadPosts(true);
	}

	private FriendPostData genPostData()
	{
		FriendPostData fpd = new FriendPostData();
		fpd.setUid(mUICore.getToken());
		fpd.setPic(mUserInfo.getPortrait());
		fpd.setNickname(mUserInfo.getNickName());
		return fpd;
	}

	private void setLocalData()
	{
		mUserInfo = mUICore.getUserFromPreference();
		// The stored portrait is a path, so the server host is prefixed to it.
		findView(R.id.portrait, RoundImageView.class).ajaxAutoOrientationImage("http://server.example" + mUserInfo.getPortrait());
		findView(R.id.nick, TextView.class).setText(mUserInfo.getNickName());
		findView(R.id.status, TextView.class).setText(mUserInfo.getScore() + "");
		findView(R.id.friends, TextView.class).setText(mUserInfo.getFriendCount() + "");
	}

	public void skipUserInfo(View v)
	{
		skipTo(UserActivity.class);
	}

	public void skipStatusDetail(View v)
	{
		Intent i = new Intent();
		i.setClass(getActivity(), InfoDetailActivity.class);
		// Status, level and medal details share InfoDetailActivity; the info_type extra selects
		// which one it shows.
		i.putExtra("info_type", InfoDetailActivity.INTENT_EXTRA_TYPE_SCORE);
		i.putExtra("title", "积分查询");
		startActivity(i);
	}

	public void skipLevelDetail(View v)
	{
		Intent i = new Intent();
		i.setClass(getActivity(), InfoDetailActivity.class);
		i.putExtra("info_type", InfoDetailActivity.INTENT_EXTRA_TYPE_LEVEL);
		i.putExtra("title", "等级查询");
		startActivity(i);
	}

	public void skipMedalDetail(View v)
	{
		Intent i = new Intent();
		i.setClass(getActivity(), InfoDetailActivity.class);
		i.putExtra("info_type", InfoDetailActivity.INTENT_EXTRA_TYPE_MEDAL);
		i.putExtra("title", "勋章查询");
		startActivity(i);
	}

	public void skipToFittetFriends(View v)
	{
		skipTo(FitterFriendsActivity.class);
	}

	public void onBtnClickPostTopic(View v)
	{
		skipTo(EditPostActivity.class);
	}

	/**
	 * Draws one star per level step.
	 */
	private void showLevel(int gscore)
	{
		LinearLayout levelContainer = findView(R.id.level_container, LinearLayout.class);
		// Clearing first keeps stars from piling up if this is called again.
		levelContainer.removeAllViews();
		// The bound is inclusive, so gscore 0 shows one star and gscore 3 shows four.
		for (int i = 0; i <= gscore; i++)
		{
			ImageView iv = new ImageView(getActivity());
			iv.setImageResource(R.drawable.act_start);
			levelContainer.addView(iv);
		}
	}

	private void initNetVar()
	{
		mHttpManager = new JHttpManager(mContext);
	}

	@Override
	public void onResume()
	{
		// 回到页面时重新读取本地用户资料
		setLocalData();
		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		loadPosts(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		loadPosts(false);
	}

	private void loadPosts(final boolean isRefresh)
	{
		// A call made while a request is pending is dropped, not queued.
		if (!mIsPostLoading)
		{
			mIsPostLoading = true;
			// 刷新时从第一页开始加载
			if (isRefresh)
			{
				mCurPostPage = 0;
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("uid", mUICore.getToken());
			// Trace: a refresh resets the page to 0 and requests page 1. A non-empty reply raises
			// the counter to 1, so the next pull-up requests page 2.
			params.put("page", mCurPostPage + 1);
			// The token goes both in the uid parameter and as the trailing argument to post.
			mHttpManager.post(params, "https://server.example/user/get_topic", new PostCallBack()
			{

				@Override
				protected void stopLoading()
				{
					mIsPostLoading = false;
					mRefreshListViewMyPosts.onRefreshComplete();
				}

				@Override
				public void handleCallBack(JSONObject obj)
				{
					if (isRefresh)
					{
						// Only a refresh updates the pull-down header's last-updated label.
						mRefreshListViewMyPosts.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("更新于:  " + DateUtil.getCurrentDate());
					}
					if (JSONUtil.getJsonArrays(obj, "elem").length() == 0)
					{
						Toast.makeText(mContext, "没有更多状态了", Toast.LENGTH_SHORT).show();
					} else
					{
						// 对每个状态的评论数组进行反转
						JSONArray array = JSONUtil.getJsonArrays(obj, "elem");
						int length = array.length();
						for (int i = 0; i < length; i++)
						{
							JSONUtil.reverseJSONArray(JSONUtil.getJsonArrays(JSONUtil.getJsonObjByIndex(array, i), "comment_elem"));
						}
						// The page counter advances only when the reply had items, so after an
						// empty page the next pull-up asks for the same page again.
						mCurPostPage++;
						// isRefresh is forwarded so the adapter can tell a first-page load from an
						// appended page.
						mPostAdapter.addData(JSONUtil.getJsonArrays(obj, "elem"), isRefresh);
					}
				}

			}, mUICore.getToken());
		}
	}

	/**
	 * Reads the server's code field: 0 goes to handleCallBack, and any other value goes to
	 * handleSpecialCode followed by a toast of the msg field.
	 */
	private abstract class PostCallBack extends CodeCallBack
	{

		@Override
		public void callBack(JSONObject obj)
		{
			beforeHandleCallback();
			// A reply without a code throws, but stopLoading has already run through
			// beforeHandleCallback, so the loading flag is still released.
			if (obj.isNull("code"))
			{
				System.out.println(obj);
				throw new RuntimeException("call back code is null! server error.");
			}
			int code = JSONUtil.getInt(obj, "code");
			switch (code)
			{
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

		@Override
		protected void beforeHandleCallback()
		{
			// Stopping first means the flag and spinner are reset before any success or error
			// handling, even if that handling throws.
			stopLoading();
			super.beforeHandleCallback();
		}

		@Override
		protected void beforeHandleError()
		{
			stopLoading();
			super.beforeHandleError();
		}

		protected abstract void stopLoading();
	}
}
