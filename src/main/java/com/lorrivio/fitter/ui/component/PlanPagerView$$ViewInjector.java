/*
 * Binds PlanPagerView's page indicator and pager fields from source through the ButterKnife
 * finder, failing with an error when either id is missing; reset sets both fields back to null.
 */
package com.lorrivio.fitter.ui.component;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class PlanPagerView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlanPagerView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_indicator, "field 'mViewIndicator'");
    target.mViewIndicator = (PagerIndicatorView) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (MyViewPager) view;
  }

  public static void reset(PlanPagerView target) {
    target.mViewIndicator = null;
    target.mViewPager = null;
  }
}
