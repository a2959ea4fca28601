/*
 * Panel that offers login or registration. Each of its two clickable rows first dismisses an
 * optional host dialog and then passes the matching activity class to skipTo.
 */
package com.lorrivio.fitter.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;
import com.lorrivio.fitter.ui.activity.LoginActivity;
import com.lorrivio.fitter.ui.activity.RegisterActivity;

/**
 * 登录与注册选择面板
 */
public class LoginInvitationView extends BaseView {

	public LoginInvitationView(Context context) {
		super(context);
	}

	public LoginInvitationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setupViews() {
		setContentView(R.layout.view_login_invitation);
		initView();
	}
	
	private void initView() {
		// Handlers are bound by name, so these strings must match skipToLogin and skipToRegister
		// exactly.
		bindClickEvent(findView(R.id.ll_login_right_now), "skipToLogin");
		bindClickEvent(findView(R.id.ll_register_right_now), "skipToRegister");
	}

	public void skipToLogin(View v) {
		dialogDismiss();
		skipTo(LoginActivity.class);
	}
	public void skipToRegister(View v) {
		dialogDismiss();
		skipTo(RegisterActivity.class);
	}
	
	/**
	 * Does nothing when no dialog was registered through setDialogDismissAfterClick.
	 */
	private void dialogDismiss() {
		if(containerDialog != null) {
			containerDialog.dismiss();
		}
	}
	
	private Dialog containerDialog;
	public void setDialogDismissAfterClick(Dialog dialog) {
		this.containerDialog = dialog;
	}
}
