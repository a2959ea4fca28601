/*
 * Binds FriendDetailActivity's pull-to-refresh post list into its field on inject and nulls that
 * field on reset; the activity finds its other views itself.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.activity.FriendDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plv_friendPost, "field 'mPLVFriendPost'");
    target.mPLVFriendPost = (PullToRefreshListView) view;
  }

  public static void reset(com.lorrivio.fitter.ui.activity.FriendDetailActivity target) {
    target.mPLVFriendPost = null;
  }
}
