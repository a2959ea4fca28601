/*
 * Adapter for the info center list, where each entry is a level, medal or score item and the type
 * given at construction decides how every row is filled. CommonAdapter asks instanceItemView for a
 * new row view. It then calls that row's onDispatchData, which loads the entry's picture and
 * writes its text according to the adapter's type.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.InfoDetailDTO;

/**
 * 信息中心Adapter：奖章、等级、积分
 */
public class InfoAdapter extends CommonAdapter<InfoDetailDTO> {
	public static final int TYPE_LEVEL = 1000;
	public static final int TYPE_MEDAL = 1001;
	public static final int TYPE_SCORE = 1002;
	/**
	 * Holds TYPE_LEVEL, TYPE_MEDAL or TYPE_SCORE; any other value still loads the picture but
	 * leaves both text views untouched on bind.
	 */
	private int mType;

	public InfoAdapter(Context context, int type) {
		super(context);
		mType = type;

	}

	@Override
	public CommonItemView instanceItemView() {
		return new InfoItemView(mContext);
	}

	public class InfoItemView extends CommonItemView {
		@InjectView(R.id.tv_detail)
		TextView mTVDetail;
		@InjectView(R.id.imgView_pic)
		ImageView mImgViewPic;
		@InjectView(R.id.tv_description)
		TextView mTVDescription;

		public InfoItemView(Context context) {
			this(context, null);
		}

		public InfoItemView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public InfoItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		public void onDispatchData(InfoDetailDTO data, int position) {
			ajaxImage(mImgViewPic, "http://admin.example" + data.getPic());
			// Level and medal rows show the title and the introduction on two lines. Score rows
			// show only the title and put the total into the detail view, and only this branch
			// makes the detail view visible.
			switch (mType) {
			case TYPE_LEVEL:
			case TYPE_MEDAL:
				mTVDescription.setText(data.getTitle() + "\n" + data.getIntrol());
				break;
			case TYPE_SCORE:
				mTVDescription.setText(data.getTitle());
				mTVDetail.setText(String.valueOf(data.getTotal()));
				mTVDetail.setVisibility(View.VISIBLE);
				break;
			}
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_list_info_detail;
		}

	}

}
