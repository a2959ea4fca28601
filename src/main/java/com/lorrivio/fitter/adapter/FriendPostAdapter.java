/*
 * Feeds friend post JSON objects into a list whose rows are FriendPostItemView instances; setData
 * appends a page to the shared mDataSource array or starts it over, then redraws the list.
 */
package com.lorrivio.fitter.adapter;

import android.content.Context;

import com.lorrivio.fitter.framework.BaseDataAdapter;
import com.lorrivio.fitter.framework.BaseDataItemView;
import com.lorrivio.fitter.util.JSONUtil;
import com.lorrivio.fitter.view.FriendPostItemView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 动态Adapter
 */
public class FriendPostAdapter extends BaseDataAdapter {

	public FriendPostAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseDataItemView instanceItemView() {
		return new FriendPostItemView(mContext);
	}

	@Override
	public void configureItem(BaseDataItemView itemView) {
	}
	

	/**
	 * A null array leaves the data and the list untouched; with needClear true the old rows are
	 * dropped before the new ones are appended.
	 */
	public void setData(JSONArray jsonArrNewData, boolean needClear) {
		if (jsonArrNewData != null) {
			if (mDataSource == null || needClear) {
				mDataSource = new JSONArray();
			}
			final int nLength = jsonArrNewData.length();
			JSONObject jsonObj;
			for (int i = 0; i < nLength; i++) {
				jsonObj = JSONUtil.getJsonObjByIndex(jsonArrNewData, i);
				mDataSource.put(jsonObj);
			}
			notifyDataSetChanged();
		}
	}
}
