/*
 * Binds the views of a HomeFragment layout to the fragment's fields and wires its clickable views
 * to handler methods, and later clears those fields. inject looks up each view by resource id from
 * source through the ButterKnife Finder, casts it to the field's type and stores it on target;
 * five of the views also get a click listener that calls back into target. reset nulls the same
 * twenty fields that inject sets, so it belongs after the views are no longer used, and it leaves
 * the listeners on the views.
 */
package com.lorrivio.fitter.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class HomeFragment$$ViewInjector {
  /**
   * Every lookup is required: if source has no view with a given id, the Finder raises an error
   * quoting the description string, so the layout must contain all twenty ids. A cast fails with
   * ClassCastException if the view in the layout has a different type from its field.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.fragment.HomeFragment target, Object source) {
    // Scratch variable for lookups that are stored in two steps or also get a listener; the other
    // lookups are cast and stored in one expression.
    View view;
    view = finder.findRequiredView(source, R.id.imgBtn_menu, "field 'mImgBtnMenu' and method 'onMenuClick'");
    target.mImgBtnMenu = (android.widget.ImageButton) view;
    // The listener captures the final target and calls onMenuClick with no argument.
    // DebouncingOnClickListener drops clicks that arrive before the main thread has moved past the
    // first one, so rapid taps run the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onMenuClick();
        }
      });
    target.mImgViewNotificationPic = (android.widget.ImageView) finder.findRequiredView(source, R.id.imgView_notification_pic, "field 'mImgViewNotificationPic'");
    view = finder.findRequiredView(source, R.id.txtView_daily_text, "field 'mVDailyText'");
    target.mVDailyText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_fitterStar_container, "field 'mLLFitterStarContainer' and method 'onFitterStarClick'");
    target.mLLFitterStarContainer = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onFitterStarClick();
        }
      });
    // PagerScrollView and PlanPagerView are app components, so the layout must use exactly those
    // classes for these two ids.
    target.mContentContainer = (com.lorrivio.fitter.ui.component.PagerScrollView) finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.view_plan_pager, "field 'mPagerView'");
    target.mPagerView = (com.lorrivio.fitter.ui.component.PlanPagerView) view;
    view = finder.findRequiredView(source, R.id.ll_refresh_indicator, "field 'mLinearLayoutRefreshIndicator'");
    target.mLinearLayoutRefreshIndicator = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imgView_fitter_pic, "field 'mImgViewStarPic'");
    target.mImgViewStarPic = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'mRLTitleBar'");
    target.mRLTitleBar = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'mBtnReload' and method 'onReloadClick'");
    target.mBtnReload = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onReloadClick();
        }
      });
    target.mLLNotificationContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_notification_container, "field 'mLLNotificationContainer'");
    view = finder.findRequiredView(source, R.id.imgview_recommend, "field 'mImgViewRecommend' and method 'onRecommendClick'");
    target.mImgViewRecommend = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onRecommendClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_daily_container, "field 'mVDailyContainer' and method 'onDailyClick'");
    target.mVDailyContainer = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onDailyClick();
        }
      });
    target.mtxtvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.txtv_tittle, "field 'mtxtvTitle'");
    view = finder.findRequiredView(source, R.id.txt_load, "field 'mtxtLoad'");
    target.mtxtLoad = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fitterStar_score, "field 'mTVStarScore'");
    target.mTVStarScore = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fitterStar_rank, "field 'mTVStarRank'");
    target.mTVStarRank = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtView_notification_text, "field 'mTxtViewNotificationText'");
    target.mTxtViewNotificationText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fl_refresh, "field 'mFrameLayoutRefresh'");
    target.mFrameLayoutRefresh = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.imgView_daily_pic, "field 'mVDailyPic'");
    target.mVDailyPic = (android.widget.ImageView) view;
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views and
   * still hold target.
   */
  public static void reset(com.lorrivio.fitter.ui.fragment.HomeFragment target) {
    target.mImgBtnMenu = null;
    target.mImgViewNotificationPic = null;
    target.mVDailyText = null;
    target.mLLFitterStarContainer = null;
    target.mContentContainer = null;
    target.mPagerView = null;
    target.mLinearLayoutRefreshIndicator = null;
    target.mImgViewStarPic = null;
    target.mRLTitleBar = null;
    target.mBtnReload = null;
    target.mLLNotificationContainer = null;
    target.mImgViewRecommend = null;
    target.mVDailyContainer = null;
    target.mtxtvTitle = null;
    target.mtxtLoad = null;
    target.mTVStarScore = null;
    target.mTVStarRank = null;
    target.mTxtViewNotificationText = null;
    target.mFrameLayoutRefresh = null;
    target.mVDailyPic = null;
  }
}
