/*
 * Base for the app's fragments. It inflates the layout a subclass returns from getLayoutId, binds
 * annotated views with ButterKnife, and forwards toast and image-loading calls to a ViewToolImp
 * built from the host activity. Subclasses also get a Navigator and a firstShow hook, which runs
 * the first time onHiddenChanged reports the fragment as shown.
 */
package com.lorrivio.fitter.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorrivio.fitter.ui.navigation.Navigator;
import com.lorrivio.fitter.util.ViewTool;
import com.lorrivio.fitter.util.ViewToolImp;

public abstract class CommonFragment extends Fragment implements ViewTool {

	protected Navigator navigator;

	private ViewTool mViewTool;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers are created in onCreate, so the forwarding methods and navigator are usable
		// only after onCreate has run.
		mViewTool = new ViewToolImp(getActivity());
		navigator = new Navigator(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		injectViews(view);
		return view;
	}

	protected abstract int getLayoutId();
	
	/**
	 * Protected so a subclass can set it back to false, which lets firstShow run again the next
	 * time the fragment is shown.
	 */
	protected boolean hasBeenSeen = false;
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			// Only a change to visible counts. The flag is set before firstShow runs, so later
			// show events skip the hook unless a subclass resets the flag.
			if(!hasBeenSeen){
				hasBeenSeen = true;
				firstShow();
			}
		}
	}
	
	protected void firstShow(){
	}

	private void injectViews(View view) {
		ButterKnife.inject(this, view);
	}

	@Override
	public void showToast(int resId) {
		mViewTool.showToast(resId);
	}

	@Override
	public void showToast(String msg) {
		mViewTool.showToast(msg);
	}

	@Override
	public void ajaxImage(ImageView imgView, String url) {
		mViewTool.ajaxImage(imgView, url);
	}

	@Override
	public void ajaxImageMini(ImageView imgView, String url) {
		mViewTool.ajaxImageMini(imgView, url);
	}

	@Override
	public void loadImage(ImageView imgView, String url) {
		mViewTool.loadImage(imgView, url);
	}

}
