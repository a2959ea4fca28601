/*
 * Lists phone contacts with a checkbox each so the user can pick friends to invite. Each bound row
 * writes checkbox changes back into its ContactInfo, so the selection is kept in the data list
 * rather than in recycled views. getCheckedPhoneNum later reads the selection back out of mDatas.
 */
package com.lorrivio.fitter.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ui.model.ContactInfo;

/**
 * 邀请好友页adapter
 */
public class InviteFriendAdapter extends CommonAdapter<ContactInfo> {
	public InviteFriendAdapter(Context context) {
		super(context);
	}

	@Override
	public CommonItemView instanceItemView() {
		return new InviteFriendItemView(mContext);
	}

	public class InviteFriendItemView extends CommonItemView {
		@InjectView(R.id.checkBox_checked)
		CheckBox mCheckBoxChecked;
		@InjectView(R.id.tv_name)
		TextView mTVName;

		public InviteFriendItemView(Context context) {
			super(context);

		}

		@Override
		public void onDispatchData(final ContactInfo data, int position) {
			// Shows the name followed by the phone number in full-width parentheses.
			mTVName.setText(data.getName() + "（" + data.getPhone() + "）");
			// The listener is replaced on every bind before setChecked runs, so the previous
			// contact's listener cannot write this row's state into that contact's data.
			mCheckBoxChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					data.setChecked(isChecked);
				}
			});
			mCheckBoxChecked.setChecked(data.isChecked());
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_list_invite_friend;
		}

	}

	/**
	 * @return 选中的电话号码
	 */
	public String getCheckedPhoneNum() {
		// Walks every contact in adapter order and appends each checked phone followed by a comma.
		StringBuffer sb = new StringBuffer();
		for (ContactInfo info : mDatas) {
			if (info.isChecked()) {
				sb.append(info.getPhone());
				sb.append(",");
			}
		}
		String checkedPhones = null;
		// Drops the trailing comma: with phones 111 and 222 checked the result is 111,222. With
		// nothing checked the buffer is empty, substring(0, -1) throws, the exception is swallowed
		// and null is returned.
		try {
			checkedPhones = sb.substring(0, sb.length() - 1);
		} catch (StringIndexOutOfBoundsException e) {
		}

		return checkedPhones;
	}

}
