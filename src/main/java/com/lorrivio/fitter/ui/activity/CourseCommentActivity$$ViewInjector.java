/*
 * Binds CourseCommentActivity's five annotated fields to views by id and clears them; inject needs
 * a source whose layout holds all five ids.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class CourseCommentActivity$$ViewInjector {
  /**
   * Each lookup fails through ButterKnife when an id is absent, and the cast requires the view to
   * be the field's widget type or a subclass of it.
   */
  public static void inject(ButterKnife.Finder finder, final CourseCommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_list, "field 'mLVActions'");
    target.mLVActions = (ListView) view;
    view = finder.findRequiredView(source, R.id.share, "field 'mBtnShare'");
    target.mBtnShare = (Button) view;
    view = finder.findRequiredView(source, R.id.doAgain, "field 'mBtnDoAgain'");
    target.mBtnDoAgain = (Button) view;
    view = finder.findRequiredView(source, R.id.invite, "field 'mBtnInvite'");
    target.mBtnInvite = (Button) view;
  }

  /**
   * Nulling the fields lets the views be collected after the screen's layout is gone.
   */
  public static void reset(CourseCommentActivity target) {
    target.mTVTitle = null;
    target.mLVActions = null;
    target.mBtnShare = null;
    target.mBtnDoAgain = null;
    target.mBtnInvite = null;
  }
}
