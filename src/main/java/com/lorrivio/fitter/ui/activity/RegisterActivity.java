/*
 * Registers a user in two stages, requesting an SMS code for a phone number and then submitting
 * the phone, code and password. Input is trimmed and checked locally before any request, and the
 * first failed check shows a toast and stops the flow. Requesting a code starts a Timer countdown
 * that keeps the send button disabled for TIME_DELAY seconds. A successful registration saves the
 * returned user, finishes every activity through the application object and opens the main screen.
 * The timer field is shared by the countdown and onDestroy, which cancels it.
 */
package com.lorrivio.fitter.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.FitterApplication;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.SecurityAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.model.RegisterInfo;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.AppContext;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.StringUtil;
import com.lorrivio.fitter.util.ViewBuilder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册.
 * 说明：手机号获取验证码，填写密码并同意协议后注册，注册成功即登录并进入主界面
 */
public class RegisterActivity extends CommonActivity implements View.OnClickListener
{

	@InjectView(R.id.et_phone_num)
	EditText mETPhone;
	@InjectView(R.id.btn_send_auth)
	Button mBtnSendAuth;
	@InjectView(R.id.et_msg_auth_code)
	EditText mETCode;
	@InjectView(R.id.et_password)
	EditText mETPwd;
	@InjectView(R.id.et_password_repeat)
	EditText mETPwdRepeat;
	@InjectView(R.id.checkBox_agree)
	CheckBox mCBAgree;
	@InjectView(R.id.btn_complete)
	Button mBtnComplete;
	@InjectView(R.id.tv_titleBar_back)
	TextView mTVBack;
	@InjectView(R.id.tv_titleBar_title)
	TextView mTVTitle;

	// 验证码等待时间（秒），与找回密码相同
	private static final int TIME_DELAY = 100;

	/**
	 * Base label of the send button, set again on every tick before the countdown span is
	 * appended.
	 */
	private final String _text = "发送验证码";
	/**
	 * Seconds left in the countdown, changed only inside the runOnUiThread block.
	 */
	private int _count;
	private Timer timer;

	/**
	 * Intent with no extras, because the screen needs no input.
	 */
	public static final Intent getCallingIntent(Context context)
	{
		return new Intent(context, RegisterActivity.class);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_register;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The back text, send button and complete button share this activity as listener, and
		// onClick tells them apart by view id.
		mTVBack.setOnClickListener(this);
		mTVTitle.setText("注册");
		mBtnSendAuth.setOnClickListener(this);
		mBtnComplete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_titleBar_back:
				finish();
				break;
			case R.id.btn_send_auth:
				onBtnSendAuthCodeClick();
				break;
			case R.id.btn_complete:
				onBtnCompleteClick();
				break;
		}
	}

	/**
	 * 得到注册信息
	 */
	public RegisterInfo getRegisterInfo()
	{
		// Every value is trimmed, so a phone field holding only spaces counts as empty. The
		// repeated password is not part of the result and is read separately in
		// onBtnCompleteClick.
		RegisterInfo regInfo = new RegisterInfo();
		regInfo.setPhone(mETPhone.getText().toString().trim());
		regInfo.setAuthcode(mETCode.getText().toString().trim());
		regInfo.setPwd(mETPwd.getText().toString().trim());
		return regInfo;
	}

	/**
	 * 按钮 ：[发送验证码] 点击时的响应
	 */
	private void onBtnSendAuthCodeClick()
	{
		// Applies the same two phone checks as onBtnCompleteClick, in the same order, before any
		// request is sent.
		String phone = getRegisterInfo().getPhone();
		if (DataMatcher.isStringEmpty(phone))
		{
			showToast("请填写手机号码");
		}
		else if (!DataMatcher.isPhoneNumberFormat(phone))
		{
			showToast("请填写正确的手机号码");
		}
		else
		{
			queryAuthCode(phone);
		}
	}

	/**
	 * 查询验证码
	 */
	private void queryAuthCode(String phone)
	{
		// The countdown starts before the request and runs whatever the outcome, so the button
		// stays disabled even when sending fails.
		showButtonCodeDelay();
		SecurityAPI.authcode(new AQuery(this), phone, new SecurityAPI.AuthCallback()
		{

			@Override
			public void onError(String url, AjaxStatus status)
			{
				NetErrorProcessor.processError(RegisterActivity.this, status);
			}

			@Override
			public void onCodeSuccess(String url, CodeDTO object, AjaxStatus status)
			{
				showToast("已发送验证码");
			}

			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status)
			{
				NetErrorProcessor.processCodeFailure(RegisterActivity.this, codeDTO);
			}
		});
	}

	/**
	 * 发送验证码的按钮时间延迟
	 */
	private void showButtonCodeDelay()
	{
		// The send button keeps its current state until the first tick, one second after
		// scheduling.
		timer = new Timer();
		_count = TIME_DELAY;
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				// TimerTask runs on the Timer's own thread, so the count and all button changes
				// are posted to the UI thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// With TIME_DELAY 100, the first tick shows 99, and the hundredth tick,
						// about 100 seconds after the click, brings the count to 0.
						_count--;
						SpannableString span = StringUtil.getSizeSpannableString("(" + _count + "s后重发验证码)", 30);
						mBtnSendAuth.setText(_text);
						mBtnSendAuth.append(span);
						mBtnSendAuth.setEnabled(false);
						// At 0 the label is reset without the span, the button is enabled again
						// and the timer is cancelled, so no further ticks run.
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
		// Both the start delay and the period are 1000 ms.
		timer.schedule(task, 1000, 1000); // 1s后启动，每次停留1s
	}

	/**
	 * 按钮：[完成]单击时的响应
	 */
	private void onBtnCompleteClick()
	{
		// The checks run in a fixed order: phone empty, phone format, code empty, password length
		// from 6 to 20 as DataMatcher defines that range, repeat match, then the agreement box.
		// Only the first failure is reported.
		RegisterInfo ri = getRegisterInfo();
		String passwordRepeat = mETPwdRepeat.getText().toString().trim();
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
		else if (!DataMatcher.isDataLengthInRange(ri.getPwd(), 6, 20))
		{
			showToast(getString(R.string.tips_password_length_error));
		}
		else if (!passwordRepeat.equals(ri.getPwd()))
		{
			// Both passwords are trimmed before this case-sensitive comparison, so they are
			// compared without leading or trailing spaces.
			showToast(getString(R.string.password_not_equals));
		}
		else if (!mCBAgree.isChecked())
		{
			showToast("请阅读并同意用户协议");
		}
		else
		{
			register(ri);
		}
	}

	/**
	 * 注册，成功后保存用户并进入主界面
	 */
	private void register(RegisterInfo ri)
	{
		// The dialog is shown before the request starts and is dismissed only in onFinish, not in
		// each outcome callback.
		final Dialog dialogProgress = ViewBuilder.createProgressDialog(this, "正在注册...", false, false, null);
		dialogProgress.show();

		// Sends the trimmed phone, code and password together with the value from
		// AppContext.getMac.
		AccountAPI.register(new AQuery(this), ri.getPhone(), ri.getAuthcode(), AppContext.getMac(this), ri.getPwd(),
				new AccountAPI.RegisterCallback()
				{
					@Override
					public void onFinish()
					{
						dialogProgress.dismiss();
					}

					@Override
					public void onError(String url, AjaxStatus status)
					{
						NetErrorProcessor.processError(RegisterActivity.this, status);
					}

					@Override
					public void onCodeSuccess(String url, UserDTO object, AjaxStatus status)
					{
						showToast("注册成功");
						// The returned user is stored before the other activities are finished and
						// the main screen is opened.
						AccountManager.saveOrUpdateFitter(object); // 保存用户

						// 注册后，清理掉之前的所有activity，如欢迎界面、登录界面
						((FitterApplication) getApplication()).finishAllActivities();

						// navigator is inherited from CommonActivity.
						navigator.navigateToMain();
					}

					@Override
					public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status)
					{
						NetErrorProcessor.processCodeFailure(RegisterActivity.this, codeDTO);
					}
				});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// timer stays null if no code was ever requested, hence the check.
		if (timer != null)
		{
			timer.cancel();
		}
	}

}
