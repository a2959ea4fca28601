/*
 * Lets a user request an SMS verification code for a phone number, then pass the number and code
 * on to ResetPwdActivity. Sending a code checks the phone number, starts a countdown on the send
 * button and posts the number. A non-zero server code shows the server message and ends the
 * countdown early. Next checks both fields, wraps them in RegData and opens the reset screen for a
 * result. A success result closes this screen too. The single Timer is cancelled before each
 * restart and in onDestroy.
 */
package com.lorrivio.fitter;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorrivio.fitter.framework.SimpleTitleSActivity;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.RegData;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.JSONUtil;
import com.jw.spannabletext.SpannableStringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgotPasswordActivity extends SimpleTitleSActivity
{
    /**
     * The plain button label; each tick puts it in front of the countdown text, and it is restored
     * once the countdown ends.
     */
    private final String _text = "发送验证码";
    private EditText mEtPhone;
    private Button mBtnSendAuthCode;
    private EditText mEtAuthCode;
    private Button mBtnNext;
    /**
     * Seconds left in the countdown. Ticks change it on the UI thread, and AskCodeCallBack sets it
     * to 0 to end the countdown early.
     */
    private int _count;
    private Timer timer;

    public static final int REQUEST_CODE_RESET_PWD = 1000;
    /**
     * Countdown length in ticks, with one tick per second, so 100 seconds.
     */
    private static final int TIME_DELAY = 100;

    @Override
    protected void setupGUI()
    {
        findViews();
        initViews();
    }

    @Override
    protected String getTitleName()
    {
        return "密码找回";
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_forgot_password;
    }

    private void findViews()
    {
        mEtPhone = findView(R.id.et_forgot_pwd_phone, EditText.class);
        mBtnSendAuthCode = findView(R.id.btn_forgot_pwd_send_auth, Button.class);
        mEtAuthCode = findView(R.id.et_forgot_pwd_msg_auth_code, EditText.class);
        mBtnNext = findView(R.id.btn_next, Button.class);
    }

    private void initViews()
    {
        bindClickEvent(mBtnSendAuthCode, "onBtnSendAuthCodeClick");
        bindClickEvent(mBtnNext, "onBtnNextClick");
    }

    public void onBtnSendAuthCodeClick(View view)
    {
        DataMatcher dataMatcher = DataMatcher.getInstance();
        // The empty check runs first, so a blank field gets the fill-in prompt rather than the
        // format error.
        if (dataMatcher.isStringEmpty(getRegisterData().getPhoneNum()))
        {
            showToast("请填写手机号码");
        }
        else if (!dataMatcher.isPhoneNumberFormat(getRegisterData().getPhoneNum()))
        {
            showToast("请填写正确的手机号码");
        }
        else
        {
            queryAuthCode();
        }
    }

    /**
     * Builds a new RegData from the current trimmed field values on every call.
     */
    private RegData getRegisterData()
    {
        String phoneNum = mEtPhone.getText().toString().trim();
        String msgAuthNum = mEtAuthCode.getText().toString().trim();
        RegData regData = new RegData();
        regData.setPhoneNum(phoneNum);
        regData.setMsgAuthNum(msgAuthNum);
        return regData;
    }

    private void queryAuthCode()
    {
        // The countdown starts before the request is posted, whatever the result. AskCodeCallBack
        // cuts it short if the server returns a non-zero code.
        showButtonCodeDelay();
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("mobile", getRegisterData().getPhoneNum());
        // The last argument is null here, where EditPostActivity passes a user token.
        JHttpManager.initWithContext(this).post(data, "https://admin.fitter.example/user/pwdcode", new AskCodeCallBack(), null);
    }

    private void showButtonCodeDelay()
    {
        // Cancelling the old timer keeps a second send from running two countdowns on the same
        // _count.
        if (timer != null)
        {
            timer.cancel();
        }
        timer = new Timer();
        _count = TIME_DELAY;

        // The first tick fires after one second, so the button stays enabled until that tick
        // disables it.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // TimerTask runs on the timer thread, and view changes must be made on the main
                // thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _count--;
                        SpannableStringUtil spannableStringUtil = new SpannableStringUtil();
                        // Example: on the first tick _count goes from 100 to 99, and the button
                        // reads "发送验证码" followed by "(99s后重发验证码)". The size span applies only to
                        // the suffix.
                        SpannableString text = spannableStringUtil.getSizeSpannableString("(" + _count + "s后重发验证码)", 30);
                        mBtnSendAuthCode.setText(_text);
                        mBtnSendAuthCode.append(text);
                        mBtnSendAuthCode.setEnabled(false);
                        // This normally happens on the 100th tick. If the callback set _count to
                        // 0, the next tick makes it -1, which still passes this check and
                        // re-enables the button.
                        if (_count <= 0)
                        {
                            mBtnSendAuthCode.setText(_text);
                            mBtnSendAuthCode.setEnabled(true);
                            timer.cancel();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    public void onBtnNextClick(View view)
    {
        RegData rd = getRegisterData();
        // The phone checks are repeated because the number may have been edited after the code was
        // sent.
        if (DataMatcher.getInstance().isStringEmpty(rd.getPhoneNum()))
        {
            showToast("请填写手机号码");
        }
        else if (!DataMatcher.getInstance().isPhoneNumberFormat(rd.getPhoneNum()))
        {
            showToast("请填写正确的手机号码");
        }
        else if (DataMatcher.getInstance().isStringEmpty(rd.getMsgAuthNum()))
        {
            showToast("请填写验证码");
        }
        else
        {
            skipTo("reg_data", rd, ResetPwdActivity.class);
        }
    }

    @Override
    public void skipTo(String extraKey, Serializable data, Class<?> cls)
    {
        // Started for a result under REQUEST_CODE_RESET_PWD, so onActivityResult can react when
        // the reset screen returns.
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra(extraKey, data);
        startActivityForResult(intent, REQUEST_CODE_RESET_PWD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_CODE_RESET_PWD)
        {
            switch (resultCode)
            {
                // A successful reset closes this screen too; any other result leaves the user here
                // to try again.
                case ResetPwdActivity.RESULT_CODE_SUCCESS:
                    finish();
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发验证码回调
     */
    private class AskCodeCallBack extends CodeCallBack
    {
        /**
         * Left empty because this class overrides callBack and handles every code there.
         */
        @Override
        public void handleCallBack(JSONObject obj)
        {

        }

        @Override
        public void callBack(JSONObject obj)
        {
            beforeHandleCallback();
            //网络回调code
            if (obj.isNull("code"))
            {
                System.out.println(obj);
                // A response with no "code" is printed and then ends in a RuntimeException.
                throw new RuntimeException("call back code is null! server error.");
            }
            final int code = JSONUtil.getInt(obj, "code");
            switch (code)
            {
                case 0:
                    ForgotPasswordActivity.this.showToast("已发送验证码!");
                    break;
                default:
                    //默认的提示框显示
                    String msg = JSONUtil.getString(obj, "msg");
                    showMsg(mContext, msg);
                    // Setting the count to 0 makes the next tick end the countdown, so the user
                    // can ask for a code again after about a second.
                    _count = 0;
                    break;
            }

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (timer != null)
        {
            // Stops the ticks so none run against the button after the activity is destroyed.
            timer.cancel();
        }
    }
}
