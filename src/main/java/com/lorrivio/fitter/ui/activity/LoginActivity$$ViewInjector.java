/*
 * Binds the login screen's seven views to LoginActivity's fields, then clears them again. inject
 * looks each view up by its resource id in the given source and casts it to the field's widget
 * type. reset sets the same seven fields to null, so it belongs after the views are no longer
 * used.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // The description string names the target field for the library's error when the id is not
    // found. Each cast that follows assumes the layout declares that widget type at the id.
    view = finder.findRequiredView(source, R.id.et_account, "field 'mETAccount'");
    target.mETAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mETPwd'");
    target.mETPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtView_help, "field 'mTVHelp'");
    target.mTVHelp = (TextView) view;
  }

  public static void reset(LoginActivity target) {
    target.mETAccount = null;
    target.mETPwd = null;
    target.mBtnRegister = null;
    target.mBtnLogin = null;
    target.mTVTitle = null;
    target.mTVBack = null;
    target.mTVHelp = null;
  }
}
