/*
 * List entry for a player's post. setData stores the player and post data, and showData fills in
 * the portrait, nickname, time and text, then hands the post's pictures to a PostPicShowView. The
 * pics string is a ';'-separated list of server paths. urlsConverter turns it into full URLs for
 * display, and tapping a picture opens GalleryActivity with the raw paths and the tapped index.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.struct.PostData;
import com.lorrivio.fitter.ui.activity.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家动态列表项
 */
public class PlayLogView2 extends BaseView {

	public PlayLogView2(Context context) {
		super(context);
	}

	public PlayLogView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private RoundImageView portraitImg;
	private TextView nickTV;
	private TextView timeTV;
	private TextView logTV;
	private PostPicShowView mPostPicShowView;
	
	@Override
	public void setupViews() {
		setContentView(R.layout.layout_play_log_2);
		findViews();
	}

	private void findViews() {
		portraitImg = findView(R.id.riv_player_portrait, RoundImageView.class);
		nickTV = findView(R.id.tv_player_nickname, TextView.class);
		timeTV = findView(R.id.tv_play_time, TextView.class);
		logTV = findView(R.id.tv_play_log, TextView.class);
		mPostPicShowView = findView(R.id.post_pic_show_view, PostPicShowView.class);
	}
	
	/**
	 * 显示一块数据
	 * 
	 * @param fpd 玩家数据
	 * @param pd 帖子数据
	 */
	public void setData(FriendPostData fpd, PostData pd) {
		this.mFriendPostData = fpd;
		this.mPostData = pd;
		showData();
	}

	private FriendPostData mFriendPostData;
	private PostData mPostData;
	private void showData() {
		if(mFriendPostData != null) {
			portraitImg.ajaxImage("http://admin.appbackend.example" + mFriendPostData.getPic());
			nickTV.setText(mFriendPostData.getNickname());
		}
		
		// A null post leaves the text, the pictures and the click listener as an earlier call set
		// them.
		if(mPostData != null) {
			timeTV.setText(mPostData.getPostTime());
			logTV.setText(mPostData.getContent());

			// For example, "a.jpg;;b.jpg" splits into three entries. The blank one is dropped,
			// which leaves two URLs.
			mPostPicShowView.setPics(urlsConverter(mPostData.getPics().split(";")));
			// The listener is replaced on every showData. It reads mPostData when tapped, so it
			// always uses whichever post was set last.
			mPostPicShowView.setOnItemClickListener(new PostPicShowView.OnItemClickListener() {
				@Override
				public void onItemClick(String[] urls, int position) {
					// The gallery receives the server paths and the tapped index under these
					// extra names, and puts its image host in front of the paths.
					skipTo("pics_path_array", mPostData.getPics().split(";"), "pic_position", position, GalleryActivity.class);
				}
			});
		}
	}
	
	/**
	 * Skips null and whitespace-only entries and puts the host in front of the rest. The result
	 * can be shorter than the input, and an all-blank input gives an empty array.
	 */
	protected String[] urlsConverter(String[] urls) {
		List<String> list = new ArrayList<String>();
		for(int i = 0; i < urls.length; i++) {
			if(urls[i] == null || "".equals(urls[i].trim())) {
				continue;
			}
			list.add("http://admin.appbackend.example" + urls[i]);
		}
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Puts one string-array extra and one int extra under the given names, then starts cls from
	 * mContext.
	 */
	protected void skipTo(String extraNameStrArray, String[] extraValueStrArray, String extraNameInt, int extraValueInt, Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra(extraNameStrArray, extraValueStrArray);
		intent.putExtra(extraNameInt, extraValueInt);
		mContext.startActivity(intent);
	}
}
