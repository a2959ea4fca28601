/*
 * Binds the five views of InviteFriendActivity and wires three of them to its @OnClick methods:
 * the check-all button to onCheckAll, the back text to onBackClick and the send button to
 * onInviteClick. Each lookup goes through findRequiredView, so a missing id stops binding with an
 * error naming the field. Each cast fails if the layout holds a different view type. reset clears
 * only the fields; the click listeners stay on the views.
 */
package com.lorrivio.fitter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrivio.fitter.R;

public class InviteFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InviteFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_check_all, "field 'mBtnCheckAll' and method 'onCheckAll'");
    target.mBtnCheckAll = (Button) view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been handled,
    // so a quick double tap toggles the selection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCheckAll();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_contacts, "field 'mLVContacts'");
    target.mLVContacts = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_back, "field 'mTVBack' and method 'onBackClick'");
    target.mTVBack = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTVTitle'");
    target.mTVTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_send_invite, "field 'mBtnInvite' and method 'onInviteClick'");
    target.mBtnInvite = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onInviteClick();
      }
    });
  }

  public static void reset(InviteFriendActivity target) {
    target.mBtnCheckAll = null;
    target.mLVContacts = null;
    target.mTVBack = null;
    target.mTVTitle = null;
    target.mBtnInvite = null;
  }
}
