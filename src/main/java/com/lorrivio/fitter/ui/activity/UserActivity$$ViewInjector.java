/*
 * Binds UserActivity's title bar, portrait image, profile rows and value labels to their layout
 * ids through the finder, and nulls them in reset. inject has to run before the activity reads
 * these fields.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class UserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.roundImgView_portrait, "field 'mImgViewPortrait'");
    target.mImgViewPortrait = (ImageView) view;
    // The nick, height, weight, age and BMI rows are stored as plain View with no cast, so the
    // layout may use any view type for them. The tv_ and switch fields are cast and must match
    // their declared types.
    view = finder.findRequiredView(source, R.id.rl_nick, "field 'mRLNick'");
    target.mRLNick = view;
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mTVNick'");
    target.mTVNick = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_account, "field 'mTVAccount'");
    target.mTVAccount = (TextView) view;
    // Must be a Switch in the layout, because UserActivity attaches a checked-change listener to
    // this field.
    view = finder.findRequiredView(source, R.id.switch_gender, "field 'mSwitchGender'");
    target.mSwitchGender = (Switch) view;
    view = finder.findRequiredView(source, R.id.rl_height, "field 'mRLHeight'");
    target.mRLHeight = view;
    view = finder.findRequiredView(source, R.id.tv_height, "field 'mTVHeight'");
    target.mTVHeight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_weight, "field 'mRLWeight'");
    target.mRLWeight = view;
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'mTVWeight'");
    target.mTVWeight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_age, "field 'mRLAge'");
    target.mRLAge = view;
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTVAge'");
    target.mTVAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_bmi, "field 'mRLBmi'");
    target.mRLBmi = view;
    view = finder.findRequiredView(source, R.id.tv_bmi, "field 'mTVBmi'");
    target.mTVBmi = (TextView) view;
  }

  /**
   * Clears every one of the fifteen fields set in inject, rows and labels alike.
   */
  public static void reset(UserActivity target) {
    target.mTVBack = null;
    target.mTVTitle = null;
    target.mImgViewPortrait = null;
    target.mRLNick = null;
    target.mTVNick = null;
    target.mTVAccount = null;
    target.mSwitchGender = null;
    target.mRLHeight = null;
    target.mTVHeight = null;
    target.mRLWeight = null;
    target.mTVWeight = null;
    target.mRLAge = null;
    target.mTVAge = null;
    target.mRLBmi = null;
    target.mTVBmi = null;
  }
}
