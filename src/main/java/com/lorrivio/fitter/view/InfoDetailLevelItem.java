/*
 * Fills a level list item from one JSON object. XSON maps it onto a LevelData; its title and
 * introduce text go to two TextViews, and its img path, appended to a fixed host prefix, is loaded
 * into the ImageView. The img value therefore has to be a path starting with a slash.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseDataItemView;
import com.lorrivio.fitter.struct.LevelData;
import com.torvevan.json.XSON;

import org.json.JSONObject;

public class InfoDetailLevelItem extends BaseDataItemView {

	public InfoDetailLevelItem(Context context) {
		super(context);
	}

	@Override
	public void setupViews() {
		setContentView(R.layout.view_item_info_detail_level);
	}

	@Override
	public void onDispatchData(JSONObject source) {
		LevelData data = new LevelData();
		// The object returned by fromJSON is the one used from here on.
		data = new XSON().fromJSON(data, source);

		findView(R.id.level_title, TextView.class).setText(data.getTitle());
		findView(R.id.level_description, TextView.class).setText(data.getIntroduce());
		
		ajaxImage(findView(R.id.level_img, ImageView.class), 
				"http://admin.coursehost.example" + data.getImg());
	}

}
