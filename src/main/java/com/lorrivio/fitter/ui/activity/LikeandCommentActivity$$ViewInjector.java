/*
 * Binds the views of LikeandCommentActivity to its fields and routes clicks to its handler
 * methods. inject looks up each id in source through the finder, casts the view to the field's
 * type and stores it on the target. Four of the views also get debouncing click listeners that
 * call back into the target. reset clears the same eleven fields that inject fills.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LikeandCommentActivity$$ViewInjector {
  /**
   * Every lookup is required. The string names the field and method for the error the finder
   * raises when the id is absent from source, so a layout missing any of these ids fails here
   * instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final LikeandCommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack' and method 'onBackClick'");
    target.mTVBack = (TextView) view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession, so a
    // double tap calls onBackClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    target.mTVTitle = (TextView) finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    view = finder.findRequiredView(source, R.id.btn_doLike, "field 'mTxtvDoLike' and method 'onDoLikeClick'");
    target.mTxtvDoLike = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoLikeClick();
        }
      });
    // The radio group and its two buttons get no listeners here; the activity attaches its own
    // checked-change listener in initViews.
    target.mTabHostLikeComment = (RadioGroup) finder.findRequiredView(source, R.id.tab_likeComment, "field 'mTabHostLikeComment'");
    view = finder.findRequiredView(source, R.id.tab_like, "field 'mTabLike'");
    target.mTabLike = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.et_doComment, "field 'mETDoComment'");
    target.mETDoComment = (EditText) view;
    view = finder.findRequiredView(source, R.id.plv_post_comment, "field 'mPLVComment'");
    target.mPLVComment = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.tab_comment, "field 'mTabComment'");
    target.mTabComment = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.btn_sendComment, "field 'mtxtvSendComment' and method 'onSendCommentClick'");
    target.mtxtvSendComment = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendCommentClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_titleBar_home, "field 'mTVHome' and method 'onHomeClick'");
    target.mTVHome = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHomeClick();
        }
      });
    target.mLVLike = (ListView) finder.findRequiredView(source, R.id.lv_post_like, "field 'mLVLike'");
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(LikeandCommentActivity target) {
    target.mTVBack = null;
    target.mTVTitle = null;
    target.mTxtvDoLike = null;
    target.mTabHostLikeComment = null;
    target.mTabLike = null;
    target.mETDoComment = null;
    target.mPLVComment = null;
    target.mTabComment = null;
    target.mtxtvSendComment = null;
    target.mTVHome = null;
    target.mLVLike = null;
  }
}
