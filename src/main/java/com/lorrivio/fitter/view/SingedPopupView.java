/*
 * Popup content shown after signing in, telling the user today's score and what they can earn
 * tomorrow.
 */
package com.lorrivio.fitter.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.framework.BaseView;

public class SingedPopupView extends BaseView {

	public SingedPopupView(Context context) {
		super(context);
	}

	@Override
	public void setupViews() {
		setContentView(R.layout.view_popup_signed);
	}
	
	public View getCloseView() {
		return findView(R.id.close);
	}
	
	public void setScoreShow(int score){
		int moreScore = getMoreScore(score);
		String message = "恭喜你获得" + score + "积分,明天来\n你可以获得" + moreScore + "个积分哦"; 
		findView(R.id.score, TextView.class).setText(message);
	}
	
	/**
	 * Maps today's score to tomorrow's reward: 20 and 10 give 20, 5 gives 10, and any other value
	 * gives 0.
	 */
	private int getMoreScore(int score){
		int moreScore = 20;
		switch (score) {
		case 20:
			moreScore = 20;
			break;
		case 10:
			moreScore = 20;
			break;
		case 5:
			moreScore = 10;
			break;
		default:
			moreScore = 0;
			break;
		}
		return moreScore;
	}
}
