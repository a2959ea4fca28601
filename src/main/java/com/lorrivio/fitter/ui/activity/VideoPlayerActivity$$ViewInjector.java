/*
 * Binds VideoPlayerActivity's video view, rest countdown panel, texts, control buttons and volume
 * bar to their layout ids through the finder, and nulls them again in reset. inject has to run
 * before the player reads any of these fields, because onCreate uses them right away.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class VideoPlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoPlayerActivity target, Object source) {
    View view;
    // The field name does not follow the id here: videoSurface must be a VideoView, or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.videoSurface, "field 'mVideoView'");
    target.mVideoView = (VideoView) view;
    // rest_container and vol_parent are kept as plain View without a cast, since the player only
    // changes their visibility.
    view = finder.findRequiredView(source, R.id.rest_container, "field 'mRestContainer'");
    target.mRestContainer = view;
    view = finder.findRequiredView(source, R.id.rest_timer, "field 'mTVRestTimer'");
    target.mTVRestTimer = (TextView) view;
    view = finder.findRequiredView(source, R.id.videoIntroduce, "field 'mTVIntroduce'");
    target.mTVIntroduce = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtv_courseTitle, "field 'mTVCourseTitle'");
    target.mTVCourseTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pause, "field 'mBtnPause'");
    target.mBtnPause = (Button) view;
    view = finder.findRequiredView(source, R.id.prev, "field 'mBtnPrev'");
    target.mBtnPrev = (Button) view;
    view = finder.findRequiredView(source, R.id.next, "field 'mBtnNext'");
    target.mBtnNext = (Button) view;
    view = finder.findRequiredView(source, R.id.audio, "field 'mBtnAudio'");
    target.mBtnAudio = (Button) view;
    view = finder.findRequiredView(source, R.id.vol_parent, "field 'mVolParent'");
    target.mVolParent = view;
    view = finder.findRequiredView(source, R.id.audio_seek, "field 'mSeekBarAudio'");
    target.mSeekBarAudio = (SeekBar) view;
  }

  /**
   * Clears all eleven fields set in inject.
   */
  public static void reset(VideoPlayerActivity target) {
    target.mVideoView = null;
    target.mRestContainer = null;
    target.mTVRestTimer = null;
    target.mTVIntroduce = null;
    target.mTVCourseTitle = null;
    target.mBtnPause = null;
    target.mBtnPrev = null;
    target.mBtnNext = null;
    target.mBtnAudio = null;
    target.mVolParent = null;
    target.mSeekBarAudio = null;
  }
}
