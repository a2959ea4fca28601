/*
 * Binds MainActivity's four views by resource id: the friend-circle tab, the root layout, the tab
 * group and the home tab. reset nulls the same four fields.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ui.component.BadgeRadioButton;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioBtn_tab_friend_circle, "field 'mTabFriendCircle'");
    // The friend-circle tab is cast to BadgeRadioButton, so the layout must use that subclass at
    // this id for the cast to succeed.
    target.mTabFriendCircle = (BadgeRadioButton) view;
    view = finder.findRequiredView(source, R.id.rl_mainactivity, "field 'mRlMainActivity'");
    target.mRlMainActivity = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.radioGroup_tab_host, "field 'mTabhost'");
    target.mTabhost = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radioBtn_tab_home, "field 'mTabHome'");
    target.mTabHome = (RadioButton) view;
  }

  public static void reset(MainActivity target) {
    target.mTabFriendCircle = null;
    target.mRlMainActivity = null;
    target.mTabhost = null;
    target.mTabHome = null;
  }
}
