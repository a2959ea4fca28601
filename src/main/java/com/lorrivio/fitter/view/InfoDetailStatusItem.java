/*
 * Fills a status list item from one JSON object, mapped by XSON onto StatusData, and shows its
 * title and introduce text. The background is chosen by the inherited mPosition: position 0 gets
 * ic_s1 itself and position 2 the id two above it.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseDataItemView;
import com.lorrivio.fitter.struct.StatusData;
import com.torvevan.json.XSON;

import org.json.JSONObject;

public class InfoDetailStatusItem extends BaseDataItemView {

	public InfoDetailStatusItem(Context context) {
		super(context);
	}

	@Override
	public void setupViews() {
		setContentView(R.layout.view_item_info_detail_status);
	}

	/**
	 * Public constant that no code reads.
	 */
	public static final int statusRes = R.drawable.ic_s1;
	
	@Override
	public void onDispatchData(JSONObject source) {
		StatusData data = new StatusData();
		// The returned object is used, not the empty instance passed in.
		data = new XSON().fromJSON(data, source);
		
		// one background drawable per position, consecutive resource ids
		findView(R.id.status_bg).setBackgroundResource(R.drawable.ic_s1 + mPosition);

		findView(R.id.status_title, TextView.class).setText(data.getTitle());
		findView(R.id.status_info, TextView.class).setText(data.getIntroduce());
	}

}
