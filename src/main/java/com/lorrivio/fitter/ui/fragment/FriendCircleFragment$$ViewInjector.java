/*
 * Binds FriendCircleFragment's view fields to views found by id in the given source and wires its
 * two button click handlers. reset nulls the same fields so the fragment drops its view
 * references. inject needs an inflated layout, as CommonFragment provides before calling
 * ButterKnife.inject.
 */
package com.lorrivio.fitter.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ui.component.PostActionView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendCircleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendCircleFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the string names the field and
    // method for that failure message.
    view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'mRLTitleBar'");
    target.mRLTitleBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imgBtn_menu, "field 'mImgBtnMenu' and method 'onMenuClick'");
    target.mImgBtnMenu = (ImageButton) view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap on the menu
    // button calls onMenuClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_post_action, "field 'mPostActionView'");
    target.mPostActionView = (PostActionView) view;
    view = finder.findRequiredView(source, R.id.plv_friend_circle, "field 'mPLVFriendCircle'");
    target.mPLVFriendCircle = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.imgBtn_add_msg, "field 'mImgBtnAddMsg' and method 'onAddMsgClick'");
    target.mImgBtnAddMsg = (ImageButton) view;
    // The same debouncing applies to the add button, so a burst of taps toggles the post action
    // panel once rather than showing and hiding it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddMsgClick();
        }
      });
  }

  public static void reset(FriendCircleFragment target) {
    target.mRLTitleBar = null;
    target.mImgBtnMenu = null;
    target.mPostActionView = null;
    target.mPLVFriendCircle = null;
    target.mImgBtnAddMsg = null;
  }
}
