/*
 * Binds the five view fields of ResetPwdActivity to views looked up by resource id, and clears
 * them again; until inject has run, those fields are null.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class ResetPwdActivity$$ViewInjector {
  /**
   * Each view is found through the finder in the source and cast to the field's type. The quoted
   * field name is passed to findRequiredView for its error when the id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.activity.ResetPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_reset_pwd_save, "field 'mBtnSave'");
    target.mBtnSave = (Button) view;
    view = finder.findRequiredView(source, R.id.et_reset_password_repeat, "field 'mETPwdRepeat'");
    target.mETPwdRepeat = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_reset_password, "field 'mETPwd'");
    target.mETPwd = (EditText) view;
  }

  /**
   * Nulls every bound field, so the activity holds no view references afterwards.
   */
  public static void reset(com.lorrivio.fitter.ui.activity.ResetPwdActivity target) {
    target.mBtnSave = null;
    target.mETPwdRepeat = null;
    target.mTVBack = null;
    target.mTVTitle = null;
    target.mETPwd = null;
  }
}
