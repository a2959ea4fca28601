/*
 * Binds GymPlansActivity's title and plan list fields and attaches a debounced click handler to
 * the back view that calls onBackClick. The back view is never stored in a field, so reset only
 * clears the two bound fields while its listener stays on the view.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class GymPlansActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.activity.GymPlansActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_plan, "field 'mListView'");
    target.mListView = (ListView) view;
    // The description names only the method because this view is bound to no field.
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onBackClick();
        }
      });
  }

  public static void reset(com.lorrivio.fitter.ui.activity.GymPlansActivity target) {
    target.mTVTitle = null;
    target.mListView = null;
  }
}
