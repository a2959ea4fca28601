/*
 * Binds ActionPreviewActivity's six annotated view fields to views found by id and clears them
 * again; inject needs a source whose layout holds all six ids.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class ActionPreviewActivity$$ViewInjector {
  /**
   * Each findRequiredView looks up one id in source and, per ButterKnife, fails when the view is
   * missing, using the field text in its message; the result is then cast to the field's widget
   * type, so a view of another class under that id throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ActionPreviewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRLRoot'");
    target.mRLRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_video, "field 'mVideoView'");
    target.mVideoView = (VideoView) view;
    view = finder.findRequiredView(source, R.id.action_intro, "field 'mTVIntro'");
    target.mTVIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_introduce_btn_play_all, "field 'mBtnPlayAll'");
    target.mBtnPlayAll = (Button) view;
  }

  /**
   * Setting all six fields to null drops the screen's hold on its views, so they can be collected
   * once the layout goes away.
   */
  public static void reset(ActionPreviewActivity target) {
    target.mRLRoot = null;
    target.mTVBack = null;
    target.mTVTitle = null;
    target.mVideoView = null;
    target.mTVIntro = null;
    target.mBtnPlayAll = null;
  }
}
