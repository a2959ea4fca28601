/*
 * Binds the layout's progress text view into the activity's mTextViewProgress field when inject
 * runs, and reset clears that field to null again.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

// Generated code from Butter Knife. Do not modify!
public class VideoDownloadActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.activity.VideoDownloadActivity target, Object source) {
    View view;
    // findRequiredView fails with this field description when the id is absent, so the cast only
    // ever receives a found view.
    view = finder.findRequiredView(source, R.id.txtView_progress, "field 'mTextViewProgress'");
    target.mTextViewProgress = (TextView) view;
  }

  public static void reset(com.lorrivio.fitter.ui.activity.VideoDownloadActivity target) {
    target.mTextViewProgress = null;
  }
}
