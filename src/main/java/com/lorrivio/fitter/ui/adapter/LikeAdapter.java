/*
 * Lists the users who liked something and shows each liker's nickname. Tapping a row opens that
 * liker's friend details, except when the liker matches the current account, which shows a hint
 * instead. addLike inserts a new like at the top of the list.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.LikeItemDTO;
import com.lorrivio.fitter.config.AccountManager;

import java.util.ArrayList;

public class LikeAdapter extends CommonAdapter<LikeItemDTO> {

	public LikeAdapter(Context context) {
		super(context);
	}

	@Override
	public CommonItemView instanceItemView() {
		return new LikeItemView(mContext);
	}

	public class LikeItemView extends CommonItemView {
		@InjectView(R.id.tv_nick)
		TextView mTVNick;
		private LikeItemDTO mLikeItem;

		public LikeItemView(Context context) {
			super(context);

		}

		@Override
		public void onDispatchData(LikeItemDTO data, int position) {
			mLikeItem = data;
			mTVNick.setText(data.getLikernick());

		}

		@OnClick(R.id.item_container_like)
		public void onItemContainerClick() {
			String userUid = mLikeItem.getLikerid();
			// Compares the liker id with the current account's access token; when they are equal,
			// a toast tells the user to view themselves through the My Fitter page.
			if (!AccountManager.getFitter().getAccesstoken().equals(userUid)) {
				navigator.navigateToFriendDetail(userUid);
			} else {
				showToast("请通过'我的Fitter'查看自己");
			}
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_list_like;
		}

	}

	/**
	 * 添加喜欢数据
	 */
	public void addLike(LikeItemDTO likeItem) {
		// A null like is ignored. The list is created on first use, and the new entry goes to
		// index 0 so the newest like is shown first.
		if (likeItem != null) {

			if (mDatas == null) {
				mDatas = new ArrayList<LikeItemDTO>();
			}
			mDatas.add(0, likeItem);

			LikeAdapter.this.notifyDataSetChanged();
		}
	}

}
