/*
 * Binds the views of one recommended-friend row to a
 * RecommendFriendAdapter.RecommentFriendItemView and hooks its checkbox and row tap back to the
 * target's handlers. inject finds each view by id in source and casts it to its field type. reset
 * sets those fields back to null, while the listeners stay on the views.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class RecommendFriendAdapter$RecommentFriendItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.adapter.RecommendFriendAdapter.RecommentFriendItemView target, Object source) {
    View view;
    // The checkbox listener ignores the new checked state passed to it; the target reads that
    // state from cb_select itself.
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cb_select' and method 'onFriendCheckedChange'");
    target.cb_select = (android.widget.CheckBox) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0, boolean p1
        ) {
          target.onFriendCheckedChange();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTVScore'");
    target.mTVScore = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mTVNick'");
    target.mTVNick = (android.widget.TextView) view;
    // The row container is both stored and given a debounced click listener that leads to the
    // friend's details.
    view = finder.findRequiredView(source, R.id.ll_friend, "field 'mLLFriend' and method 'onFriendClick'");
    target.mLLFriend = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFriendClick();
        }
      });
    view = finder.findRequiredView(source, R.id.roundImgView_portrait, "field 'mRoundImgViewPortrait'");
    target.mRoundImgViewPortrait = (com.lorrivio.fitter.ui.component.RoundImageView) view;
  }
  public static void reset(com.lorrivio.fitter.ui.adapter.RecommendFriendAdapter.RecommentFriendItemView target) {
    target.cb_select = null;
    target.mTVScore = null;
    target.mTVNick = null;
    target.mLLFriend = null;
    target.mRoundImgViewPortrait = null;
  }
}
