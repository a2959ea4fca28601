/*
 * Binds the web view, back view and title view of DailyActivity by id and clears them again in
 * reset. Clicks on the back view go through a debouncing listener to onBackClick.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class DailyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DailyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mVWeb'");
    target.mVWeb = (WebView) view;
    // The description names both the field and the click method, and it appears in the failure
    // message if the id is missing.
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mVBack' and method 'onBackClick'");
    target.mVBack = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mVTitle'");
    target.mVTitle = (TextView) view;
  }

  /**
   * Must null the same three fields that inject assigns.
   */
  public static void reset(DailyActivity target) {
    target.mVWeb = null;
    target.mVBack = null;
    target.mVTitle = null;
  }
}
