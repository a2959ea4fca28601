/*
 * Binds BigPortraitActivity's photo view and attaches a click listener on the container that calls
 * onContainerClick; reset clears only the photo view field, because the listener is not stored in
 * a field of the target.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

import uk.co.senab.photoview.PhotoView;

public class BigPortraitActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BigPortraitActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photoView, "field 'mImgView'");
    target.mImgView = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.ll_container, "method 'onContainerClick'");
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap does not
    // run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onContainerClick(
          );
        }
      });
  }

  public static void reset(BigPortraitActivity target) {
    target.mImgView = null;
  }
}
