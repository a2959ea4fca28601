/*
 * Binds the friend-row views into FriendItemView's fields and wires the row container for both
 * taps and long presses, each forwarded to a handler on the item view. reset nulls all six stored
 * fields.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ui.component.RoundImageView;

public class FriendAdapter$FriendItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendAdapter.FriendItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTVScore'");
    target.mTVScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_act_content, "field 'mTVActContent'");
    target.mTVActContent = (TextView) view;
    // The container is stored and wired in one lookup. The debouncing listener forwards taps to
    // onFriendClick, and the long-click listener below returns the result of onFriendLongClick.
    view = finder.findRequiredView(source, R.id.ll_friend, "field 'mLLFriend', method 'onFriendClick', and method 'onFriendLongClick'");
    target.mLLFriend = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFriendClick();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // onFriendLongClick always returns true, so a long press is consumed and no tap follows
          // it.
          return target.onFriendLongClick();
        }
      });
    view = finder.findRequiredView(source, R.id.roundImgView_portrait, "field 'mRoundImgViewPortrait'");
    // The portrait is cast to the app's RoundImageView, so the layout must declare that type at
    // this id or the cast fails.
    target.mRoundImgViewPortrait = (RoundImageView) view;
    view = finder.findRequiredView(source, R.id.tv_post_time, "field 'mTVPostTime'");
    target.mTVPostTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mTVNick'");
    target.mTVNick = (TextView) view;
  }

  public static void reset(FriendAdapter.FriendItemView target) {
    target.mTVScore = null;
    target.mTVActContent = null;
    target.mLLFriend = null;
    target.mRoundImgViewPortrait = null;
    target.mTVPostTime = null;
    target.mTVNick = null;
  }
}
