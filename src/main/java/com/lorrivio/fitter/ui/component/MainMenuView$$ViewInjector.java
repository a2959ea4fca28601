/*
 * Binds the ten widgets of the personal-centre menu onto MainMenuView's package-visible fields and
 * later clears them. inject looks each id up in source through the ButterKnife finder, casts the
 * result to the field's widget type and stores it. reset sets each of those fields back to null,
 * so the target no longer holds references to the views.
 */
package com.lorrivio.fitter.ui.component;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class MainMenuView$$ViewInjector {
  /**
   * findRequiredView fails with an error that includes the description string when an id is
   * missing from source, so a layout lacking any of these ten ids stops injection at that step. A
   * view of a different widget type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final MainMenuView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_setting_gym_plan, "field 'mBtnGymPlan'");
    target.mBtnGymPlan = (Button) view;
    view = finder.findRequiredView(source, R.id.rl_main_menu, "field 'mRlMainMenu'");
    target.mRlMainMenu = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_setting_sign, "field 'mBtnSign'");
    target.mBtnSign = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_loginOrOut, "field 'mBtnLoginOrOut'");
    target.mBtnLoginOrOut = (Button) view;
    view = finder.findRequiredView(source, R.id.imgView_menu_portrait, "field 'mImgViewPortrait'");
    target.mImgViewPortrait = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_setting_user_infos, "field 'mBtnInfo'");
    target.mBtnInfo = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_setting_password, "field 'mBtnPwd'");
    target.mBtnPwd = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_setting_scores, "field 'mBtnScore'");
    target.mBtnScore = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_setting_setting, "field 'mBtnSetting'");
    target.mBtnSetting = (Button) view;
    view = finder.findRequiredView(source, R.id.txtView_nickname, "field 'mTVNick'");
    target.mTVNick = (TextView) view;
  }

  /**
   * Only the target's fields are cleared; the views themselves, and any listeners already set on
   * them, are left as they are.
   */
  public static void reset(MainMenuView target) {
    target.mBtnGymPlan = null;
    target.mRlMainMenu = null;
    target.mBtnSign = null;
    target.mBtnLoginOrOut = null;
    target.mImgViewPortrait = null;
    target.mBtnInfo = null;
    target.mBtnPwd = null;
    target.mBtnScore = null;
    target.mBtnSetting = null;
    target.mTVNick = null;
  }
}
