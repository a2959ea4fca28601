/*
 * Binds a like row. The nickname view is stored in its field, and the row container gets a click
 * listener that calls onItemContainerClick. reset clears only the nickname field.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class LikeAdapter$LikeItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LikeAdapter.LikeItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mTVNick'");
    target.mTVNick = (TextView) view;
    // The container is needed only for its click, so no field keeps it.
    view = finder.findRequiredView(source, R.id.item_container_like, "method 'onItemContainerClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onItemContainerClick();
        }
      });
  }

  public static void reset(LikeAdapter.LikeItemView target) {
    target.mTVNick = null;
  }
}
