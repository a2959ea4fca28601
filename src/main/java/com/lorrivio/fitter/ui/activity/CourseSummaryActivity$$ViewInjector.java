/*
 * Binds the view fields of CourseSummaryActivity to views looked up by id from a source, and
 * unbinds them again. inject resolves eleven required views, casts each one to its field's type
 * and routes clicks on the title-bar back view to onBackClick. reset sets the same eleven fields
 * to null, so the two methods must be changed together whenever a bound field is added or removed.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class CourseSummaryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourseSummaryActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source. The quoted text names the field in
    // that failure message, and inject stops at the first missing view.
    view = finder.findRequiredView(source, R.id.lv_summary_list, "field 'mLVSummary'");
    target.mLVSummary = (ListView) view;
    view = finder.findRequiredView(source, R.id.txtv_fixed_progress, "field 'mtvFixedProgress'");
    target.mtvFixedProgress = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_normal, "field 'normalBackground'");
    target.normalBackground = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fixed_download_progress, "field 'mDownloadProgressFixed'");
    target.mDownloadProgressFixed = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.fixed_header, "field 'mTVHeaderFixed'");
    target.mTVHeaderFixed = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgView_lock, "field 'mImgViewLock'");
    target.mImgViewLock = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack' and method 'onBackClick'");
    target.mTVBack = (TextView) view;
    // The debouncing listener ignores clicks that arrive before the previous one has been
    // processed, so a quick double tap calls onBackClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_normal_container, "field 'normalBackgroundContainer'");
    target.normalBackgroundContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_blur, "field 'blurBackground'");
    target.blurBackground = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_fixed_header, "field 'mHeaderFixed'");
    // No cast is needed here because the field is declared as a plain View.
    target.mHeaderFixed = view;
  }

  /**
   * Clears every reference that inject set, so the activity stops holding its views after
   * unbinding.
   */
  public static void reset(CourseSummaryActivity target) {
    target.mLVSummary = null;
    target.mtvFixedProgress = null;
    target.normalBackground = null;
    target.mDownloadProgressFixed = null;
    target.mTVHeaderFixed = null;
    target.mImgViewLock = null;
    target.mTVTitle = null;
    target.mTVBack = null;
    target.normalBackgroundContainer = null;
    target.blurBackground = null;
    target.mHeaderFixed = null;
  }
}
