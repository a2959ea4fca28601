/*
 * Binds a plan row: the plan image and lock icon views are found by id and stored. The plan image
 * also gets a click listener that calls onPlanClick, and reset nulls both fields.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class PlansAdapter$PlanItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlansAdapter.PlanItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_plan, "field 'mImgViewPlan' and method 'onPlanClick'");
    target.mImgViewPlan = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPlanClick();
        }
      });
    // The lock icon has no listener, so clicks are handled only by the plan image.
    view = finder.findRequiredView(source, R.id.img_lock, "field 'mImgViewLock'");
    target.mImgViewLock = (ImageView) view;
  }

  public static void reset(PlansAdapter.PlanItemView target) {
    target.mImgViewPlan = null;
    target.mImgViewLock = null;
  }
}
