/*
 * Binds a leaderboard row. Each required view is found by id, cast and stored in its field. The
 * picture and the row container also get click listeners that call back into onImgViewRandomClick
 * and onRLContainerClick. reset nulls the five fields but does not remove those listeners.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class LeaderboardAdapter$LeaderboardItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LeaderboardAdapter.LeaderboardItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_view_random, "field 'imgViewRandom' and method 'onImgViewRandomClick'");
    target.imgViewRandom = (ImageView) view;
    // The picture's listener opens the gym plans screen; ButterKnife's DebouncingOnClickListener
    // drops clicks that arrive in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onImgViewRandomClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_specified_score, "field 'tvSpecifiedScore'");
    target.tvSpecifiedScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
    target.tvRank = (TextView) view;
    // The container's listener opens the ranked user's friend details, using the entry stored by
    // the last bind.
    view = finder.findRequiredView(source, R.id.rl_container_leader_item, "field 'rlContainer' and method 'onRLContainerClick'");
    target.rlContainer = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRLContainerClick();
        }
      });
  }

  public static void reset(LeaderboardAdapter.LeaderboardItemView target) {
    target.tvNickname = null;
    target.imgViewRandom = null;
    target.tvSpecifiedScore = null;
    target.tvRank = null;
    target.rlContainer = null;
  }
}
