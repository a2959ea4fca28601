/*
 * Connects the two buttons of LoginInvitationView to its skipToRegister and skipToLogin methods.
 * inject finds each required view by id and gives it a debouncing click listener that calls the
 * matching method. reset has nothing to clear because no fields are bound.
 */
package com.lorrivio.fitter.ui.component;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrivio.fitter.R;

public class LoginInvitationView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorrivio.fitter.ui.component.LoginInvitationView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_register_right_now, "method 'skipToRegister'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls the method
    // only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.skipToRegister();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_login_right_now, "method 'skipToLogin'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.skipToLogin();
        }
      });
  }

  public static void reset(com.lorrivio.fitter.ui.component.LoginInvitationView target) {
  }
}
