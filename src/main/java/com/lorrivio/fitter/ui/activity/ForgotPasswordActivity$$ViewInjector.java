/*
 * Binds the forgot-password screen's six views into a ForgotPasswordActivity. inject finds each
 * required id in source, casts the view to the field's widget type and stores it, and reset sets
 * the same fields back to null. No click listeners are attached here: the activity sets them
 * itself in onCreate, so its fields must be injected first.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class ForgotPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ForgotPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'");
    target.mBtnNext = (Button) view;
    view = finder.findRequiredView(source, R.id.et_forgot_pwd_phone, "field 'mETPhone'");
    target.mETPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_forgot_pwd_msg_auth_code, "field 'mETCode'");
    target.mETCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_forgot_pwd_send_auth, "field 'mBtnSendAuth'");
    target.mBtnSendAuth = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
  }

  public static void reset(ForgotPasswordActivity target) {
    target.mTVBack = null;
    target.mBtnNext = null;
    target.mETPhone = null;
    target.mETCode = null;
    target.mBtnSendAuth = null;
    target.mTVTitle = null;
  }
}
