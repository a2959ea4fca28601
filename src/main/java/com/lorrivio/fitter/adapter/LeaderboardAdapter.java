/*
 * Shows leaderboard rows from JSON, appending each page to the shared mDataSource and renumbering
 * every row's rankno before the list redraws. The inner row view maps each object onto a
 * LeaderPostData, fills rank, nickname and score, and picks an icon by board type and row
 * position. Each row keeps its data object and medal picture URLs. A row click reads them again to
 * open the friend detail screen, and an icon click opens the gym plans screen.
 */
package com.lorrivio.fitter.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrivio.fitter.FriendDetailActivity2;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseDataAdapter;
import com.lorrivio.fitter.framework.BaseDataItemView;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.struct.LeaderPostData;
import com.lorrivio.fitter.ui.activity.GymPlansActivity;
import com.lorrivio.fitter.util.JSONUtil;
import com.torvevan.json.XSON;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 排行榜
 */
public class LeaderboardAdapter extends BaseDataAdapter {
	
	// 排行榜类型
	public static final int LEADERBOARD_TYPE_TOTAL = 10;
	public static final int LEADERBOARD_TYPE_SPORT = 11;
	public static final int LEADERBOARD_TYPE_SHARE = 12;
	public static final int LEADERBOARD_TYPE_SIGN = 13;
	
	/**
	 * Used when the one-argument constructor runs, so such an adapter draws the total board's
	 * icons.
	 */
	private static final int LEADERBOARD_TYPE_DEFAULT = LEADERBOARD_TYPE_TOTAL;
	
	private int leaderboardType = LEADERBOARD_TYPE_DEFAULT;

	public LeaderboardAdapter(Context context) {
		super(context);
	}
	
	public LeaderboardAdapter(Context context, int leaderboardType) {
		super(context);
		this.leaderboardType = leaderboardType;
	}

	@Override
	public BaseDataItemView instanceItemView() {
		return new LeaderboardItemView(mContext);
	}

	@Override
	public void configureItem(BaseDataItemView itemView) {
	}

	public void addData(JSONArray jsonArrNewData) {
		if(mDataSource == null) {
			mDataSource = new JSONArray();
		}
		final int nLength = jsonArrNewData.length();
		JSONObject jsonObj;
		for (int i = 0; i < nLength; i++) {
			jsonObj = JSONUtil.getJsonObjByIndex(jsonArrNewData, i);
			mDataSource.put(jsonObj);
		}
		resetRank();
		notifyDataSetChanged();
	}
	
	/**
	 * With refresh true the existing rows are discarded first, so ranks restart at 1 for the new
	 * page.
	 */
	public void addData(JSONArray jsonArrNewData, boolean refresh) {
		if(mDataSource == null || refresh) {
			mDataSource = new JSONArray();
		}
		final int nLength = jsonArrNewData.length();
		JSONObject jsonObj;
		for (int i = 0; i < nLength; i++) {
			jsonObj = JSONUtil.getJsonObjByIndex(jsonArrNewData, i);
			mDataSource.put(jsonObj);
		}
		resetRank();
		notifyDataSetChanged();
	}
	
	/**
	 * Ranks are recomputed over the whole list after every add, so a later page continues the
	 * numbering. Rows are taken in their stored order. A row whose specifiedscore equals the
	 * previous row's shares its rank; otherwise its rank is its 1-based position. Example: scores
	 * 90, 90, 80 give ranks 1, 1, 3. Equal scores that are not next to each other get different
	 * ranks.
	 */
	private void resetRank() {
		final int nLength = mDataSource.length();
		JSONObject jsonObj;
		int startRank = 0; // 起始排行
		int startValue = 0; // 起始关键值
		// 排行榜首位初始化
		if(nLength > 0) {
			jsonObj = JSONUtil.getJsonObjByIndex(mDataSource, 0);
			startRank ++;
			JSONUtil.setString(jsonObj, "rankno", String.valueOf(startRank));
			startValue = JSONUtil.getInt(jsonObj, "specifiedscore");
		}
		// 其余位置：并列值同名次，之后名次跳到当前位置
		int value;
		for (int i = 1; i < nLength; i++) {
			jsonObj = JSONUtil.getJsonObjByIndex(mDataSource, i);
			value = JSONUtil.getInt(jsonObj, "specifiedscore");
			if(value == startValue) {
				JSONUtil.setString(jsonObj, "rankno", String.valueOf(startRank));
			} else {
				startValue = value;
				startRank = i + 1;
				JSONUtil.setString(jsonObj, "rankno", String.valueOf(startRank));
			}
		}
	}
	
	private class LeaderboardItemView extends BaseDataItemView {

		public LeaderboardItemView(Context context) {
			super(context);
		}

		public LeaderboardItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setupViews() {
			setContentView(R.layout.view_item_leader);
			findViews();
		}

		private RelativeLayout rlContainer;
		private TextView tvRank;
		private TextView tvNickname;
		private TextView tvSpecifiedScore;
		private ImageView imgViewRandom;
		
		private void findViews() {
			rlContainer = findView(R.id.rl_container_leader_item, RelativeLayout.class); 
			tvRank = findView(R.id.tv_rank, TextView.class);
			tvNickname = findView(R.id.tv_nickname, TextView.class);
			tvSpecifiedScore = findView(R.id.tv_specified_score, TextView.class);
			imgViewRandom = findView(R.id.img_view_random, ImageView.class);
		}
		
		private final int[] IC_COURSE_MINIS = {
			R.drawable.ic_foundation_mini,
			R.drawable.ic_hiit_mini,
		};
		
		private final int[] IC_SPORTS = {
				R.drawable.ic_air_jump_rope,
				R.drawable.ic_bench_dips,
				R.drawable.ic_body_weight_squats,
				R.drawable.ic_burpees,
				R.drawable.ic_diagonal_lunges,
				R.drawable.ic_fast_feet_in_squat,
				R.drawable.ic_heisman_lunges_eft,
				R.drawable.ic_high_knees,
				R.drawable.ic_lunges,
				R.drawable.ic_pike_press,				
		};
		
		/**
		 * Runs each time this row is bound to an object; it refreshes leaderData and medalUrls,
		 * which the click handlers read later.
		 */
		@Override
		public void onDispatchData(JSONObject data) {
			// 封装数据结构 
			leaderData = new LeaderPostData();
			new XSON().fromJSON(leaderData, data);
			medalUrls = this.getMedalPicUrls(JSONUtil.getJsonArrays(data, "mlist"));
			// 显示数据
			tvRank.setText(leaderData.getRankno());
			tvNickname.setText(leaderData.getNickname());
			tvSpecifiedScore.setText(leaderData.getSpecifiedScore());
			// 调整显示内容
			imgViewRandom.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp;
			switch (leaderboardType) {
			case LEADERBOARD_TYPE_TOTAL:
				lp = imgViewRandom.getLayoutParams();
				// Width follows height at 173:114 with integer division; a height of 114 gives
				// 173, a height of 100 gives 151.
				lp.width = lp.height * 173 / 114;
				final int THRESHOLD = 10;
				// Only rows with mPosition 0 to 9 get an icon, alternating between the two
				// entries: 0 and 2 take the first, 1 and 3 the second. Later rows keep their space
				// but show nothing.
				if(mPosition < THRESHOLD) {
					imgViewRandom.setImageResource(IC_COURSE_MINIS[mPosition % IC_COURSE_MINIS.length]);
				} else {
					imgViewRandom.setVisibility(View.INVISIBLE);
				}
				break;
			case LEADERBOARD_TYPE_SPORT:
				
				lp = imgViewRandom.getLayoutParams();
				lp.width = lp.height;
				
				// The check keeps mPosition under the array length, so the modulo never wraps and
				// each of the first ten rows gets its own icon.
				if(mPosition < IC_SPORTS.length) {
					imgViewRandom.setImageResource(IC_SPORTS[mPosition % IC_SPORTS.length]);
				} else {
					imgViewRandom.setVisibility(View.INVISIBLE);
				}
				break;
			// GONE, unlike INVISIBLE above, frees the icon's space for the share and sign boards.
			case LEADERBOARD_TYPE_SHARE:
				imgViewRandom.setVisibility(View.GONE);
				break;
			case LEADERBOARD_TYPE_SIGN:
				imgViewRandom.setVisibility(View.GONE);
				break;
			}
			
			// 指定Click响应函数
			bindClickEvent(rlContainer, "onRLContainerClick");
			// Handlers are named by string, so renaming either click method means changing these
			// strings too.
			bindClickEvent(imgViewRandom, "onImgViewRandomClick");
		}
		
		public void	onImgViewRandomClick(View v) {
			skipTo(GymPlansActivity.class);
		}

		/**
		 * Converts the row's data to a FriendPostData and passes it, the nickname and the medal
		 * URLs as extras to the friend detail screen.
		 */
		public void onRLContainerClick(View v) {
			// 封装数据结构 
			FriendPostData fpd = leaderData.toFriendPostData();
			// 新建Intent
			Intent intent = new Intent();
			intent.putExtra("friend_name", fpd.getNickname());
			intent.putExtra("data", fpd);
			intent.putExtra("medal_pic_urls", medalUrls);
			// 跳转+数据
			intent.setClass(mContext, FriendDetailActivity2.class);
			mContext.startActivity(intent);
		}
		
		private LeaderPostData leaderData;
		private String[] medalUrls;
		
		/**
		 * Returns one entry per medal object, in order, holding its pic value; an empty array
		 * gives an empty result.
		 */
		private String[] getMedalPicUrls(JSONArray medalArray) {
			final int arrLength = medalArray.length();
			String[] picUrlArr = new String[arrLength];
			
			JSONObject medalObj;
			for(int i = 0; i < arrLength; i ++) {
				medalObj = JSONUtil.getJsonObjByIndex(medalArray, i);
				picUrlArr[i] = JSONUtil.getString(medalObj, "pic");
			}
			
			return picUrlArr;
		}
	}
}
