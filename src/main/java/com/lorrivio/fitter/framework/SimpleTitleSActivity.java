package com.lorrivio.fitter.framework;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorrivio.fitter.R;

import java.io.Serializable;

/**
 * An old screen with the app's title bar: its layout holds tv_titleBar_title, which shows
 * getTitleName(), and tv_titleBar_back, which closes the screen.
 */
public abstract class SimpleTitleSActivity extends BaseActivity {

	@Override
	protected void setupViews() {
		// The layout must be set first, because the title and back views below are looked up in
		// it.
		setContentView(getLayoutRes());
		findView(R.id.tv_titleBar_title, TextView.class).setText(getTitleName());
		findView(R.id.tv_titleBar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This runs last, so subclasses find the layout and the title bar already wired.
		setupGUI();
	}

	/**
	 * Finds and binds the views; runs after the layout is set.
	 */
	protected abstract void setupGUI();

	protected abstract String getTitleName();

	protected abstract int getLayoutRes();

	/**
	 * Starts cls with one extra.
	 */
	public void skipTo(String key, Serializable value, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra(key, value);
		startActivity(intent);
	}
}
