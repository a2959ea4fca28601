/*
 * Binds FriendActivity's views from a finder source and wires three click handlers, then clears
 * the bindings on reset. inject looks up each required view by id and casts it into the target's
 * field. For the invite, back and add views it also attaches a click listener that calls the
 * matching activity method. reset nulls the same five fields.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.activity.FriendActivity target, Object source) {
    View view;
    // The last argument names the field and method that need this view, for the error ButterKnife
    // reports when the id is absent.
    view = finder.findRequiredView(source, R.id.plv_myFriend, "field 'mPLVMyFriend'");
    target.mPLVMyFriend = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.invite_friend, "field 'mBtnInviteFriend' and method 'onInviteFriendClick'");
    target.mBtnInviteFriend = (Button) view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so
    // onInviteFriendClick runs once per tap burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onInviteFriendClick();
        }
      });
    // The title has no click handler, so the found view is cast straight into the field without
    // the shared local.
    target.mTVTitle = (TextView) finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack' and method 'onBackClick'");
    target.mTVBack = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.add_friend, "field 'mBtnAddFriend' and method 'onAddFriendClick'");
    target.mBtnAddFriend = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onAddFriendClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on the views themselves.
   */
  public static void reset(com.lorrivio.fitter.ui.activity.FriendActivity target) {
    target.mPLVMyFriend = null;
    target.mBtnInviteFriend = null;
    target.mTVTitle = null;
    target.mTVBack = null;
    target.mBtnAddFriend = null;
  }
}
