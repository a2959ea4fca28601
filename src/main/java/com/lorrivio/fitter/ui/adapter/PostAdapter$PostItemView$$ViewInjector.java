/*
 * Binds the views of one post row to the fields of a PostAdapter.PostItemView and connects its
 * touch handlers. inject looks up each view by id in source, casts it to the field's type and
 * stores it on target. It then attaches a debounced click listener and a long-click listener to
 * the item container, and both call back into the target. reset clears the view fields again.
 */
package com.lorrivio.fitter.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class PostAdapter$PostItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.adapter.PostAdapter.PostItemView target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field so that failure shows which binding needed the view.
    view = finder.findRequiredView(source, R.id.txtView_post_content, "field 'mTxtViewContent'");
    target.mTxtViewContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtView_post_nick, "field 'mTxtViewNick'");
    target.mTxtViewNick = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtView_post_like, "field 'mTxtViewLike'");
    target.mTxtViewLike = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imgView_post_pic0, "field 'mImgViewPic0'");
    target.mImgViewPic0 = (com.lorrivio.fitter.ui.component.RoundImageView) view;
    view = finder.findRequiredView(source, R.id.txtView_post_comment, "field 'mTxtViewComment'");
    target.mTxtViewComment = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.gridLayout_pics_container, "field 'mGridPicsContainer'");
    target.mGridPicsContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.imgView_post_portrait, "field 'mImgViewPortrait'");
    target.mImgViewPortrait = (com.lorrivio.fitter.ui.component.RoundImageView) view;
    // One container view carries both handlers, so a single lookup serves both listeners.
    view = finder.findRequiredView(source, R.id.item_container, "method 'onItemContainerClick' and method 'onItemContainerLongClick'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap reaches onItemContainerClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItemContainerClick();
        }
      });
    // The target's boolean is passed through; PostItemView returns true, which consumes the long
    // press so no click follows it.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
              android.view.View p0
        ) {
          return target.onItemContainerLongClick();
        }
      });
  }
  /**
   * Clears only the view fields; the listeners set by inject stay attached to the views.
   */
  public static void reset(com.lorrivio.fitter.ui.adapter.PostAdapter.PostItemView target) {
    target.mTxtViewContent = null;
    target.mTxtViewNick = null;
    target.mTxtViewLike = null;
    target.mImgViewPic0 = null;
    target.mTxtViewComment = null;
    target.mGridPicsContainer = null;
    target.mImgViewPortrait = null;
  }
}
