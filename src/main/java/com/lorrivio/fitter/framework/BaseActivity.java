package com.lorrivio.fitter.framework;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.util.ViewTool;
import com.lorrivio.fitter.util.ViewToolImp;

/**
 * Base of the old screens: onCreate hands over to setupViews, which sets the content view and
 * binds it.
 */
public abstract class BaseActivity extends Activity {

	private ViewTool mViewTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made before setupViews, so showToast already works inside it.
		mViewTool = new ViewToolImp(this);
		// Runs after super.onCreate, so the subclass can call setContentView here.
		setupViews();
	}

	protected abstract void setupViews();

	public View findView(int id) {
		return findViewById(id);
	}

	public <T extends View> T findView(int id, Class<T> type) {
		// Throws ClassCastException if the view is of another type. A missing id gives null
		// without throwing.
		return type.cast(findViewById(id));
	}

	/**
	 * A click on v calls this screen's public method methodName(View).
	 */
	public void bindClickEvent(View v, String methodName) {
		ClickBinder.bind(this, v, methodName);
	}

	public void showToast(String msg) {
		mViewTool.showToast(msg);
	}

	/**
	 * The app's background, as MainActivity shows it.
	 */
	public Drawable getDefaultBackgroundDrawable() {
		return getResources().getDrawable(R.drawable.bg_base);
	}
}
