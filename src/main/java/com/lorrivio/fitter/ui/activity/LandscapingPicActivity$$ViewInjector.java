/*
 * Binds the views of the picture-filter screen to the fields of LandscapingPicActivity and wires
 * three of them to its click handlers, using ButterKnife's finder to look up each id in the given
 * source. inject must run after the layout exists and before any of these fields is used. reset
 * clears the same seven fields so that the activity stops holding its views.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class LandscapingPicActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails, naming the quoted field and method, if the id is missing
   * from the source, so the injection stops at the first of the seven ids that the layout lacks.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.activity.LandscapingPicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toggle_btn_filter_selector_visibility, "field 'mToggleBtnFilterSelectViewVisibility'");
    target.mToggleBtnFilterSelectViewVisibility = (android.widget.ToggleButton) view;
    view = finder.findRequiredView(source, R.id.filter_select_view, "field 'mFilterSelectView'");
    target.mFilterSelectView = (com.lorrivio.fitter.ui.component.FilterSelectView) view;
    view = finder.findRequiredView(source, R.id.view_pager_pics_filter, "field 'mViewPagerPics'");
    target.mViewPagerPics = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.img_btn_delete, "field 'mImgBtnDelete' and method 'onImgBtnDeleteClick'");
    target.mImgBtnDelete = (android.widget.ImageButton) view;
    // The debouncing listener drops taps that come in quick succession, so a fast double tap calls
    // onImgBtnDeleteClick once rather than twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImgBtnDeleteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.img_btn_cancel, "field 'mImgBtnCancel' and method 'onImgBtnCancelClick'");
    target.mImgBtnCancel = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImgBtnCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOK' and method 'onBtnOKClick'");
    target.mBtnOK = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnOKClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pager_indicator, "field 'mTxtViewPagerIndicator'");
    target.mTxtViewPagerIndicator = (android.widget.TextView) view;
  }

  /**
   * Only the field references are cleared; the click listeners that inject set stay on the views.
   */
  public static void reset(com.lorrivio.fitter.ui.activity.LandscapingPicActivity target) {
    target.mToggleBtnFilterSelectViewVisibility = null;
    target.mFilterSelectView = null;
    target.mViewPagerPics = null;
    target.mImgBtnDelete = null;
    target.mImgBtnCancel = null;
    target.mBtnOK = null;
    target.mTxtViewPagerIndicator = null;
  }
}
