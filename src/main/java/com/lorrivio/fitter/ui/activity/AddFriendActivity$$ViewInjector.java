/*
 * Connects AddFriendActivity's view fields to views in a layout and routes three clicks to the
 * activity. inject uses ButterKnife's Finder to look up each id in source and casts the result to
 * the field's widget type. findRequiredView fails when an id is absent, so the layout must contain
 * every id listed here. reset nulls the same nine fields so that the activity keeps no references
 * to the views.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class AddFriendActivity$$ViewInjector {
  /**
   * The string passed with each lookup names the field and handler involved, so a failed lookup
   * can be traced to the binding that caused it.
   */
  public static void inject(final ButterKnife.Finder finder, final AddFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkBox_checked, "field 'mCheckBoxChecked'");
    target.mCheckBoxChecked = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onAddClick'");
    target.mBtnAdd = (android.widget.Button) view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // dispatched, which keeps onAddClick from sending two requests for one double tap.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onAddClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack' and method 'onBackClick'");
    target.mTVBack = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
    // The search button forwards to onSearchClick, which checks the phone number before any
    // request is sent.
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onSearchClick'");
    target.mBtnSearch = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSearchClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTVNick'");
    target.mTVNick = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imgView_portrait, "field 'mImgViewPortrait'");
    target.mImgViewPortrait = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mETSearch'");
    target.mETSearch = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.rl_result_search, "field 'mRLResultSearch'");
    target.mRLResultSearch = (android.widget.RelativeLayout) view;
  }

  /**
   * Clears each field that inject sets, and matches its set of fields one for one.
   */
  public static void reset(AddFriendActivity target) {
    target.mCheckBoxChecked = null;
    target.mBtnAdd = null;
    target.mTVBack = null;
    target.mBtnSearch = null;
    target.mTVNick = null;
    target.mTVTitle = null;
    target.mImgViewPortrait = null;
    target.mETSearch = null;
    target.mRLResultSearch = null;
  }
}
