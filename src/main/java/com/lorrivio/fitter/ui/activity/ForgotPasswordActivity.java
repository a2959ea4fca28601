/*
 * Recovers a password in two steps: the user enters a phone number and asks for a verification
 * code, then enters the code and moves on to the reset screen. onClick routes the back, send-code
 * and next clicks. Sending a code validates the number, starts a per-second countdown that
 * disables the send button, and requests the code; the countdown's _count and timer are also
 * touched by the request's error callback and by onDestroy. Next checks the phone and code and
 * opens the reset screen for a result, and this screen finishes itself when that result reports
 * success.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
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
import com.lorrivio.fitter.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码.
 */
public class ForgotPasswordActivity extends CommonActivity implements View.OnClickListener
{

	@InjectView(R.id.et_forgot_pwd_phone)
	EditText mETPhone;
	@InjectView(R.id.et_forgot_pwd_msg_auth_code)
	EditText mETCode;
	@InjectView(R.id.btn_forgot_pwd_send_auth)
	Button mBtnSendAuth;
	@InjectView(R.id.btn_next)
	Button mBtnNext;
	@InjectView(R.id.tv_titleBar_back)
	TextView mTVBack;
	@InjectView(R.id.tv_titleBar_title)
	TextView mTVTitle;

	/**
	 * Request code for the reset screen, matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_RESET = 1000;

	// 验证码等待时间（秒）
	private static final int TIME_DELAY = 100;

	/**
	 * Base button label; each countdown tick rewrites it and appends the remaining seconds after
	 * it.
	 */
	private final String _text = "发送验证码";
	/**
	 * Seconds left in the countdown. showButtonCodeDelay sets it to TIME_DELAY, each tick lowers
	 * it, and the request's error callback sets it to 0.
	 */
	private int _count;
	private Timer timer;

	public static final Intent getCallingIntent(Context context)
	{
		return new Intent(context, ForgotPasswordActivity.class);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_forgot_password;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The three clickable views share this activity as their listener and are told apart by id
		// in onClick.
		mTVBack.setOnClickListener(this);
		mTVTitle.setText("密码找回");
		mBtnSendAuth.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_titleBar_back:
				finish();
				break;
			case R.id.btn_forgot_pwd_send_auth:
				onBtnSendAuthCodeClick();
				break;
			case R.id.btn_next:
				onBtnNextClick();
				break;
		}
	}

	/**
	 * 按钮 ：[发送验证码] 点击时的响应
	 */
	private void onBtnSendAuthCodeClick()
	{
		if (DataMatcher.isStringEmpty(getRegisterInfo().getPhone()))
		{
			showToast("请填写手机号码");
		}
		else if (!DataMatcher.isPhoneNumberFormat(getRegisterInfo().getPhone()))
		{
			showToast("请填写正确的手机号码");
		}
		else
		{
			// 查询验证码
			queryAuthCode();
		}
	}

	/**
	 * 得到注册信息
	 */
	public RegisterInfo getRegisterInfo()
	{
		// Reads both fields fresh on every call, so each caller sees the current input.
		String phone = mETPhone.getText().toString().trim();
		String authcode = mETCode.getText().toString().trim();
		
		RegisterInfo regInfo = new RegisterInfo();
		regInfo.setPhone(phone);
		regInfo.setAuthcode(authcode);
		return regInfo;
	}

	/**
	 * 查询验证码
	 */
	private void queryAuthCode()
	{
		// The countdown starts before the request is made; a failed request is reported and
		// ends it at the next tick.
		showButtonCodeDelay(); // 改变button
		SecurityAPI.forgotPwdAuthCode(new AQuery(this), getRegisterInfo().getPhone(), new SecurityAPI.AuthCallback()
		{

			@Override
			public void onError(String url, AjaxStatus status)
			{
				NetErrorProcessor.processError(ForgotPasswordActivity.this, status);
				_count = 0;
			}

			@Override
			public void onCodeSuccess(String url, CodeDTO object, AjaxStatus status)
			{
				showToast("已发送验证码");
			}

			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status)
			{
				NetErrorProcessor.processCodeFailure(ForgotPasswordActivity.this, codeDTO);
			}
			
		});
	}

	/**
	 * 发送验证码的按钮时间延迟
	 */
	private void showButtonCodeDelay()
	{
		// Each send makes a new Timer after cancelling the one before, so onDestroy cancels the
		// only one left.
		if (timer != null)
		{
			timer.cancel();
		}
		timer = new Timer();
		_count = TIME_DELAY;
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				// Timer runs its tasks on its own thread, so each tick is posted to the UI thread
				// before it touches the button.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// With TIME_DELAY at 100, the first tick, one second in, shows 99. The
						// 100th tick reaches 0, restores the plain label, re-enables the button
						// and cancels the timer. If onError has set _count to 0, the next tick
						// brings it to -1, which still meets the test.
						_count--;
						SpannableString span = StringUtil.getSizeSpannableString("(" + _count + "s后重发验证码)", 30);
						mBtnSendAuth.setText(_text);
						mBtnSendAuth.append(span);
						mBtnSendAuth.setEnabled(false);
						if (_count <= 0)
						{
							mBtnSendAuth.setText(_text);
							mBtnSendAuth.setEnabled(true);
							timer.cancel(); // 停掉延时器
						}
					}
				});
			}
		};
		timer.schedule(task, 1000, 1000); // 1s后启动，每次停留1s
	}

	/**
	 * 按钮：[下一步]单击时的响应
	 */
	private void onBtnNextClick()
	{
		RegisterInfo ri = getRegisterInfo();
		// Same phone checks as the send-code button, plus a non-empty code; the code itself is not
		// verified here and is passed on inside ri.
		if (DataMatcher.isStringEmpty(ri.getPhone()))
		{
			showToast("请填写手机号码");
		}
		else if (!DataMatcher.isPhoneNumberFormat(ri.getPhone()))
		{
			showToast("请填写正确的手机号码");
		}
		else if (DataMatcher.isStringEmpty(ri.getAuthcode()))
		{
			showToast("请填写验证码");
		}
		else
		{
			navigator.navigateToResetPwdForResult(ri, REQUEST_CODE_RESET);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case REQUEST_CODE_RESET:
				// Any other result code keeps this screen open.
				switch (resultCode)
				{// [重置密码]页面成功后返回 resultCode = 2001，关掉自己
					case ResetPwdActivity.RESULT_CODE_SUCCESS:
						finish();
						break;
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops a countdown that is still running when the screen is destroyed, so that no later
		// tick updates its button.
		if(timer != null){
			timer.cancel();
		}
	}

}
