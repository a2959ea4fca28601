/*
 * Offers login and register choices. A tap on either one first dismisses the dialog set through
 * setDialogDismissAfterClick, if one was set, and then navigates to the matching screen through
 * the inherited Navigator.
 */
package com.lorrivio.fitter.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import butterknife.OnClick;

import com.lorrivio.fitter.R;

public class LoginInvitationView extends CommonView {

    /**
     * Stays null unless set; in that case a click only navigates.
     */
    private Dialog containerDialog;

    public LoginInvitationView(Context context) {
        this(context, null);
    }

    public LoginInvitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @OnClick(R.id.ll_login_right_now)
    public void skipToLogin() {
        // The dialog is closed before navigation starts, so it is gone before the next screen
        // opens.
        dialogDismiss();
        navigator.navigateToLogin();
    }

    @OnClick(R.id.ll_register_right_now)
    public void skipToRegister() {
        dialogDismiss();
        navigator.navigateToRegister();
    }

    private void dialogDismiss() {
        if (containerDialog != null) {
            containerDialog.dismiss();
        }
    }

    public void setDialogDismissAfterClick(Dialog dialog) {
        containerDialog = dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_login_invitation;
    }
}
