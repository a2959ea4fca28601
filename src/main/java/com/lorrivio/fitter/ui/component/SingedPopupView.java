/*
 * Shows a sign-in reward popup body: a text line stating the points earned and a close image that
 * dismisses the PopupWindow kept as this view's tag. The layout comes from getLayoutId, and
 * mImgViewClose must already be set when super returns, because the constructor registers the
 * click listener straight after it.
 */
package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorrivio.fitter.R;

public class SingedPopupView extends CommonView implements View.OnClickListener {
	@InjectView(R.id.tv_congratulation)
	TextView mTVCongratulation;
	@InjectView(R.id.imgView_close)
	ImageView mImgViewClose;

	public SingedPopupView(Context context) {
		this(context, null);
	}

	public SingedPopupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingedPopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mImgViewClose.setOnClickListener(this);
	}

	public View getCloseView() {
		return mImgViewClose;
	}

	/**
	 * For a score of 20 the text becomes "恭喜你获得20积分".
	 */
	public void setScoreShow(int score) {
		mTVCongratulation.setText("恭喜你获得" + String.valueOf(score) + "积分");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_popup_signed;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgView_close:
			onImgViewCloseClick();
			break;
		}
	}

	/**
	 * 关闭作为 tag 保存的弹出窗口
	 */
	private void onImgViewCloseClick() {
		// If no PopupWindow was stored as the tag, the click changes nothing.
		Object tag = getTag();
		if (tag != null && tag instanceof PopupWindow) {
			((PopupWindow) tag).dismiss();
		}
	}
}
