/*
 * Binds each view field of RegisterActivity to the view with the matching layout id, looked up
 * through the finder in source, and clears those fields again in reset. inject has to run before
 * the activity reads any of these fields.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class RegisterActivity$$ViewInjector {
  /**
   * Each findRequiredView call is given a string naming the field, which is used when that id
   * cannot be found. Each cast assumes the layout declares that id with the given widget type,
   * otherwise the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'mETPhone'");
    target.mETPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_send_auth, "field 'mBtnSendAuth'");
    target.mBtnSendAuth = (Button) view;
    view = finder.findRequiredView(source, R.id.et_msg_auth_code, "field 'mETCode'");
    target.mETCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mETPwd'");
    target.mETPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password_repeat, "field 'mETPwdRepeat'");
    target.mETPwdRepeat = (EditText) view;
    view = finder.findRequiredView(source, R.id.checkBox_agree, "field 'mCBAgree'");
    target.mCBAgree = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete'");
    target.mBtnComplete = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
  }

  /**
   * Nulls the same nine fields that inject set, so the target no longer holds its views.
   */
  public static void reset(RegisterActivity target) {
    target.mETPhone = null;
    target.mBtnSendAuth = null;
    target.mETCode = null;
    target.mETPwd = null;
    target.mETPwdRepeat = null;
    target.mCBAgree = null;
    target.mBtnComplete = null;
    target.mTVBack = null;
    target.mTVTitle = null;
  }
}
