/*
 * Copies two required child views, found by id in a source, into the fields of a SingedPopupView,
 * and reset sets both fields back to null so the views can be released.
 */
package com.lorrivio.fitter.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class SingedPopupView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SingedPopupView target, Object source) {
    View view;
    // The quoted field name only feeds the error ButterKnife raises when this id is absent from
    // source.
    view = finder.findRequiredView(source, R.id.tv_congratulation, "field 'mTVCongratulation'");
    target.mTVCongratulation = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgView_close, "field 'mImgViewClose'");
    target.mImgViewClose = (ImageView) view;
  }

  public static void reset(SingedPopupView target) {
    target.mTVCongratulation = null;
    target.mImgViewClose = null;
  }
}
