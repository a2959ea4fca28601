/*
 * Binds the three annotated views of MePostFragment from a source through a ButterKnife finder,
 * and routes menu-button clicks to onMenuClick through a debouncing listener; reset nulls the same
 * three fields so the fragment stops holding those views.
 */
package com.lorrivio.fitter.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MePostFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MePostFragment target, Object source) {
    View view;
    // The quoted description is used only to name the field in the error raised when the id is
    // absent from the source.
    view = finder.findRequiredView(source, R.id.plv_myPost, "field 'mRefreshListViewMyPosts'");
    target.mRefreshListViewMyPosts = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'mRLTitleBar'");
    target.mRLTitleBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imgBtn_menu, "field 'mImgBtnMenu' and method 'onMenuClick'");
    target.mImgBtnMenu = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onMenuClick();
        }
      });
  }

  public static void reset(MePostFragment target) {
    target.mRefreshListViewMyPosts = null;
    target.mRLTitleBar = null;
    target.mImgBtnMenu = null;
  }
}
