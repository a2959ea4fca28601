/*
 * Lets a user set a new password during recovery. It reads a RegData from the launching intent,
 * checks the two password fields when save is pressed, and posts the mobile number, new password
 * and verification code to the server. ResetPwdCallBack handles the reply: it first dismisses the
 * progress HUD, then acts on the returned code. It either finishes with a success or failure
 * result, or shows the server message and keeps the screen open. The RegData in the intent must
 * already hold the phone number and SMS code, because this screen fills in only the password.
 */
package com.lorrivio.fitter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorrivio.fitter.framework.SimpleTitleSActivity;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.RegData;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.JSONUtil;
import com.jw.progress.ProgressHUD;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 本类用于重设密码.
 */
public class ResetPwdActivity extends SimpleTitleSActivity {

        // keys
        public static final String INTENT_KEYNAME = "reg_data";

        // request codes
        public static final int REQUEST_CODE_RESET = 1000;

        // result codes
        public static final int RESULT_CODE_SUCCESS = 2001;
        /**
         * Result codes for the caller: 2001 after the server confirms the change (code 0), 2000
         * when the server rejects the verification code (code 10005). Other server codes set no
         * result here.
         */
        public static final int RESULT_CODE_FAIL = 2000;

        // views
        private EditText mEtNewPwd;
        private EditText mEtNewPwdRepeat;
        private Button mBtnSave;

        // data
        private RegData mRegData;

        @Override
        protected String getTitleName() {
                return "密码找回";
        }

        @Override
        protected int getLayoutRes() {
                return R.layout.activity_reset_pwd;
        }

        @Override
        protected void setupGUI() {
                findViews();
                initViews();
        }

        private void findViews() {
                mEtNewPwd = findView(R.id.et_reset_password, EditText.class);
                mEtNewPwdRepeat = findView(R.id.et_reset_password_repeat, EditText.class);
                mBtnSave = findView(R.id.btn_reset_pwd_save, Button.class);
        }

        private void initViews() {
                // The RegData must arrive under INTENT_KEYNAME; its password field is overwritten
                // in onBtnNextClick and later sent along with its phone number and code.
                mRegData = (RegData) getIntent().getSerializableExtra(INTENT_KEYNAME);
                // The handler is named by a string, so renaming onBtnNextClick without changing
                // this argument leaves the save button unbound.
                bindClickEvent(mBtnSave, "onBtnNextClick");
        }

        /**
         * 本方法通过 bindClickEvent 绑定. 点击下一步, 检查两个密码输入框中:
         * <p>
         * <li>密码是否在长度范围之内
         * <p>
         * <li>两次密码输入是否一致,
         * <p>
         * 若长度不符合或两个密码不一致, 会有吐丝提示用户!
         */
        public void onBtnNextClick(View unUse) {
                // The trimmed first entry is written into mRegData before validation, so even a
                // rejected value replaces the stored password. For example, "  abc  " becomes
                // "abc" (3 chars) and fails the 6 to 20 length check below.
                mRegData.setPassword(mEtNewPwd.getText().toString().trim());
                if (!DataMatcher.getInstance()
                                .isDataLengthInRange(mRegData.getPassword(),
                                                6,
                                                20)) {
                        showToast(getString(R.string.tips_password_length_error));
                } else {
                        String passwordRepeat = mEtNewPwdRepeat.getText().toString().trim();
                        // The repeat entry is length-checked on its own so it gets its own
                        // message. For example, "secret1" passes the first check, but a repeat of
                        // "sec" stops here before any equality test.
                        if (!DataMatcher.getInstance().isDataLengthInRange(passwordRepeat,
                                        6,
                                        20)) {
                                showToast(getString(R.string.tips_password_repeat_length_error));
                        } else {
                                // Both values were trimmed, so "pass1234 " and "pass1234" count as
                                // equal here.
                                if (!passwordRepeat.equals(mRegData.getPassword())) {
                                        showToast(getString(R.string.password_not_equals));
                                } else {
                                        // 合法的新密码, 保存到服务端.
                                        saveNewPwd(mRegData);
                                }
                        }
                }
        }

        /**
         * Sends the reset request built only from regData, so its phone number and code must be
         * set before this screen opens; the password was set just before in onBtnNextClick.
         */
        private void saveNewPwd(RegData regData) {
                // The HUD is dismissed only from beforeHandleCallback, so a request that never
                // reaches callBack leaves it on screen.
                final ProgressHUD hud = ProgressHUD.show(this, "正在保存密码...", true, true, null);

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", regData.getPhoneNum());
                params.put("password", regData.getPassword());
                params.put("code", regData.getMsgAuthNum());

                // The anonymous subclass adds only the HUD dismissal; the whole reply is handled
                // in ResetPwdCallBack.callBack.
                JHttpManager.initWithContext(this)
                                .post(params, "https://server.example/user/pwdrenew",
                                                new ResetPwdCallBack() {
                                                        @Override
                                                        protected void beforeHandleCallback() {
                                                                hud.dismiss();
                                                        }
                                                }, null);
        }

        /**
         * Overrides callBack itself instead of handleCallBack, which stays empty, so every reply
         * is dispatched here by its integer code.
         */
        private class ResetPwdCallBack extends CodeCallBack {
                @Override
                public void callBack(JSONObject obj) {
                        // Runs first so the HUD is gone before any toast, finish() or exception
                        // below.
                        beforeHandleCallback();
                        // A reply with no code is printed and turned into a RuntimeException
                        // instead of being shown to the user.
                        if (obj.isNull("code")) {
                                System.out.println(obj);
                                throw new RuntimeException("call back code is null! server error.");
                        } else {
                                int code = JSONUtil.getInt(obj, "code");
                                switch (code) {
                                // Code 0: success toast, RESULT_CODE_SUCCESS (2001) for the
                                // caller, and the screen closes.
                                case 0:
                                        ResetPwdActivity.this.showToast("保存成功, 记住新密码哦");
                                        setResult(RESULT_CODE_SUCCESS);
                                        finish();
                                        break;
                                case 10005:
                                        // 验证码失效或错误
                                        ResetPwdActivity.this.showToast("验证码失效或错误, 请重新填写验证码");
                                        // Code 10005 closes the screen with RESULT_CODE_FAIL
                                        // (2000) instead of staying, because this screen has no
                                        // field to enter a new verification code.
                                        setResult(RESULT_CODE_FAIL);
                                        finish();
                                        break;
                                // Any other code shows the server's msg text and leaves the screen
                                // open with no result set, so save can be pressed again.
                                default:
                                        String msg = JSONUtil.getString(obj, "msg");
                                        showMsg(mContext, msg);
                                        break;
                                }
                        }
                }

                @Override
                public void handleCallBack(JSONObject obj) {

                }

        }
}
