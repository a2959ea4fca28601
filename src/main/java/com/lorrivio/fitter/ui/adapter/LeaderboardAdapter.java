/*
 * Adapter for the leaderboard ranking list. setData merges or replaces the entries and then
 * recomputes every entry's rank number from its score before the list is redrawn. Each row shows
 * rank, nickname and score in the shared text style. Depending on the leaderboard type, the top
 * ten rows also show a picture that opens the gym plans screen, and tapping a row opens that
 * user's details.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.LeaderPostDTO;

import java.util.List;
import java.util.Random;

/**
 * 我的Fitter_Leaderboard_我的排名 适配器
 */
public class LeaderboardAdapter extends CommonAdapter<LeaderPostDTO> {
	public static final int LEADERBOARD_TYPE_TOTAL = 10;
	public static final int LEADERBOARD_TYPE_SPORT = 11;
	public static final int LEADERBOARD_TYPE_SHARE = 12;
	public static final int LEADERBOARD_TYPE_SIGN = 13;
	/**
	 * Static and shared by every adapter instance. It indexes the two text appearances in
	 * txtvTextSizeColors, so it must be 0 or 1.
	 */
	public static int mStyle;
	/**
	 * Chooses how the row picture is sized and shown; expected to be one of the LEADERBOARD_TYPE
	 * constants.
	 */
	private int leaderboardType;

	public LeaderboardAdapter(Context context, int leaderboardType) {
		super(context);
		this.leaderboardType = leaderboardType;
	}

	@Override
	public void setData(List<LeaderPostDTO> datas, boolean isRefresh) {
		if (mDatas != null && !isRefresh) {
			for (LeaderPostDTO data : datas) {
				mDatas.add(data);
			}
		} else {
			mDatas = datas;
		}
		resetRank();
		notifyDataSetChanged();
	}

	/**
	 * Competition ranking that assumes entries are already sorted by score. An entry with the same
	 * score as the previous one keeps that rank, and a new score takes its position plus one. For
	 * example, scores 90, 90, 80 get ranks 1, 1, 3. Scores must parse as integers.
	 */
	private void resetRank() {
		if (mDatas == null) {
			return;
		}
		int size = mDatas.size();
		int rank = 0;
		int preSpecifiedscore = 0;

		if (size > 0) {
			LeaderPostDTO data = mDatas.get(0);
			data.setRankno("1");
			rank = 1;// 第一条数据的排名为1
			preSpecifiedscore = Integer.valueOf(data.getSpecifiedScore());
		}
		for (int i = 1; i < size; i++) {
			LeaderPostDTO data = mDatas.get(i);
			// Both sides are compared as int values after unboxing, so equal scores always match.
			if (Integer.valueOf(data.getSpecifiedScore()) == preSpecifiedscore) {
				// 得分相同排名也相同
				data.setRankno(String.valueOf(rank));
			} else {
				// 得分不同时排名为当前位置
				rank = i + 1;
				data.setRankno(String.valueOf(rank));
				preSpecifiedscore = Integer.valueOf(data.getSpecifiedScore());
			}
		}
	}

	@Override
	public CommonItemView instanceItemView() {
		return new LeaderboardItemView(mContext);

	}

	public class LeaderboardItemView extends CommonItemView {
		private LeaderPostDTO mLeaderPost;
		/**
		 * Text appearances chosen by mStyle in initTheme.
		 */
		private int[] txtvTextSizeColors = new int[] { R.style.TextColorSize, R.style.TextColorSizeblack };

		@InjectView(R.id.tv_nickname)
		TextView tvNickname;
		@InjectView(R.id.img_view_random)
		ImageView imgViewRandom;
		@InjectView(R.id.tv_specified_score)
		TextView tvSpecifiedScore;
		@InjectView(R.id.tv_rank)
		TextView tvRank;
		@InjectView(R.id.rl_container_leader_item)
		RelativeLayout rlContainer;
		/**
		 * Course pictures for the total board; one is picked at random on every bind, so a row's
		 * picture can change when it is rebound.
		 */
		private final int[] IC_COURSE_MINIS = { R.drawable.ic_foundation_mini, R.drawable.ic_hiit_mini,
				R.drawable.ic_whole_mini, R.drawable.ic_belly_mini, R.drawable.ic_body_mini, R.drawable.ic_strength_mini,
				R.drawable.ic_vitality_mini };
		Random random = new Random();

		/**
		 * Sport pictures for the sport board, indexed directly by row position.
		 */
		private final int[] IC_SPORTS = { R.drawable.ic_air_jump_rope, R.drawable.ic_bench_dips,
				R.drawable.ic_body_weight_squats, R.drawable.ic_burpees, R.drawable.ic_diagonal_lunges,
				R.drawable.ic_fast_feet_in_squat, R.drawable.ic_heisman_lunges_eft, R.drawable.ic_high_knees,
				R.drawable.ic_lunges, R.drawable.ic_pike_press };

		public LeaderboardItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public LeaderboardItemView(Context context) {
			this(context, null);
		}

		public LeaderboardItemView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		@Override
		public void onDispatchData(LeaderPostDTO data, int position) {
			// Reapplies the shared text style on every bind, so a change to mStyle shows up once
			// rows are rebound.
			initTheme();
			mLeaderPost = data;
			tvRank.setText(mLeaderPost.getRankno());
			tvNickname.setText(mLeaderPost.getNickname());
			tvSpecifiedScore.setText(mLeaderPost.getSpecifiedScore());
			// Made visible first because recycled rows may still carry INVISIBLE or GONE from an
			// earlier bind.
			imgViewRandom.setVisibility(View.VISIBLE);
			
			switch (leaderboardType) {
			case LEADERBOARD_TYPE_TOTAL:
				ViewGroup.LayoutParams lpTotal = imgViewRandom.getLayoutParams();
				// Widens the picture to a 173:114 ratio of its height; a height of 114 px gives a
				// width of 173 px.
				lpTotal.width = lpTotal.height * 173 / 114;

				// Only the first ten positions get a picture. Later rows use INVISIBLE so the
				// space is kept and the columns stay aligned.
				if (position < 10) {
					imgViewRandom.setImageResource(IC_COURSE_MINIS[random.nextInt(IC_COURSE_MINIS.length)]);
				} else {
					imgViewRandom.setVisibility(View.INVISIBLE);
				}

				break;

			case LEADERBOARD_TYPE_SPORT:
				ViewGroup.LayoutParams lpSport = imgViewRandom.getLayoutParams();
				// Sport pictures are square, with the width set to the height.
				lpSport.width = lpSport.height;

				if (position < 10) {
					// Position 0 gets the first sport picture and position 9 gets the last.
					imgViewRandom.setImageResource(IC_SPORTS[position % 10]);
				} else {
					imgViewRandom.setVisibility(View.INVISIBLE);
				}
				break;
			case LEADERBOARD_TYPE_SHARE:
				// Share and sign boards use GONE, so the picture takes no space.
				imgViewRandom.setVisibility(View.GONE);
				break;
			case LEADERBOARD_TYPE_SIGN:
				imgViewRandom.setVisibility(View.GONE);
				break;
			}

		}

		@OnClick(R.id.rl_container_leader_item)
		public void onRLContainerClick() {
			// Uses the entry stored by the latest onDispatchData, so a click always refers to the
			// data currently shown.
			navigator.navigateToFriendDetail(mLeaderPost.getUid());

		}

		@OnClick(R.id.img_view_random)
		public void onImgViewRandomClick() {
			navigator.navigateToGymPlans();
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_list_leaderboard;
		}

		private void initTheme() {
			tvNickname.setTextAppearance(mContext, txtvTextSizeColors[mStyle]);
			tvSpecifiedScore.setTextAppearance(mContext, txtvTextSizeColors[mStyle]);

		}

	}
}
