/*
 * Fills the three view fields of an InfoAdapter item row: inject finds each view by id inside the
 * row's inflated layout and casts it to the field's type, and reset sets the fields back to null.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class InfoAdapter$InfoItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InfoAdapter.InfoItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'mTVDetail'");
    target.mTVDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgView_pic, "field 'mImgViewPic'");
    target.mImgViewPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'mTVDescription'");
    target.mTVDescription = (TextView) view;
  }

  /**
   * After reset the row no longer holds references to its views, so inject must run again before
   * the fields are used.
   */
  public static void reset(InfoAdapter.InfoItemView target) {
    target.mTVDetail = null;
    target.mImgViewPic = null;
    target.mTVDescription = null;
  }
}
