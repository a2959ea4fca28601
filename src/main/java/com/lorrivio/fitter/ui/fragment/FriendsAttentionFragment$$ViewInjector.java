/*
 * Binds FriendsAttentionFragment's search button and list fields to views found by id in the
 * source, and routes the button's click to onAddFriendsClick. reset nulls both fields.
 */
package com.lorrivio.fitter.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendsAttentionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendsAttentionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_friends_search, "field 'mBtnFriendsSearch' and method 'onAddFriendsClick'");
    target.mBtnFriendsSearch = (Button) view;
    // The debouncing listener ignores rapid repeat taps, so one quick burst starts at most one
    // add-friends request from here.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddFriendsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.plv_friends_attention, "field 'mPLVFriendsAttention'");
    target.mPLVFriendsAttention = (PullToRefreshListView) view;
  }

  public static void reset(FriendsAttentionFragment target) {
    target.mBtnFriendsSearch = null;
    target.mPLVFriendsAttention = null;
  }
}
