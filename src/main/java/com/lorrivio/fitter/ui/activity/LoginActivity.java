/*
 * Login screen: it pre-fills the account box with a masked copy of the stored mobile number, then
 * on the login button checks the phone format and a 6 to 20 character password before calling the
 * account API. mMobileOriginal and mMobileHidden carry the stored and masked numbers from
 * fillAccountAuto to onLoginClick, where a still-masked entry is swapped back for the real number.
 * A successful reply saves the user, finishes all open activities and opens the main screen. The
 * other buttons finish this screen or open the register and forgot-password screens.
 */
package com.lorrivio.fitter.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.FitterApplication;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.ViewBuilder;

/**
 * 登陆界面 
 * 说明：会自动带出曾经的手机号，只剩下密码需要填写
 */
public class LoginActivity extends CommonActivity implements View.OnClickListener {
    @InjectView(R.id.et_account) EditText mETAccount;
    @InjectView(R.id.et_password) EditText mETPwd;
    @InjectView(R.id.btn_register) Button mBtnRegister;
    @InjectView(R.id.btn_login) Button mBtnLogin;
    @InjectView(R.id.tv_titleBar_title) TextView mTVTitle;
    @InjectView(R.id.tv_titleBar_back) TextView mTVBack;
    @InjectView(R.id.txtView_help) TextView mTVHelp;

    private String mMobileOriginal = null;// 原始手机号码
    /**
     * This stays null unless the stored number had exactly 11 characters. onLoginClick swaps in
     * the original only when this is non-null and equals the box text.
     */
    private String mMobileHidden = null;// 隐藏后的手机号码

    public static final Intent getCallingIntent(Context context) {
        return new Intent(context, LoginActivity.class); 
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTVBack.setOnClickListener(this);

        mTVTitle.setText(getString(R.string.login));
        fillAccountAuto();

        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTVHelp.setOnClickListener(this);
    }

    /**
     * 当保存的手机号码为11位时，自动填充隐藏中间四位的手机号，只剩下密码需要填写
     */
    private void fillAccountAuto() {
        UserDTO user = AccountManager.getFitter();
        this.mMobileOriginal = user.getMobile();
        // 若手机号为空，或长度不等于11位
        if(null == mMobileOriginal || mMobileOriginal.length() != 11){
            return ;
        }

        // Example: 12345678901 becomes 123****8901, made of the first three characters, four
        // asterisks, then the characters from index 7 onward.
        mMobileHidden = mMobileOriginal.substring(0, 3) + "****" + mMobileOriginal.substring(7);
        mETAccount.setText(mMobileHidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBar_back://返回上一层
                finish();
                break;
            case R.id.btn_login://登陆
                onLoginClick();
                break;
            case R.id.btn_register:// 注册
                // navigator is inherited from the base activity. Register and forgot-password open
                // without finishing this screen, so back returns here.
                navigator.navigateToRegister();
                break;
            case R.id.txtView_help: // 忘记密码
                navigator.navigateToForgotPwd();
                break;
            default:
                break;
        }
    }

    /**
     * 登陆操作
     */
    private void onLoginClick() {
        // Both inputs are trimmed, so spaces around the password are dropped before its length
        // check.
        String account = mETAccount.getText().toString().trim();
        String password = mETPwd.getText().toString().trim();

        // 若帐号框填充的是隐藏的号码，则将原始号码赋值给account
        if(null != mMobileHidden && account.equals(mMobileHidden)){
            account = mMobileOriginal;
        }

        // The checks run in order and only the first failure shows a toast. The request is sent
        // only when both pass.
        if(!DataMatcher.isPhoneNumberFormat(account)){
            showToast(getString(R.string.tips_phone));
        }else if(!DataMatcher.isDataLengthInRange(password, 6, 20)){
            showToast(getString(R.string.tips_password_length_error));
        }else{
            login(account,password);
        }
    }

    private void login(String account, String password) {
        // Only onFinish dismisses this dialog; the error and code callbacks leave that to it.
        final Dialog dialogProgress = ViewBuilder.createProgressDialog(this, "正在登陆...", false, false, null);
        dialogProgress.show();

        AccountAPI.login(new AQuery(this), account, password, new AccountAPI.LoginCallback() {
            @Override
            public void onFinish() {
                dialogProgress.dismiss();
            }

            @Override
            public void onError(String url, AjaxStatus status) {
                // Transport errors and server error codes go to separate NetErrorProcessor
                // handlers. Neither closes the screen, so the user can try again.
                NetErrorProcessor.processError(LoginActivity.this, status);
            }

            @Override
            public void onCodeSuccess(String url, UserDTO object, AjaxStatus status) {
                showToast("登录成功");
                // The user is saved before the activity stack is cleared and the main screen
                // opens, so the main screen's AccountManager.getFitter() call sees the new
                // account.
                AccountManager.saveOrUpdateFitter(object); // 保存用户

                // 登录后，清理掉之前的所有activity，如登录界面、注册界面
                ((FitterApplication) getApplication()).finishAllActivities();

                // 跳转到主界面
                navigator.navigateToMain();

            }

            @Override
            public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
                NetErrorProcessor.processCodeFailure(LoginActivity.this, codeDTO);
            }
        });
    }


}
