/*
 * Lists recommended friends and tracks which ones the user has ticked. selectedUidMap maps a row
 * position to that friend's uid, and each row's checkbox adds or removes its entry. onDispatchData
 * restores the checkbox from the map, so ticks survive when row views are reused.
 * getSelectedUidMap returns the live map rather than a copy.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.RecommentFriendItemDTO;
import com.lorrivio.fitter.ui.component.RoundImageView;

import java.util.HashMap;
import java.util.Map;

public class RecommendFriendAdapter extends CommonAdapter<RecommentFriendItemDTO> {
	
	/**
	 * Keyed by position, so an entry refers to whatever item sits at that index in the adapter's
	 * data.
	 */
	private Map<Integer/*position*/, String/*uid*/> selectedUidMap = new HashMap<Integer, String>();
	
	public Map<Integer, String> getSelectedUidMap() {
		return selectedUidMap;
	}

	public RecommendFriendAdapter(Context context) {
		super(context);
	}

	@Override
	public CommonItemView instanceItemView() {
		return new RecommentFriendItemView(mContext);
	}

	public class RecommentFriendItemView extends CommonItemView {

		@InjectView(R.id.ll_friend)
		LinearLayout mLLFriend;
		@InjectView(R.id.roundImgView_portrait)
		RoundImageView mRoundImgViewPortrait;
		@InjectView(R.id.tv_nick)
		TextView mTVNick;
		@InjectView(R.id.tv_score)
		TextView mTVScore;
		@InjectView(R.id.cb_select)
		CheckBox cb_select;
		
		private int mPosition;
		private RecommentFriendItemDTO mRecommentFriendData;
		
		public RecommentFriendItemView(Context context) {
			super(context);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_list_recommendfriend;
		}

		@Override
		public void onDispatchData(RecommentFriendItemDTO data, int position) {
			this.mRecommentFriendData = data;
			mPosition = position;
			ajaxImageMini(mRoundImgViewPortrait, "http://admin.example"+data.getPic());
			mTVNick.setText(data.getNickname());
			mTVScore.setText("积分："+data.getScore());
			
			// Position and data are assigned first because setChecked can fire
			// onFriendCheckedChange, which writes using mPosition. Since the checked state mirrors
			// the map, that write only repeats the existing entry or removes an absent one.
			if(TextUtils.isEmpty(selectedUidMap.get(position)))
				cb_select.setChecked(false);
			else
				cb_select.setChecked(true);
		}

		@OnClick(R.id.ll_friend)
		public void onFriendClick() {
			navigator.navigateToFriendDetail(mRecommentFriendData.getUid());
		}
		
		@OnCheckedChanged(R.id.cb_select)
		public void onFriendCheckedChange() {
			// Checking stores this row's uid under its position, and unchecking drops the entry,
			// so the map holds only ticked rows.
			if(cb_select.isChecked())
				selectedUidMap.put(mPosition,this.mRecommentFriendData.getUid());
			else
				selectedUidMap.remove(mPosition);
		}
	}
}
