/*
 * Shows a row of medal images inside the medal_list container. showMedal fills the row from a JSON
 * array and keeps only medals whose finish status is 1. showSpecifiedUser fetches that array over
 * HTTP for a given token, and showLoginUser does the same with the stored login token.
 * showSpecifiedMedal fills the row straight from image paths. Each fill first empties the
 * container, so every call replaces the earlier medals.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.BaseView;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.MedalData;
import com.lorrivio.fitter.util.JSONUtil;
import com.torvevan.json.XSON;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedalView extends BaseView {

	public MedalView(Context context) {
		super(context);
	}

	public MedalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setupViews() {
		setContentView(R.layout.medal_view);
	}
	
	public void showMedal(JSONArray medalArray) {
		LinearLayout medalContainer = cleanMedalContainer();
		for( int i = 0; i < medalArray.length(); i++) {
			JSONObject data = JSONUtil.getJsonObjByIndex(medalArray, i);
			MedalData medalData = new MedalData();
			// XSON fills medalData in place.
			new XSON().fromJSON(medalData, data);
			// Other statuses get no image, so statuses 1, 0, 1 yield two images.
			if(medalData.getFinishStatus() == 1) {
				ImageView iv = new ImageView(mContext);
				medalContainer.addView(iv);
				// img is a server path, so the host prefix is put in front of it before loading.
				ajaxImage(iv, "http://admin.appbackend.example" + medalData.getImg());
			}
			
		}
	}
	
	private LinearLayout cleanMedalContainer() {
		LinearLayout medalContainer = findView(R.id.medal_list, LinearLayout.class);
		medalContainer.removeAllViews();
		return medalContainer;
	}
	
	public void showLoginUser() {
		String cookie = new UICore(mContext).getToken();
		showSpecifiedUser(cookie);
	}
	
	public void showSpecifiedUser(final String accessToken) {
		JHttpManager httpManager = new JHttpManager(mContext);
		httpManager.get("https://admin.appbackend.example/user/medal", new CodeCallBack() {
			@Override
			public void handleCallBack(JSONObject obj) {
				// The response's "elem" array goes to showMedal, which replaces whatever medals
				// are currently shown.
				showMedal(JSONUtil.getJsonArrays(obj, "elem"));
			}
		}, accessToken);
	}
	
	public void showSpecifiedMedal(String[] urls) {
		LinearLayout medalContainer = cleanMedalContainer();
		// There is no status filter here: every path gets an image, in array order.
		for(String url : urls) {
			ImageView iv = new ImageView(mContext);
			medalContainer.addView(iv);
			ajaxImage(iv, "http://admin.appbackend.example" + url);
		}
	}
	
}
