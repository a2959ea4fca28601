/*
 * Renders the likes on an item as one styled line of text in a single TextView. setData stores the
 * JSON array and rebuilds the text at once: parseLikeList turns each array element into a
 * LikeData, and showData joins the nicknames and appends a fixed suffix. likesTV is assigned only
 * in setupViews, so setupViews has to have run before setData.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;
import com.lorrivio.fitter.struct.LikeData;
import com.lorrivio.fitter.util.JSONUtil;
import com.torvevan.json.XSON;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 点赞列表
 * 
 * 使用前需先手动调用setData() 设置数据源
 */
public class LikesView extends BaseView {

	public LikesView(Context context) {
		super(context);
	}

	public LikesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Last array passed to setData. It is expected to be non-null, since parseLikeList reads its
	 * length.
	 */
	private JSONArray likeArray;
	private TextView likesTV;

	@Override
	public void setupViews() {
		setContentView(R.layout.layout_likes);
		initViews();
	}

	private void initViews() {
		likesTV = findView(R.id.tv_likes, TextView.class);
		likesTV.setText(""); // Default Text
	}
	
	/**
	 * 设置数据,调用后自动填充
	 * @param array
	 */
	public void setData(JSONArray array) {
		this.likeArray = array;
		showData();
	}
	
	private void showData() {
		ArrayList<LikeData> likeList = parseLikeList(likeArray);
		
		int total = likeList.size();
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// Each nickname is painted white, and the "、" separator goes before every entry except the
		// first. For nicknames A and B the text becomes A、B followed by the suffix.
		for(int i = 0; i < total; i++) {
			LikeData singleData = likeList.get(i);
			if(i > 0) {
				ssb.append("、");
			}
			SpannableString ss = new SpannableString(singleData.getPraisernick());
			int end = singleData.getPraisernick().length();
			ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(ss);
		}
		
		// With no likes the suffix is skipped and the TextView gets empty text. The span end of 4
		// is the suffix's length.
		if(total > 0) {
			SpannableString ss = new SpannableString("觉得很赞");
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_like_soon)), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(ss);
		}
		
		likesTV.setText(ssb);
	}
	
	private ArrayList<LikeData> parseLikeList(JSONArray likeJsonArray) {
		ArrayList<LikeData> likeList = new ArrayList<LikeData>();
		XSON xson = new XSON();
		int length = likeJsonArray.length();
		// Each element is copied into a fresh object, and the list keeps the array's order.
		for(int index = 0; index < length; index++) {
			LikeData singleData = new LikeData();
			xson.fromJSON(singleData, JSONUtil.getJsonObjByIndex(likeJsonArray, index));
			likeList.add(singleData);
		}
		return likeList;
	}

}
