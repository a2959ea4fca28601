/*
 * Shows friend entries as rows with a portrait, nickname, score, content and time. A tap opens the
 * friend's detail, and a long press asks for confirmation before removing the friend. Removal is a
 * server call through BusinessAPI using the access token from AccountManager. Only on a success
 * code is the friend taken out of the local list, after which the list is refreshed, a toast is
 * shown and the optional IdeleteFriend listener is told.
 */
package com.lorrivio.fitter.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.FriendItemDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.component.RoundImageView;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;

public class FriendAdapter extends CommonAdapter<FriendItemDTO> {

	public FriendAdapter(Context context) {
		super(context);
	}

	@Override
	public CommonItemView instanceItemView() {
		return new FriendItemView(mContext);
	}

	public class FriendItemView extends CommonItemView {
		@InjectView(R.id.tv_score)
		TextView mTVScore;
		@InjectView(R.id.tv_act_content)
		TextView mTVActContent;
		@InjectView(R.id.ll_friend)
		LinearLayout mLLFriend;
		@InjectView(R.id.roundImgView_portrait)
		RoundImageView mRoundImgViewPortrait;
		@InjectView(R.id.tv_post_time)
		TextView mTVPostTime;
		@InjectView(R.id.tv_nick)
		TextView mTVNick;
		/**
		 * Set in onDispatchData and read by both click handlers, so taps act on the friend this
		 * row last displayed.
		 */
		private FriendItemDTO mFriendData;

		public FriendItemView(Context context) {
			super(context);
		}

		@Override
		public void onDispatchData(FriendItemDTO data, int position) {
			mFriendData = data;
			ajaxImageMini(mRoundImgViewPortrait, "http://admin.sample.example" + data.getPic());
			mTVNick.setText(data.getNickname());
			// A score of 120 shows as "积分：120", the label followed by the raw value.
			mTVScore.setText("积分：" + data.getScore());
			mTVActContent.setText(data.getContent());
			mTVPostTime.setText(data.getCreatetime());
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_list_friend;
		}

		@OnClick(R.id.ll_friend)
		public void onFriendClick() {
			navigator.navigateToFriendDetail(mFriendData.getUid());
		}

		@OnLongClick(R.id.ll_friend)
		public boolean onFriendLongClick() {
			// The uid is captured when the dialog opens; removal looks it up once the server
			// answers.
			normalDialog(mFriendData.getUid());
			return true;
		}
	}

	private void deleteFriend(final String uid) {
		// Errors and failure codes go to NetErrorProcessor and leave the list untouched.
		BusinessAPI.delFriend(new AQuery(mContext), uid, AccountManager.getFitter().getAccesstoken(), new BusinessAPI.DelFriendCallback() {

			@Override
			public void onError(String url, AjaxStatus status) {
				NetErrorProcessor.processError(mContext, status);
			}

			@Override
			public void onCodeSuccess(String url, CodeDTO result, AjaxStatus status) {
				// Removes by uid, since the list may have changed since the long press.
				for (int i = 0; i < mDatas.size(); i++) {
					// Only the first matching entry is removed. If none matches, the list is
					// unchanged, but the refresh, toast and listener call still happen.
					if (uid.equals(mDatas.get(i).getUid())) {
						mDatas.remove(i);
						break;
					}
				}
				notifyDataSetChanged();
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				// Lets the owning screen react after a removal. It is reached only on a success
				// code.
				if (ideleteFriend != null) {
					ideleteFriend.isDeleted();
				}

			}

			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
				NetErrorProcessor.processCodeFailure(mContext, codeDTO);
			}
		});
	}

	private void normalDialog(final String uid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("删除提示");
		builder.setMessage("删除选中的好友");
		// Only the positive button starts the server call. The negative button's empty listener
		// just lets the dialog close.
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteFriend(uid);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();

	}

	/**
	 * Optional listener that stays null until set; deleteFriend checks it before calling.
	 */
	private IdeleteFriend ideleteFriend;

	public interface IdeleteFriend {
		public void isDeleted();
	}

	public void setIdeleteFriend(IdeleteFriend ideleteFriend) {
		this.ideleteFriend = ideleteFriend;
	}
}
