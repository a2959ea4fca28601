/*
 * Screen where a signed-in user changes their password by typing the old password, the new one and
 * a repeat of it. Save runs validate first and then modifyPassword, which sends the old and new
 * passwords with the stored access token to SecurityAPI.resetPwd. A progress dialog covers the
 * request and is dismissed in onFinish. On success a toast is shown and the screen closes; network
 * errors and server failure codes go to NetErrorProcessor and leave the screen open.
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
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.SecurityAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.ViewBuilder;

public class PasswordActivity extends CommonActivity {

    /**
     * Explicit intent with no extras, since this screen reads nothing from its intent.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, PasswordActivity.class);
    }

    @InjectView(R.id.et_password)
    EditText mETPwd;

    @InjectView(R.id.et_old_password)
    EditText mETOldPwd;

    @InjectView(R.id.et_password_repeat)
    EditText mETPwdRepeat;

    @InjectView(R.id.tv_titleBar_back)
    TextView mTVBack;

    @InjectView(R.id.tv_titleBar_title)
    TextView mTVTitle;

    @InjectView(R.id.btn_save)
    Button mBtnSave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views used below are touched only after super.onCreate; they must be bound by then,
        // or these calls throw a NullPointerException.
        super.onCreate(savedInstanceState);
        mTVBack.setOnClickListener(mBackClick);
        mTVTitle.setText("密码安全");
        mBtnSave.setOnClickListener(mSaveClick);
    }


    /**
     * The title-bar back closes the screen without sending anything.
     */
    private View.OnClickListener mBackClick = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Sends the request only when every check passes; otherwise validate has already shown the
     * reason as a toast.
     */
    private View.OnClickListener mSaveClick = new View.OnClickListener() {
        public void onClick(View v) {
            if( validate() ){
                modifyPassword();
            }
        }
    };

    private void modifyPassword(){


        final Dialog progressDialog = ViewBuilder.createProgressDialog(PasswordActivity.this, "正在提交数据...", false,false, null);
        progressDialog.show();

        // Both values are trimmed exactly as in validate, so what is sent matches what was
        // checked.
        String oldPassword = mETOldPwd.getText().toString().trim();
        String newPassword = mETPwd.getText().toString().trim();
        // The stored account's access token is passed as the cookie argument of resetPwd.
        String cookie = AccountManager.getFitter().getAccesstoken();

        SecurityAPI.resetPwd(new AQuery(PasswordActivity.this), oldPassword, newPassword, cookie, new SecurityAPI.PwdResetCallback() {
            @Override
            public void onFinish() {
                // The dialog is dismissed here alone, so the other callbacks do not close it.
                progressDialog.dismiss();
            }

            @Override
            public void onError(String url, AjaxStatus status) {
                NetErrorProcessor.processError(PasswordActivity.this, status);
            }

            @Override
            public void onCodeSuccess(String url, CodeDTO object, AjaxStatus status) {
                showToast("修改密码成功");
                finish();
            }

            @Override
            public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status){
                NetErrorProcessor.processCodeFailure(PasswordActivity.this, codeDTO);
            }
        });
    }

    /**
     * Runs the checks in order: old length, new length, repeat length, then repeat equals new. The
     * first failing check shows its toast and skips the rest. All values are trimmed first, so a
     * new password "secret1" and a repeat of "secret1 " compare equal and pass. The length bounds
     * 6 and 20 are applied by DataMatcher.
     */
    private boolean validate(){
        boolean result = false;
        String password = mETPwd.getText().toString().trim();
        String oldPassword = mETOldPwd.getText().toString().trim();

        if( !DataMatcher.isDataLengthInRange(oldPassword, 6, 20) ) {
            showToast(getString(R.string.tips_password_length_error));
        }else if( !DataMatcher.isDataLengthInRange(password, 6, 20) ){
            showToast(getString(R.string.tips_password_length_error));
        }else {
            // The repeat field is read only once both other fields pass their length check.
            String passwordRepeat = mETPwdRepeat.getText().toString().trim();
            if( !DataMatcher.isDataLengthInRange(passwordRepeat, 6, 20) ){
                showToast(getString(R.string.tips_password_repeat_length_error));
            }else if( !passwordRepeat.equals(password) ){
                showToast(getString(R.string.password_not_equals));
            }else{
                result = true;
            }
        }
        return result;
    }


}
