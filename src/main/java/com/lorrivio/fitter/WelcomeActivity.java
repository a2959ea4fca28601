/*
 * Shows the entry screen: a looping raw-resource video behind login, register and visitor buttons,
 * and a user who is already logged in goes straight to the main screen. The login and register
 * buttons only navigate. The visitor button calls the visitor-login endpoint with the device MAC
 * and shows a progress dialog until the call finishes. It then saves the returned user and opens
 * the main screen, while failures go to NetErrorProcessor. The push-service lifecycle is forwarded
 * in onResume and onPause.
 */
package com.lorrivio.fitter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.thirdparty.jpush.JPushWrapper;
import com.lorrivio.fitter.ui.activity.CommonActivity;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.AppContext;
import com.lorrivio.fitter.util.ViewBuilder;

public class WelcomeActivity extends CommonActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

	public static final Intent getCallingIntent(Context context) {
		return new Intent(context, WelcomeActivity.class);
	}

	@InjectView(R.id.btn_login)
	Button mBtnLogin;
	@InjectView(R.id.btn_register)
	Button mBtnRegister;
	@InjectView(R.id.btn_visitor)
	Button mBtnVisitor;
	@InjectView(R.id.videoView)
	VideoView mVideoView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The injected view fields are used below, so super.onCreate must already have inflated
		// the layout and bound them.
		super.onCreate(savedInstanceState);
		// Even when this finishes the activity, onCreate carries on and the setup below still
		// runs.
		loginIfAccountExisted();

		mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		mBtnVisitor.setOnClickListener(this);
		// Plays the raw resource R.raw.flash, addressed in the URI by its numeric id.
		Uri video = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.flash);
		mVideoView.setVideoURI(video);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnPreparedListener(this);
	}

	private void loginIfAccountExisted() {
		if (AccountManager.isLogined()) {
			navigator.navigateToMain();
			finish();
		}
	}

	/**
	 * Restarting on completion makes the video loop indefinitely.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mVideoView.start();
	}

	/**
	 * Starts the first playback as soon as the video is ready.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mVideoView.start();
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view id fall through and are ignored.
		switch (v.getId()) {
		case R.id.btn_login:
			login(false);
			break;
		case R.id.btn_register:
			navigator.navigateToRegister();
			break;
		case R.id.btn_visitor:
			login(true);
			break;
		}
	}

	private void login(boolean visitor) {
		if (visitor) {
			final Dialog dialogProgress = ViewBuilder.createProgressDialog(this, "以游客身份登陆飞豆", false, false, null);
			dialogProgress.show();
			AccountAPI.loginVisitor(new AQuery(this), AppContext.getMac(this), new AccountAPI.LoginCallback() {

				@Override
				public void onFinish() {
					dialogProgress.dismiss();
				}

				@Override
				public void onError(String url, AjaxStatus status) {
					NetErrorProcessor.processError(WelcomeActivity.this, status);
				}

				@Override
				public void onCodeSuccess(String url, UserDTO user, AjaxStatus status) {
					// Stores the returned user before leaving, and finishing this activity keeps
					// the welcome screen out of the back stack.
					AccountManager.saveOrUpdateFitter(user);
					finish();
					navigator.navigateToMain();
				}

				@Override
				public void onCodeFailure(String url, CodeDTO code, AjaxStatus status) {
					NetErrorProcessor.processCodeFailure(WelcomeActivity.this, code);
				}

			});
		} else {
			navigator.navigateToLogin();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushWrapper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushWrapper.onPause(this);
	}
}
