/*
 * Binds the four comment-row views into CommentItemView's fields and attaches both a click and a
 * long-click listener to the row container, each forwarding to the item view. reset nulls those
 * four fields.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class CommentAdapter$CommentItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentAdapter.CommentItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'mTVContent'");
    target.mTVContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_commenter_portrait, "field 'mImgViewPortrait'");
    target.mImgViewPortrait = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_comment_time, "field 'mTVTime'");
    target.mTVTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_commenter_nickname, "field 'mTVNick'");
    target.mTVNick = (TextView) view;
    // The container is not kept in a field, so reset has nothing to clear for it; only its
    // listeners hold the target.
    view = finder.findRequiredView(source, R.id.item_container_comment, "method 'onItemContainerClick' and method 'onItemContainerLongClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onItemContainerClick();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // The long-click result comes straight from onItemContainerLongClick, and returning true
          // consumes the press so no click follows it.
          return target.onItemContainerLongClick();
        }
      });
  }

  public static void reset(CommentAdapter.CommentItemView target) {
    target.mTVContent = null;
    target.mImgViewPortrait = null;
    target.mTVTime = null;
    target.mTVNick = null;
  }
}
