/*
 * Binds SignActivity's title bar, sign image and three statistic text views to their layout ids
 * through the finder, and nulls them again in reset. inject has to run before the activity uses
 * the fields.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class SignActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignActivity target, Object source) {
    View view;
    // Each lookup is required, and each cast assumes the layout's widget type for that id.
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_view_sign, "field 'mImgViewSign'");
    target.mImgViewSign = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_sign_all, "field 'mTVSignAll'");
    target.mTVSignAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sign_continuous, "field 'mTVSignContinuous'");
    target.mTVSignContinuous = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sign_score, "field 'mTVSignScore'");
    target.mTVSignScore = (TextView) view;
  }

  /**
   * Clears exactly the six fields set in inject.
   */
  public static void reset(SignActivity target) {
    target.mTVBack = null;
    target.mTVTitle = null;
    target.mImgViewSign = null;
    target.mTVSignAll = null;
    target.mTVSignContinuous = null;
    target.mTVSignScore = null;
  }
}
