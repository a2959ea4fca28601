/*
 * Shows a settings screen that has a title bar, a back button that closes the activity, and the
 * app's version name. Other screens open it with the intent from getCallingIntent.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.util.AppContext;

public class AppSettingActivity extends CommonActivity {

	@InjectView(R.id.tv_titleBar_title)
	TextView mTVTitle;

	@InjectView(R.id.tv_titleBar_back)
	TextView mTVBack;

	@InjectView(R.id.txtView_version_name)
	TextView mTVVersionName;

	public static Intent getCallingIntent(Context context) {
		return new Intent(context, AppSettingActivity.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_app_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTVTitle.setText("设置");
		// The version name comes from AppContext and is set each time the activity is created.
		mTVVersionName.setText(AppContext.getVersionName(this));
	}

	@OnClick(R.id.tv_titleBar_back)
	public void onBackClick() {
		this.finish();
	}

}
