/*
 * Binds the four action buttons of PostActionView (add friends, sign, text post and picture post)
 * from source through the ButterKnife finder, where a missing id stops injection with an error
 * naming the field. reset sets all four fields back to null, leaving the views themselves
 * untouched.
 */
package com.lorrivio.fitter.ui.component;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class PostActionView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostActionView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_add_friends, "field 'mBtnAddFriends'");
    target.mBtnAddFriends = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_sign, "field 'mBtnSign'");
    target.mBtnSign = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_word, "field 'mBtnWord'");
    target.mBtnWord = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_picture, "field 'mBtnPicture'");
    target.mBtnPicture = (Button) view;
  }

  public static void reset(PostActionView target) {
    target.mBtnAddFriends = null;
    target.mBtnSign = null;
    target.mBtnWord = null;
    target.mBtnPicture = null;
  }
}
