/*
 * Lists comments, places each added comment at the top, and turns row taps into navigation and
 * long presses into a reply prefix. A tap opens the commenter's detail unless the commenter id
 * matches the access token stored by AccountManager. A long press on such a comment hands "@nick:"
 * to the registered IlongClickCallback.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.CommentItemDTO;
import com.lorrivio.fitter.config.AccountManager;

import java.util.ArrayList;

public class CommentAdapter extends CommonAdapter<CommentItemDTO> {
	private boolean isMine;

	public CommentAdapter(Context context) {
		super(context);
	}

	public void addComment(CommentItemDTO commentItem) {
		if (commentItem == null) {
			return;
		}

		if (mDatas == null) {
			mDatas = new ArrayList<CommentItemDTO>();
		}

		// Index 0 puts the new comment first. A null list is created on first use, and a null
		// comment is ignored.
		mDatas.add(0, commentItem);
		notifyDataSetChanged();
	}

	@Override
	public CommonItemView instanceItemView() {
		return new CommentItemView(mContext);
	}

	public class CommentItemView extends CommonItemView {

		@InjectView(R.id.tv_comment_content)
		TextView mTVContent;
		@InjectView(R.id.iv_commenter_portrait)
		ImageView mImgViewPortrait;
		@InjectView(R.id.tv_comment_time)
		TextView mTVTime;
		@InjectView(R.id.tv_commenter_nickname)
		TextView mTVNick;
		private CommentItemDTO mCommentItem;

		public CommentItemView(Context context) {
			super(context);
		}

		@Override
		public void onDispatchData(CommentItemDTO data, int position) {
			mCommentItem = data;
			ajaxImageMini(mImgViewPortrait, "http://admin.sample.example" + data.getPic());
			mTVNick.setText(data.getCommenternick());
			mTVTime.setText(data.getCreatetime());
			mTVContent.setText(data.getContent());
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_list_comment;
		}

		@OnClick(R.id.item_container_comment)
		public void onItemContainerClick() {
			String userUid = mCommentItem.getCommenterid();
			// The row counts as the user's own when the commenter id equals the access token.
			// mCommentItem is set in onDispatchData, so this relies on data having been bound.
			if (!AccountManager.getFitter().getAccesstoken().equals(userUid)) {
				navigator.navigateToFriendDetail(userUid);
			} else {
				showToast("请通过'我的Fitter'查看自己");
			}

		}

		@OnLongClick(R.id.item_container_comment)
		public boolean onItemContainerLongClick() {
			String userUid = mCommentItem.getCommenterid();
			if (!AccountManager.getFitter().getAccesstoken().equals(userUid)) {
				if (ilongClickCallback != null) {
					// For a commenter nick "runner" the callback receives "@runner:". With no
					// callback registered, the press is still consumed.
					ilongClickCallback.setEditText("@" + mCommentItem.getCommenternick() + ":");
				}
			} else {
				showToast("不能回复自己");
			}
			return true;
		}
	}

	public Boolean getIsMine() {
		// isMine is a primitive, so this getter never returns null even though its type is
		// Boolean.
		return isMine;
	}

	public void setIsMine(Boolean mine) {
		isMine = mine;
	}

	private IlongClickCallback ilongClickCallback;

	public interface IlongClickCallback {
		public void setEditText(String replyTo);
	}

	public void setIlongClickCallback(IlongClickCallback ilongClickCallback) {
		this.ilongClickCallback = ilongClickCallback;
	}
}
