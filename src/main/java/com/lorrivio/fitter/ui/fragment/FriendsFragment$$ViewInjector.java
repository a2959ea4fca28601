/*
 * Binds FriendsFragment's view fields and click handlers. inject looks up each required view in
 * source by id, casts it into the matching field, and wraps the menu and add-message buttons in
 * debouncing click listeners that call onMenuClick and onAddMsgClick. reset nulls the four fields
 * again; the add-message button is bound only to a method, so it has no field to clear.
 */
package com.lorrivio.fitter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class FriendsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.fragment.FriendsFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, so
    // injection stops at the first missing view.
    view = finder.findRequiredView(source, R.id.imgBtn_menu, "field 'mImgBtnMenu' and method 'onMenuClick'");
    target.mImgBtnMenu = (android.widget.ImageButton) view;
    // The debouncing listener collapses rapid repeated taps, so a double tap does not toggle the
    // menu twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuClick();
        }
      });
    view = finder.findRequiredView(source, R.id.radioGroup_tab_friends, "field 'mTabfriends'");
    target.mTabfriends = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radioBtn_tab_attention, "field 'mTabattention'");
    target.mTabattention = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.view_post_action, "field 'mPostActionView'");
    target.mPostActionView = (com.lorrivio.fitter.ui.component.PostActionView) view;
    view = finder.findRequiredView(source, R.id.imgBtn_add_msg, "method 'onAddMsgClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddMsgClick();
        }
      });
  }

  public static void reset(com.lorrivio.fitter.ui.fragment.FriendsFragment target) {
    target.mImgBtnMenu = null;
    target.mTabfriends = null;
    target.mTabattention = null;
    target.mPostActionView = null;
  }
}
