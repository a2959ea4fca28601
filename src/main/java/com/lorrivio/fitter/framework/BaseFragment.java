package com.lorrivio.fitter.framework;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

/**
 * Base of the old fragments: getContentView makes the view, then setupViews binds it.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * The hosting activity; set before getContentView runs.
	 */
	protected Context mContext;

	private View mContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set first, because getContentView and inflateViewFrom use mContext.
		mContext = getActivity();
		mContentView = getContentView();
		setupViews();
		return mContentView;
	}

	protected abstract View getContentView();

	protected abstract void setupViews();

	protected View inflateViewFrom(int layoutId) {
		// A null root means the layout's own root layout params are dropped.
		return LayoutInflater.from(mContext).inflate(layoutId, null);
	}

	public View findView(int id) {
		// Before onCreateView has run, mContentView is null and this throws.
		return mContentView.findViewById(id);
	}

	public <T extends View> T findView(int id, Class<T> type) {
		return type.cast(findView(id));
	}

	/**
	 * A click on v calls this fragment's public method methodName(View).
	 */
	public void bindClickEvent(View v, String methodName) {
		ClickBinder.bind(this, v, methodName);
	}

	public void skipTo(Class<?> cls) {
		startActivity(new Intent(mContext, cls));
	}

	public void skipTo(String key, Serializable value, Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		// Goes in as a Serializable extra, so the receiver must read it back with
		// getSerializableExtra and the same key.
		intent.putExtra(key, value);
		startActivity(intent);
	}
}
