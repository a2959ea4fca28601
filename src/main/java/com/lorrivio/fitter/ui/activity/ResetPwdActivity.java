/*
 * Screen for setting a new password when the old one is forgotten. It receives a RegisterInfo
 * through its intent, and Save stores the trimmed new password into it and checks it against the
 * repeat field. When the checks pass, the phone, auth code and new password go to
 * SecurityAPI.forgotPwd. On success the screen sets RESULT_CODE_SUCCESS and finishes, so a caller
 * that started it for a result can tell. Failures go to NetErrorProcessor and keep the screen
 * open.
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
import com.lorrivio.fitter.ui.model.RegisterInfo;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.ViewBuilder;

public class ResetPwdActivity extends CommonActivity implements View.OnClickListener{


    /**
     * Extras key shared by getCallingIntent, which writes the RegisterInfo, and onBtnSaveClick,
     * which reads it back.
     */
    private static final String INTENT_EXTRA_NAME_REG_INFO = "reg_info";
    /**
     * Result code set only when the server accepts the new password.
     */
    public static final int RESULT_CODE_SUCCESS = 2001;
    public static final int RESULT_CODE_FAIL = 2000;

    /**
     * The RegisterInfo should already hold the phone and auth code, because saveNewPwd sends both.
     */
    public static Intent getCallingIntent(Context context, RegisterInfo registerInfo){
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra(INTENT_EXTRA_NAME_REG_INFO, registerInfo);
        return intent;
    }

    @InjectView(R.id.et_reset_password)
    EditText mETPwd;

    @InjectView(R.id.et_reset_password_repeat)
    EditText mETPwdRepeat;

    @InjectView(R.id.tv_titleBar_back)
    TextView mTVBack;

    @InjectView(R.id.tv_titleBar_title)
    TextView mTVTitle;

    @InjectView(R.id.btn_reset_pwd_save)
    Button mBtnSave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity listens to both views itself, and onClick tells them apart by view id.
        mTVBack.setOnClickListener(this);
        mTVTitle.setText("密码找回");
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())){
            case R.id.tv_titleBar_back:
                finish();
                break;
            case R.id.btn_reset_pwd_save:
                onBtnSaveClick();
                break;
        }
    }

    private void onBtnSaveClick(){
        // The intent must carry the extra from getCallingIntent; without it regInfo is null and
        // setPwd throws a NullPointerException.
        RegisterInfo regInfo = (RegisterInfo) getIntent().getSerializableExtra(INTENT_EXTRA_NAME_REG_INFO);
        // The password is stored before any check, so the checks below and saveNewPwd all read it
        // through getPwd.
        regInfo.setPwd( mETPwd.getText().toString().trim() );


        // Same length and equality checks as the change-password screen, minus the old password;
        // the first failure shows its toast and nothing is sent.
        if( !DataMatcher.isDataLengthInRange(regInfo.getPwd(), 6, 20) ){
            showToast(getString(R.string.tips_password_length_error));
        }else {
            String passwordRepeat = mETPwdRepeat.getText().toString().trim();
            if( !DataMatcher.isDataLengthInRange(passwordRepeat, 6, 20) ){
                showToast(getString(R.string.tips_password_repeat_length_error));
            }else if( !passwordRepeat.equals(regInfo.getPwd()) ){
                showToast(getString(R.string.password_not_equals));
            }else{
                saveNewPwd(regInfo);
            }
        }
    }

    private void saveNewPwd(RegisterInfo regInfo){
        // The dialog is shown before the request and dismissed only in onFinish.
        final Dialog progressDialog = ViewBuilder.createProgressDialog(ResetPwdActivity.this, "保存中...", false,false, null);
        progressDialog.show();
        SecurityAPI.forgotPwd(
                new AQuery(this),
                regInfo.getPhone(),
                regInfo.getAuthcode(),
                regInfo.getPwd(),
                new SecurityAPI.ForgotPwdCallback() {
                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(String url, AjaxStatus status) {
                        NetErrorProcessor.processError(ResetPwdActivity.this, status);
                    }

                    @Override
                    public void onCodeSuccess(String url, CodeDTO object, AjaxStatus status) {
                        showToast("保存成功, 记住新密码哦");
                        // The result is set before finish so it reaches the caller.
                        setResult(RESULT_CODE_SUCCESS);
                        finish();
                    }

                    @Override
                    public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status){
                        NetErrorProcessor.processCodeFailure(ResetPwdActivity.this, codeDTO);
                    }
                }
        );

    }


}
