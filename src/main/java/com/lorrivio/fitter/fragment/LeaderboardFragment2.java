/*
 * Shows four paged leaderboards (total, sport, share, sign), one at a time in a shared frame,
 * switched by a radio group. Each board loads its first page the first time its tab is shown;
 * pulling down reloads from page 1, and pulling up fetches the next page using a per-board page
 * counter that advances only when a response succeeds. Board responses pass through BoardCallBack,
 * which stops the pull-to-refresh indicator on both success and error and then dispatches on the
 * response's "code". The total and share boards also have share buttons, which reuse cached share
 * data or request it with the rank currently on screen; a successful reload of either board clears
 * its cache.
 */
package com.lorrivio.fitter.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ShareActivity2;
import com.lorrivio.fitter.adapter.LeaderboardAdapter;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.BaseFragment;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.WXShareData;
import com.lorrivio.fitter.ui.activity.GymPlansActivity;
import com.lorrivio.fitter.ui.activity.SignActivity;
import com.lorrivio.fitter.util.DateUtil;
import com.lorrivio.fitter.util.JSONUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevan.json.XSON;

import java.util.HashMap;

import org.json.JSONObject;

public class LeaderboardFragment2 extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{

	/**
	 * Values sent as the "scoretype" parameter to both the rank and share requests. They are not
	 * consecutive, so always pass these constants rather than a tab position.
	 */
	private static final int SCORE_TYPE_SPORT = 0;
	private static final int SCORE_TYPE_SIGN = 1;
	private static final int SCORE_TYPE_SHARE = 3;
	private static final int SCORE_TYPE_TOTAL = 4;
	/**
	 * Read once in initViews and passed with every post, so it must be set before any load starts.
	 */
	private String token;

	private RadioGroup radioGroupBoards;
	private RadioButton radioBtnTotalBoard;
	private RadioButton radioBtnSportBoard;
	private RadioButton radioBtnShareBoard;
	private RadioButton radioBtnSignBoard;
	private LinearLayout llTotalContainer;
	private LinearLayout llSportContainer;
	private LinearLayout llShareContainer;
	private LinearLayout llSignContainer;
	/**
	 * Holds exactly one of the four board containers at a time; showExactBoardContainer swaps
	 * them.
	 */
	private FrameLayout flContainer;

	private TextView tvTotalRank;
	private TextView tvSportRank;
	private TextView tvShareRank;
	private TextView tvSignRank;

	private Button btnShareTotalRank;
	private Button btnGotoGym;
	private Button btnShareShareRank;
	private Button btnGotoSign;

	private PullToRefreshListView plvLeaderboardTotal;
	private PullToRefreshListView plvLeaderboardSport;
	private PullToRefreshListView plvLeaderboardShare;
	private PullToRefreshListView plvLeaderboardSign;

	private JHttpManager mHttpManager;

	/**
	 * Pages loaded so far per board; each request asks for this value plus one, so 0 means nothing
	 * is loaded yet. Example: a refresh sets 0 and requests page 1, success makes it 1, and the
	 * next pull-up requests page 2.
	 */
	private int curPageTotal = 0;
	private int curPageSport = 0;
	private int curPageShare = 0;
	private int curPageSign = 0;

	/**
	 * Cleared before the first request is sent, so returning to a tab never re-requests it, even
	 * if that first load failed; pulling down is then the only retry.
	 */
	private boolean isFirstLoadTotal = true;
	private boolean isFirstLoadSport = true;
	private boolean isFirstLoadShare = true;
	private boolean isFirstLoadSign = true;

	private LeaderboardAdapter totalAdapter;
	private LeaderboardAdapter sportAdapter;
	private LeaderboardAdapter shareAdapter;
	private LeaderboardAdapter signAdapter;

	/**
	 * Cached share payloads for the two shareable boards; null means the next share click must
	 * fetch from the server first.
	 */
	private WXShareData mWxShareDataTotal = null;
	private WXShareData mWxShareDataShare = null;

	@Override
	protected View getContentView() {
		return inflateViewFrom(R.layout.leaderboard2);
	}

	@Override
	protected void setupViews() {
		findViews();
		initViews();
	}

	private void findViews() {
		radioGroupBoards = findView(R.id.radio_group_boards, RadioGroup.class);
		radioBtnTotalBoard = findView(R.id.radio_btn_total_board, RadioButton.class);
		radioBtnSportBoard = findView(R.id.radio_btn_sport_board, RadioButton.class);
		radioBtnShareBoard = findView(R.id.radio_btn_share_board, RadioButton.class);
		radioBtnSignBoard = findView(R.id.radio_btn_sign_board, RadioButton.class);
		
		flContainer = findView(R.id.fl_container, FrameLayout.class);

		llTotalContainer = findView(R.id.ll_total_board_container, LinearLayout.class);
		llSportContainer = findView(R.id.ll_sport_board_container, LinearLayout.class);
		llShareContainer = findView(R.id.ll_share_board_container, LinearLayout.class);
		llSignContainer = findView(R.id.ll_sign_board_container, LinearLayout.class);

		tvTotalRank = findView(R.id.tv_my_total_rank, TextView.class);
		tvSportRank = findView(R.id.tv_my_sport_rank, TextView.class);
		tvShareRank = findView(R.id.tv_my_share_rank, TextView.class);
		tvSignRank = findView(R.id.tv_my_sign_rank, TextView.class);

		btnShareTotalRank = findView(R.id.btn_share_my_total_rank, Button.class);
		btnGotoGym = findView(R.id.btn_go_to_gym, Button.class);
		btnShareShareRank = findView(R.id.btn_share_my_share_rank, Button.class);
		btnGotoSign = findView(R.id.btn_go_to_sign, Button.class);

		plvLeaderboardTotal = findView(R.id.plv_leaderboard_total, PullToRefreshListView.class);
		plvLeaderboardSport = findView(R.id.plv_leaderboard_sport, PullToRefreshListView.class);
		plvLeaderboardShare = findView(R.id.plv_leaderboard_share, PullToRefreshListView.class);
		plvLeaderboardSign = findView(R.id.plv_leaderboard_sign, PullToRefreshListView.class);
	}

	private void initViews() {
		token = new UICore(mContext).getToken();
		radioGroupBoards.setOnCheckedChangeListener(this);

		tvTotalRank.setText("");
		tvSportRank.setText("");
		tvShareRank.setText("");
		tvSignRank.setText("");
		btnShareTotalRank.setOnClickListener(this);
		btnGotoGym.setOnClickListener(this);
		btnShareShareRank.setOnClickListener(this);
		btnGotoSign.setOnClickListener(this);

		totalAdapter = new LeaderboardAdapter(mContext, LeaderboardAdapter.LEADERBOARD_TYPE_TOTAL);
		sportAdapter = new LeaderboardAdapter(mContext, LeaderboardAdapter.LEADERBOARD_TYPE_SPORT);
		shareAdapter = new LeaderboardAdapter(mContext, LeaderboardAdapter.LEADERBOARD_TYPE_SHARE);
		signAdapter = new LeaderboardAdapter(mContext, LeaderboardAdapter.LEADERBOARD_TYPE_SIGN);

		plvLeaderboardTotal.setAdapter(totalAdapter);
		plvLeaderboardSport.setAdapter(sportAdapter);
		plvLeaderboardShare.setAdapter(shareAdapter);
		plvLeaderboardSign.setAdapter(signAdapter);

		mHttpManager = new JHttpManager(mContext);

		plvLeaderboardTotal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDataTotal(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDataTotal(false);
			}
		});

		plvLeaderboardSport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDataSport(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDataSport(false);
			}
		});

		plvLeaderboardShare.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDataShare(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDataShare(false);
			}
		});
		
		plvLeaderboardSign.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDataSign(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDataSign(false);
			}
		});
		
		// The listener is already attached, so checking the button may already show the total
		// board. The explicit call covers a button that was checked in the layout, where no change
		// event fires, and the first-load flag keeps the board from being requested twice.
		radioBtnTotalBoard.setChecked(true);
		showExactBoardContainer(R.id.radio_btn_total_board);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id with no matching case, such as -1 when the group is cleared, falls to default and
		// leaves the frame empty.
		showExactBoardContainer(group.getCheckedRadioButtonId());
	}

	private void showExactBoardContainer(int checkedId) {
		// Removing first is required because the containers are reused; adding a view that still
		// has a parent would throw.
		flContainer.removeAllViews();
		
		switch (checkedId) {
		case R.id.radio_btn_total_board:

			flContainer.addView(llTotalContainer);
			if (isFirstLoadTotal) {
				isFirstLoadTotal = false;
				loadDataTotal(true);
			}
			break;

		case R.id.radio_btn_sport_board:
			
			flContainer.addView(llSportContainer);
			if (isFirstLoadSport) {
				isFirstLoadSport = false;
				loadDataSport(true);
			}
			break;

		case R.id.radio_btn_share_board:
			
			flContainer.addView(llShareContainer);
			if (isFirstLoadShare) {
				isFirstLoadShare = false;
				loadDataShare(true);
			}
			break;

		case R.id.radio_btn_sign_board:
			
			flContainer.addView(llSignContainer);
			if (isFirstLoadSign) {
				isFirstLoadSign = false;
				loadDataSign(true);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// All four buttons share this listener; ids without a case are ignored.
		switch (v.getId()) {
		case R.id.btn_share_my_total_rank:
			
			onBtnShareTotalRankClick();
			break;

		case R.id.btn_go_to_gym:
			
			skipTo(GymPlansActivity.class);
			break;
		
		case R.id.btn_share_my_share_rank:
			
			onBtnShareShareRankClick();
			break;
			
		case R.id.btn_go_to_sign:
			
			skipTo(SignActivity.class);
			break;
			
		default:
			break;
		}
	}

	private void onBtnShareTotalRankClick() {
		shareScoreRank(SCORE_TYPE_TOTAL);
	}
	
	private void onBtnShareShareRankClick() {
		shareScoreRank(SCORE_TYPE_SHARE);
	}
	
	private void shareScoreRank(int scoreType) {
		// Only the total and share boards have share buttons, so other score types do nothing.
		switch (scoreType) {
		case SCORE_TYPE_TOTAL:
			if (mWxShareDataTotal != null) {
				skipToShareActivity(mWxShareDataTotal);
			} else{
				shareScoreRankViaNet(scoreType);
			}
			break;
			
		case SCORE_TYPE_SHARE:
			if (mWxShareDataShare != null) {
				skipToShareActivity(mWxShareDataShare);
			} else{
				shareScoreRankViaNet(scoreType);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * The rank sent is the trimmed text currently displayed. Before the first successful load, it
	 * is the blank text set in initViews.
	 */
	private void shareScoreRankViaNet(final int scoreType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		switch (scoreType) {
		case SCORE_TYPE_TOTAL:
			params.put("scoretype", SCORE_TYPE_TOTAL);
			params.put("myrankno", tvTotalRank.getText().toString().trim());
			
			break;
			
		case SCORE_TYPE_SHARE:
			
			params.put("scoretype", SCORE_TYPE_SHARE);
			params.put("myrankno", tvShareRank.getText().toString().trim());
			break;

		default:
			break;
		}
				
		// A plain CodeCallBack is used here, since there is no refresh indicator to stop for a
		// share request.
		mHttpManager.post(params, "https://admin.leaderapp.example/user/sharescorerank", new CodeCallBack() {
			
			@Override
			public void handleCallBack(JSONObject obj) {
				// The payload is stored before navigating, so later clicks skip the network until
				// a reload of that board resets the cache to null.
				switch (scoreType) {
				case SCORE_TYPE_TOTAL:
					
					mWxShareDataTotal = new WXShareData();
					new XSON().fromJSON(mWxShareDataTotal, obj);
					skipToShareActivity(mWxShareDataTotal);
					break;
					
				case SCORE_TYPE_SHARE:
					mWxShareDataShare= new WXShareData();
					new XSON().fromJSON(mWxShareDataShare, obj);
					skipToShareActivity(mWxShareDataShare);
					break;

				default:
					break;
				}
			}
		}, token);
	}
	
	private void skipToShareActivity(WXShareData data) {
		skipTo("share_data", data, ShareActivity2.class);
	}
	
	private void loadDataTotal(final boolean isRefresh) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("scoretype", SCORE_TYPE_TOTAL);

		// The page counter is reset before the "page" parameter is built, so a refresh always
		// requests page 1.
		if (isRefresh) {
			curPageTotal = 0;
		}

		data.put("page", curPageTotal + 1);
		mHttpManager.post(data, "https://admin.leaderapp.example/user/scorerank", new BoardCallBack() {

			@Override
			public void handleCallBack(JSONObject obj) {
				// The counter advances only on a successful response, so a failed pull-up retries
				// the same page next time.
				++curPageTotal;
				tvTotalRank.setText(JSONUtil.getString(obj, "myrankno"));
				mWxShareDataTotal = null; // the cached share carries the old rank
				totalAdapter.addData(JSONUtil.getJsonArrays(obj, "elem"), isRefresh);
				
				if (isRefresh) {
					// getLoadingLayoutProxy(true, false) targets only the pull-down header, which
					// is why the last-updated label changes on refresh and first loads but not on
					// pull-up.
					plvLeaderboardTotal.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("更新于:  " + DateUtil.getCurrentDate());
				}
			}

			@Override
			public void handleExactCode(int code) {

			}

			@Override
			protected void stopLoading() {
				// Runs on both success and error through BoardCallBack, so the pull indicator
				// never stays spinning.
				plvLeaderboardTotal.onRefreshComplete();
			}
		}, token);
	}

	/**
	 * Same paging scheme as loadDataTotal, but there is no share cache to clear.
	 */
	private void loadDataSport(final boolean isRefresh) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("scoretype", SCORE_TYPE_SPORT);

		if (isRefresh) {
			curPageSport = 0;
		}

		data.put("page", curPageSport + 1);
		mHttpManager.post(data, "https://admin.leaderapp.example/user/scorerank", new BoardCallBack() {

			@Override
			public void handleCallBack(JSONObject obj) {
				++curPageSport;
				tvSportRank.setText(JSONUtil.getString(obj, "myrankno"));
				sportAdapter.addData(JSONUtil.getJsonArrays(obj, "elem"), isRefresh);

				if (isRefresh) {
					plvLeaderboardSport.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("更新于:  " + DateUtil.getCurrentDate());
				}
			}

			@Override
			public void handleExactCode(int code) {

			}

			@Override
			protected void stopLoading() {
				plvLeaderboardSport.onRefreshComplete();
			}
		}, token);
	}

	private void loadDataShare(final boolean isRefresh) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("scoretype", SCORE_TYPE_SHARE);

		if (isRefresh) {
			curPageShare = 0;
		}

		data.put("page", curPageShare + 1);
		mHttpManager.post(data, "https://admin.leaderapp.example/user/scorerank", new BoardCallBack() {

			@Override
			public void handleCallBack(JSONObject obj) {
				++curPageShare;
				tvShareRank.setText(JSONUtil.getString(obj, "myrankno"));
				// Same invalidation as the total board: the cached share payload holds the
				// previous rank.
				mWxShareDataShare = null;
				shareAdapter.addData(JSONUtil.getJsonArrays(obj, "elem"), isRefresh);

				if (isRefresh) {
					plvLeaderboardShare.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("更新于:  " + DateUtil.getCurrentDate());
				}
			}

			@Override
			public void handleExactCode(int code) {

			}

			@Override
			protected void stopLoading() {
				plvLeaderboardShare.onRefreshComplete();
			}
		}, token);
	}

	/**
	 * Same paging scheme as loadDataSport; the sign board has no share button or cache.
	 */
	private void loadDataSign(final boolean isRefresh) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("scoretype", SCORE_TYPE_SIGN);

		if (isRefresh) {
			curPageSign = 0;
		}

		data.put("page", curPageSign + 1);
		mHttpManager.post(data, "https://admin.leaderapp.example/user/scorerank", new BoardCallBack() {

			@Override
			public void handleCallBack(JSONObject obj) {
				++curPageSign;

				tvSignRank.setText(JSONUtil.getString(obj, "myrankno"));
				signAdapter.addData(JSONUtil.getJsonArrays(obj, "elem"), isRefresh);

				if (isRefresh) {
					plvLeaderboardSign.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("更新于:  " + DateUtil.getCurrentDate());
				}
			}

			@Override
			public void handleExactCode(int code) {

			}

			@Override
			protected void stopLoading() {
				plvLeaderboardSign.onRefreshComplete();
			}
		}, token);
	}

	/**
	 * Turns a server response into one of these outcomes by its "code": 0 calls handleCallBack, 1
	 * is silently ignored, 10022 goes to handleExactCode, and anything else goes to
	 * handleSpecialCode and shows the server's "msg".
	 */
	private abstract class BoardCallBack extends CodeCallBack {

		@Override
		public void callBack(JSONObject obj) {
			// Called before the code check, so the indicator is stopped even when the check below
			// throws.
			beforeHandleCallback();
			
			// Covers both a missing key and an explicit JSON null; the response is printed before
			// the exception is thrown.
			if (obj.isNull("code")) {
				System.out.println(obj);
				throw new RuntimeException("call back code is null! server error.");
			}

			int code = JSONUtil.getInt(obj, "code");
			switch (code) {

			case 0:

				handleCallBack(obj);
				break;

			case 1:

				break;

			case 10022:

				handleExactCode(10022);
				break;

			default:

				// Both handleSpecialCode and the message display are inherited from CodeCallBack.
				handleSpecialCode(code);
				String msg = JSONUtil.getString(obj, "msg");
				showMsg(mContext, msg);
				break;
			}
		}

		@Override
		protected void beforeHandleCallback() {
			// stopLoading runs before the superclass hook, so the refresh ends even if the
			// inherited handling throws.
			stopLoading();
			super.beforeHandleCallback();
		}

		@Override
		protected void beforeHandleError() {
			// Error path counterpart: a network or parse failure must also end the pull-to-refresh
			// state.
			stopLoading();
			super.beforeHandleError();
		}

		/**
		 * Each board supplies the onRefreshComplete call for its own list.
		 */
		protected abstract void stopLoading();

		/**
		 * Receives only code 10022; every board here leaves it empty, so that code produces no
		 * visible effect.
		 */
		public abstract void handleExactCode(int code);
	}
}
