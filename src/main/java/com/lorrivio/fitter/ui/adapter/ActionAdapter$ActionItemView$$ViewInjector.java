/*
 * Looks up each view that ActionItemView declares, by resource id in the given source, and stores
 * it in the matching field, while the action row also gets a listener that calls back into the
 * item view. reset clears those fields so the item view drops its view references.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

/**
 * Binds the row's views by id and routes taps on the action row to onParentClick.
 */
public class ActionAdapter$ActionItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActionAdapter.ActionItemView target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, so every id looked up here must
    // exist in the row layout.
    view = finder.findRequiredView(source, R.id.action_name, "field 'mActionName'");
    target.mActionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_img, "field 'mActionImg'");
    target.mActionImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.action_count, "field 'mActionCount'");
    target.mActionCount = (TextView) view;
    // The row container is stored and wired in one lookup, and DebouncingOnClickListener collapses
    // rapid repeat taps into one onParentClick call.
    view = finder.findRequiredView(source, R.id.action_text_prarnet, "field 'mActionParent' and method 'onParentClick'");
    target.mActionParent = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onParentClick();
        }
      });
  }

  public static void reset(ActionAdapter.ActionItemView target) {
    target.mActionName = null;
    target.mActionImg = null;
    target.mActionCount = null;
    target.mActionParent = null;
  }
}
