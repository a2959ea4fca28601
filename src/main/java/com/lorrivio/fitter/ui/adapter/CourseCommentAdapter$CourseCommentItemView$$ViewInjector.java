/*
 * Binds the six course-comment row views into CourseCommentItemView's fields and wires the three
 * feel icons (good, bad and normal), each to its own click handler on the item view. reset nulls
 * all six fields.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class CourseCommentAdapter$CourseCommentItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourseCommentAdapter.CourseCommentItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_name, "field 'mVActionName'");
    target.mVActionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_img, "field 'mVActionImg'");
    target.mVActionImg = (ImageView) view;
    // Each feel icon is kept as a field as well as wired, because the item view swaps all three
    // icons' images whenever one is chosen.
    view = finder.findRequiredView(source, R.id.feel_good, "field 'mVFeelGood' and method 'onGoodClick'");
    target.mVFeelGood = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onGoodClick();
        }
      });
    // In the item view's handlers, bad maps to feel id 2 and normal, wired below, maps to 0.
    view = finder.findRequiredView(source, R.id.feel_bad, "field 'mVFeelBad' and method 'onBadClick'");
    target.mVFeelBad = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.feel_normal, "field 'mVFeelNormal' and method 'onNormalClick'");
    target.mVFeelNormal = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNormalClick();
        }
      });
    // Lookup order does not matter here: each findRequiredView throws if its id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.action_count, "field 'mVActionCount'");
    target.mVActionCount = (TextView) view;
  }

  public static void reset(CourseCommentAdapter.CourseCommentItemView target) {
    target.mVActionName = null;
    target.mVActionImg = null;
    target.mVFeelGood = null;
    target.mVFeelBad = null;
    target.mVFeelNormal = null;
    target.mVActionCount = null;
  }
}
