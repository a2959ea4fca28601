/*
 * One entry in a player activity list. setData stores the player data and the log entry, then
 * showData copies the portrait, nickname, time and text into the four views found in setupViews.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;
import com.lorrivio.fitter.struct.DynamicData;
import com.lorrivio.fitter.struct.FriendPostData;

/**
 * 玩家动态列表项
 */
public class PlayLogView extends BaseView {

	public PlayLogView(Context context) {
		super(context);
	}

	public PlayLogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private RoundImageView portraitImg;
	private TextView nickTV;
	private TextView timeTV;
	private TextView logTV;
	
	@Override
	public void setupViews() {
		setContentView(R.layout.layout_play_log);
		findViews();
	}

	private void findViews() {
		portraitImg = findView(R.id.riv_player_portrait, RoundImageView.class);
		nickTV = findView(R.id.tv_player_nickname, TextView.class);
		timeTV = findView(R.id.tv_play_time, TextView.class);
		logTV = findView(R.id.tv_play_log, TextView.class);
	}
	
	/**
	 * 显示一块数据
	 * 
	 * @param fpd 玩家数据
	 * @param dd 日志数据
	 */
	public void setData(FriendPostData fpd, DynamicData dd) {
		this.mFriendPostData = fpd;
		this.mDynamicData = dd;
		showData();
	}

	private FriendPostData mFriendPostData;
	private DynamicData mDynamicData;
	private void showData() {
		// A null argument leaves its views untouched, so a reused item keeps the previous values
		// for that half.
		if(mFriendPostData != null) {
			// getPic returns a server path, and the host is put in front of it before the round
			// image loads it.
			portraitImg.ajaxImage("http://admin.appbackend.example" + mFriendPostData.getPic());
			nickTV.setText(mFriendPostData.getNickname());
		}
		
		if(mDynamicData != null) {
			timeTV.setText(mDynamicData.getPostTime());
			logTV.setText(mDynamicData.getContent());
		}
		
	}
}
