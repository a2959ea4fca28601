/*
 * Fills an invite row's checkbox and name fields: inject finds each view by id in the row's layout
 * and casts it. reset sets both fields back to null, so inject must run again before the row is
 * bound.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class InviteFriendAdapter$InviteFriendItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InviteFriendAdapter.InviteFriendItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkBox_checked, "field 'mCheckBoxChecked'");
    target.mCheckBoxChecked = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTVName'");
    target.mTVName = (TextView) view;
  }

  public static void reset(InviteFriendAdapter.InviteFriendItemView target) {
    target.mCheckBoxChecked = null;
    target.mTVName = null;
  }
}
