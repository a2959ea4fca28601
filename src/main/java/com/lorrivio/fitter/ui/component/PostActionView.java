/*
 * Popup of four post actions. After the super constructor, initViews registers this view as the
 * click listener on each button, and onClick sends the click to a navigator screen and then hides
 * the view.
 */
package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import butterknife.InjectView;

import com.lorrivio.fitter.R;

public class PostActionView extends CommonView implements OnClickListener {

	@InjectView(R.id.btn_add_friends)
	Button mBtnAddFriends;
	@InjectView(R.id.btn_sign)
	Button mBtnSign;
	@InjectView(R.id.btn_word)
	Button mBtnWord;
	@InjectView(R.id.btn_picture)
	Button mBtnPicture;
	
	public PostActionView(Context context) {
		this(context, null);
	}

	public PostActionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PostActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initViews uses the injected buttons, so they must be set by the time the super
		// constructor returns.
		initViews();
	}

	private void initViews() {
		mBtnWord.setOnClickListener(this);
		mBtnPicture.setOnClickListener(this);
		mBtnAddFriends.setOnClickListener(this);
		mBtnSign.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_post_action;
	}

	/**
	 * The text and picture buttons both open the post editor with two null arguments. The view
	 * hides itself after every click, including one with an unknown id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_word:
			navigator.navigateToEditPost(null,null);
			break;
		case R.id.btn_picture:
			navigator.navigateToEditPost(null,null);
			break;
		case R.id.btn_add_friends:
			navigator.navigateToAddFriend();
			break;
		case R.id.btn_sign:
			navigator.navigateToSign();
			break;

		default:
			break;
		}
		setVisibility(View.GONE);
	}
	

}
