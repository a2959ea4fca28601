/*
 * Binds the thirteen view fields of FilterSelectView to the views with matching ids in the source,
 * and clears them again. inject looks up each id with findRequiredView and casts the result to the
 * field's type. It passes a field description that goes into the error raised when an id is
 * absent. reset sets each of those fields back to null. Each assignment is independent, so the
 * order of the lookups has no effect.
 */
package com.lorrivio.fitter.ui.component;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class FilterSelectView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.component.FilterSelectView target, Object source) {
    View view;
    // If the view under one of these ids has the wrong class, the cast throws ClassCastException
    // at injection time.
    view = finder.findRequiredView(source, R.id.radio_btn_filter_lomo, "field 'mRadioBtnFilterLomo'");
    target.mRadioBtnFilterLomo = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_origin, "field 'mRadioBtnFilterOrigin'");
    target.mRadioBtnFilterOrigin = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_lavender, "field 'mRadioBtnFilterLavender'");
    target.mRadioBtnFilterLavender = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_sharpenfilter, "field 'mRadioBtnFilterSharpenfilter'");
    target.mRadioBtnFilterSharpenfilter = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_indigo, "field 'mRadioBtnFilterIndigo'");
    target.mRadioBtnFilterIndigo = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_moon, "field 'mRadioBtnFilterMoon'");
    target.mRadioBtnFilterMoon = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_film, "field 'mRadioBtnFilterFilm'");
    target.mRadioBtnFilterFilm = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_sweety, "field 'mRadioBtnFilterSweety'");
    target.mRadioBtnFilterSweety = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.horizontal_scroll_view, "field 'mHorizontalScrollView'");
    target.mHorizontalScrollView = (HorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_amber, "field 'mRadioBtnFilterAmber'");
    target.mRadioBtnFilterAmber = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_group_filters, "field 'mRadioGroupFilters'");
    target.mRadioGroupFilters = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_black, "field 'mRadioBtnFilterBlack'");
    target.mRadioBtnFilterBlack = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_btn_filter_osaka, "field 'mRadioBtnFilterOsaka'");
    target.mRadioBtnFilterOsaka = (RadioButton) view;
  }

  /**
   * After this call the view no longer holds any of its child views, so any later use of these
   * fields would hit null.
   */
  public static void reset(com.lorrivio.fitter.ui.component.FilterSelectView target) {
    target.mRadioBtnFilterLomo = null;
    target.mRadioBtnFilterOrigin = null;
    target.mRadioBtnFilterLavender = null;
    target.mRadioBtnFilterSharpenfilter = null;
    target.mRadioBtnFilterIndigo = null;
    target.mRadioBtnFilterMoon = null;
    target.mRadioBtnFilterFilm = null;
    target.mRadioBtnFilterSweety = null;
    target.mHorizontalScrollView = null;
    target.mRadioBtnFilterAmber = null;
    target.mRadioGroupFilters = null;
    target.mRadioBtnFilterBlack = null;
    target.mRadioBtnFilterOsaka = null;
  }
}
