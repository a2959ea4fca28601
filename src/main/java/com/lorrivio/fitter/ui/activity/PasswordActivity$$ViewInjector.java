/*
 * Binds the six view fields of PasswordActivity to views looked up by resource id, and clears them
 * again; until inject has run, those fields are null.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class PasswordActivity$$ViewInjector {
  /**
   * Each lookup goes through the finder on the given source, and the view is cast to the field's
   * type. A view of another class makes the cast throw ClassCastException. The quoted field name
   * goes to findRequiredView for its error when the id is not found.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.activity.PasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mETPwd'");
    target.mETPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_password_repeat, "field 'mETPwdRepeat'");
    target.mETPwdRepeat = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'mETOldPwd'");
    target.mETOldPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave'");
    target.mBtnSave = (Button) view;
  }

  /**
   * Sets every bound field back to null, so the activity keeps no view references after this call.
   */
  public static void reset(com.lorrivio.fitter.ui.activity.PasswordActivity target) {
    target.mETPwd = null;
    target.mTVBack = null;
    target.mETPwdRepeat = null;
    target.mETOldPwd = null;
    target.mTVTitle = null;
    target.mBtnSave = null;
  }
}
