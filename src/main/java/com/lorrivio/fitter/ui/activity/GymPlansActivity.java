/*
 * Lists gym plans, fetched from the server when the network is usable and cached as JSON; offline
 * it shows the last cached copy instead. onCreate picks the path with NetworkStateHelper.isOK. On
 * a success code, queryData stores the serialized DTO under gymPlanData before handing its courses
 * to the adapter. The offline branch reads that same entry back and parses it into a GymPlanDTO.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.CourseAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.GymPlanDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.PlansAdapter;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.ui.net.NetworkStateHelper;

public class GymPlansActivity extends CommonActivity {
	@InjectView(R.id.tv_titleBar_title)
	TextView mTVTitle;
	@InjectView(R.id.lv_plan)
	ListView mListView;
	
	private PlansAdapter mAdapter;
	
	private String gymPlanData;
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, GymPlansActivity.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gym_plans;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Storage key shared by storeData in queryData and getTableData in the offline branch;
		// both must use the same string.
		gymPlanData = "gymPlanData";
		mTVTitle.setText("健身方案");
		
		mAdapter = new PlansAdapter(this);
		mListView.setAdapter(mAdapter);
		
		if(NetworkStateHelper.isOK(this)){
			queryData();
		} else {
			// Null when nothing was stored yet, such as a first launch without network, which
			// leads to the toast.
			String jsonString = getTableData(gymPlanData);
			if (jsonString != null) {
				GymPlanDTO gymPlanDTO = JSON.parseObject(jsonString,
						GymPlanDTO.class);
				mAdapter.setData(gymPlanDTO.getCourses());
			} else {
				showToast("无网络连接,无需要的数据缓存");
			}
		}
		

	}

	@OnClick(R.id.tv_titleBar_back)
	public void onBackClick() {
		// Just finishes; unlike the friend screens, no result is set for the caller.
		finish();
	}
	
	private void queryData(){
		String cookie = AccountManager.getFitter().getAccesstoken();
		CourseAPI.gymPlans(
				new AQuery(this), cookie,
				new CourseAPI.GymPlansCallback() {

					@Override
					public void onError(String url, AjaxStatus status) {
						NetErrorProcessor.processError(GymPlansActivity.this, status);
					}

					@Override
					public void onCodeSuccess(String url, GymPlanDTO object,
							AjaxStatus status) {
						// A null body is skipped, so nothing is stored or shown for it.
						if(object != null){
							storeData(gymPlanData, JSON.toJSONString(object));
							mAdapter.setData(object.getCourses());
						}
					}

					@Override
					public void onCodeFailure(String url, CodeDTO codeDTO,
							AjaxStatus status) {
						NetErrorProcessor.processCodeFailure(GymPlansActivity.this, codeDTO);
					}
					
				});
	}
	


}
