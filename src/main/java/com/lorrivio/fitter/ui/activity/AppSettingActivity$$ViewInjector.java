/*
 * Connects AppSettingActivity's title, back and version views by id. It routes back clicks to
 * onBackClick through a debouncing listener. reset clears the same three fields.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class AppSettingActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, so the settings layout must contain each id used
   * here.
   */
  public static void inject(final ButterKnife.Finder finder, final AppSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (android.widget.TextView) view;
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
    view = finder.findRequiredView(source, R.id.txtView_version_name, "field 'mTVVersionName'");
    target.mTVVersionName = (android.widget.TextView) view;
  }

  /**
   * Nulls each field that inject assigned, so the activity keeps no references to views after it
   * is unbound.
   */
  public static void reset(AppSettingActivity target) {
    target.mTVTitle = null;
    target.mTVBack = null;
    target.mTVVersionName = null;
  }
}
