/*
 * Shows who liked a post as a single line of styled text. setData keeps the array and redraws
 * immediately: parseLikeList maps each JSON element onto a PostLikeData, and showData concatenates
 * the getLikernick values and closes with a fixed suffix. The TextView is looked up only in
 * setupViews, so that must come before any setData call.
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
import com.lorrivio.fitter.struct.PostLikeData;
import com.lorrivio.fitter.util.JSONUtil;
import com.torvevan.json.XSON;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 点赞列表
 * 
 * 使用前需先手动调用setData() 设置数据源
 */
public class LikesView2 extends BaseView {

	public LikesView2(Context context) {
		super(context);
	}

	public LikesView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Most recent array from setData. It must not be null, because its length is read while
	 * parsing.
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
		ArrayList<PostLikeData> likeList = parseLikeList(likeArray);
		
		int total = likeList.size();
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// Nicknames are coloured white and separated by "、", which is inserted only before the
		// second and later names. Three likers X, Y, Z give X、Y、Z plus the suffix.
		for(int i = 0; i < total; i++) {
			PostLikeData singleData = likeList.get(i);
			if(i > 0) {
				ssb.append("、");
			}
			SpannableString ss = new SpannableString(singleData.getLikernick());
			int end = singleData.getLikernick().length();
			ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(ss);
		}
		
		// An empty list produces no suffix, so the view ends up blank. The span runs 0 to 4,
		// covering the whole four-character suffix.
		if(total > 0) {
			SpannableString ss = new SpannableString("觉得很赞");
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_like_soon)), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(ss);
		}
		
		likesTV.setText(ssb);
	}
	
	private ArrayList<PostLikeData> parseLikeList(JSONArray likeJsonArray) {
		ArrayList<PostLikeData> likeList = new ArrayList<PostLikeData>();
		XSON xson = new XSON();
		int length = likeJsonArray.length();
		// A new PostLikeData is filled per index, so list positions match array positions.
		for(int index = 0; index < length; index++) {
			PostLikeData singleData = new PostLikeData();
			xson.fromJSON(singleData, JSONUtil.getJsonObjByIndex(likeJsonArray, index));
			likeList.add(singleData);
		}
		return likeList;
	}

}
