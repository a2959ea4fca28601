/*
 * Binds BMIActivity's title and back TextViews by looking each id up in the source through the
 * finder, which requires both to exist; reset sets both fields back to null.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class BMIActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BMIActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
  }

  public static void reset(BMIActivity target) {
    target.mTVTitle = null;
    target.mTVBack = null;
  }
}
