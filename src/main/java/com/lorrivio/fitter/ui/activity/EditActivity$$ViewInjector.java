/*
 * Binds EditActivity's five annotated fields; both the text box and the number picker must be in
 * the layout, even though the screen hides one of them.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class EditActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, using the field text in its message; each view is
   * then cast to its field's type.
   */
  public static void inject(ButterKnife.Finder finder, final EditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack'");
    target.mTVBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_submit, "field 'mTVSubmit'");
    target.mTVSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.number_picker, "field 'mNumberPicker'");
    target.mNumberPicker = (NumberPicker) view;
  }

  /**
   * reset nulls all five fields so the views can be freed along with the layout.
   */
  public static void reset(EditActivity target) {
    target.mTVBack = null;
    target.mTVTitle = null;
    target.mTVSubmit = null;
    target.mEditText = null;
    target.mNumberPicker = null;
  }
}
