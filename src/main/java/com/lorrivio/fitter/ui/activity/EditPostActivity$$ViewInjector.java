/*
 * Binds the edit-post screen's views into an EditPostActivity. inject looks up each required view
 * by id in source, casts it to the field's widget type and stores it on target. For the cancel,
 * camera, send and gallery buttons it also attaches a click listener that calls the matching
 * handler on target. reset sets the same seven fields back to null. inject has to run before the
 * activity uses any of these fields, and a view whose layout type differs from the field's type
 * fails at the cast.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ui.component.PostPicView;

public class EditPostActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditPostActivity target, Object source) {
    View view;
    // findRequiredView fails with this description naming the field when the id is absent from
    // source, so a layout missing any of these ids stops injection.
    view = finder.findRequiredView(source, R.id.post_pic_view_pics, "field 'mPostPicViewPics'");
    target.mPostPicViewPics = (PostPicView) view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onBtnCancelClick'");
    target.mBtnCancel = (Button) view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a fast
    // double tap on a button calls its handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.img_btn_camera, "field 'mImgBtnCamera' and method 'onBtnCameraClick'");
    target.mImgBtnCamera = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnCameraClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRLRoot'");
    target.mRLRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_text_content, "field 'mEditTextContent'");
    target.mEditTextContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onBtnSendClick'");
    target.mBtnSend = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnSendClick();
        }
      });
    view = finder.findRequiredView(source, R.id.img_btn_gallery, "field 'mImgBtnGallery' and method 'onBtnGalleryClick'");
    target.mImgBtnGallery = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBtnGalleryClick();
        }
      });
  }

  public static void reset(EditPostActivity target) {
    target.mPostPicViewPics = null;
    target.mBtnCancel = null;
    target.mImgBtnCamera = null;
    target.mRLRoot = null;
    target.mEditTextContent = null;
    target.mBtnSend = null;
    target.mImgBtnGallery = null;
  }
}
