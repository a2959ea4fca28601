/*
 * Binds FriendsSubjectFragment's multi-column pull-to-refresh list. inject finds that required
 * view by id and stores it in mPLVFriendsSubject, and reset nulls the field again.
 */
package com.lorrivio.fitter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class FriendsSubjectFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.fragment.FriendsSubjectFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.FriendsSubject_MultiColumn_listview, "field 'mPLVFriendsSubject'");
    target.mPLVFriendsSubject = (com.huewu.pla.lib.MultiColumnPullToRefreshListView) view;
  }

  public static void reset(com.lorrivio.fitter.ui.fragment.FriendsSubjectFragment target) {
    target.mPLVFriendsSubject = null;
  }
}
