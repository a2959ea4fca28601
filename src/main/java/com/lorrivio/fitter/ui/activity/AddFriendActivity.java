/*
 * Lets the user look up another user by phone number, shows that user's portrait and nickname, and
 * sends a friend request. A search click checks the number and then calls searchFitter. Its
 * success callback stores the result in mSearchFriend and refreshes the result panel. An add click
 * goes ahead only when the panel is visible, the checkbox is checked, a result exists and it is
 * not the user themself. Both requests send the stored access token as the cookie and show a
 * progress dialog, which onFinish dismisses.
 */
package com.lorrivio.fitter.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.SearchFriendDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.config.Configuration;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.DataMatcher;
import com.lorrivio.fitter.util.ViewBuilder;

public class AddFriendActivity extends CommonActivity {

	@InjectView(R.id.et_search)
	EditText mETSearch;

	@InjectView(R.id.rl_result_search)
	RelativeLayout mRLResultSearch;

	@InjectView(R.id.imgView_portrait)
	ImageView mImgViewPortrait;

	@InjectView(R.id.tv_nickname)
	TextView mTVNick;

	@InjectView(R.id.btn_add)
	Button mBtnAdd;

	@InjectView(R.id.btn_search)
	Button mBtnSearch;

	@InjectView(R.id.checkBox_checked)
	CheckBox mCheckBoxChecked;

	@InjectView(R.id.tv_titleBar_back)
	TextView mTVBack;

	@InjectView(R.id.tv_titleBar_title)
	TextView mTVTitle;

	/**
	 * Holds the most recent search result, shared between the search callback and onAddClick. It
	 * is null until a search returns.
	 */
	private SearchFriendDTO mSearchFriend;

	public static Intent getCallingIntent(Context context) {
		return new Intent(context, AddFriendActivity.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_friend;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTVTitle.setText("添加好友");
	}

	@OnClick(R.id.tv_titleBar_back)
	public void onBackClick() {
		this.finish();
	}

	@OnClick(R.id.btn_search)
	public void onSearchClick() {
		// Whitespace is trimmed before the number is checked, so " 13800000000 " and "13800000000"
		// are searched the same way.
		String mobile = mETSearch.getText().toString().trim();
		// An empty or malformed number shows a toast and sends no request.
		if (DataMatcher.isStringEmpty(mobile) || !DataMatcher.isPhoneNumberFormat(mobile)) {
			showToast("请输入正确的手机号码");
			return;
		}
		searchFitter(mobile);
	}

	@OnClick(R.id.btn_add)
	public void onAddClick() {
		// These guards ignore the click without any message, for example when no search has shown
		// a result or the checkbox is unchecked.
		if (mRLResultSearch.getVisibility() != View.VISIBLE) {
			return;
		}
		if (!mCheckBoxChecked.isChecked()) {
			return;
		}
		if (mSearchFriend == null) {
			return;
		}
		UserDTO fitter = AccountManager.getFitter();
		String myUid = fitter.getAccesstoken();
		String uid = mSearchFriend.getUid();
		// This compares the stored access token with the uid of the user found. When they are
		// equal, a toast is shown and addFitter is not called.
		if (myUid.equals(uid)) {
			showToast("不能加自己为好友");
			return;
		}
		addFitter(uid);
	}

	private void searchFitter(String mobile) {
		AQuery aq = new AQuery(this);
		// The access token read from AccountManager goes to the request as its cookie.
		String cookie = AccountManager.getFitter().getAccesstoken();
		final Dialog progressDialog = ViewBuilder.createProgressDialog(this,
				"正在搜索...", false, false, null);
		progressDialog.show();
		BusinessAPI.searchFriend(aq, mobile, cookie,
				new BusinessAPI.SearchFriendCallback() {

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}

					@Override
					public void onError(String url, AjaxStatus status) {
						NetErrorProcessor.processError(AddFriendActivity.this,
								status);
					}

					@Override
					public void onCodeSuccess(String url,
							SearchFriendDTO object, AjaxStatus status) {
						// The result is stored even when it is null. notifySearchResultChanged
						// then hides the panel, and onAddClick ignores later clicks.
						mSearchFriend = object;
						notifySearchResultChanged();
					}

					@Override
					public void onCodeFailure(String url, CodeDTO codeDTO,
							AjaxStatus status) {
						// When the server answers with a failure code, the CodeDTO is passed to
						// the shared processor, and the previous search result is kept.
						NetErrorProcessor.processCodeFailure(
								AddFriendActivity.this, codeDTO);
					}
				});
	}

	private void notifySearchResultChanged() {
		if (mSearchFriend == null) {
			mRLResultSearch.setVisibility(View.GONE);
			return;
		}
		mRLResultSearch.setVisibility(View.VISIBLE);
		// The portrait value is appended directly to HOST, so it must start with a path separator
		// to form a valid URL.
		ajaxImageMini(mImgViewPortrait, Configuration.HOST
				+ mSearchFriend.getPortrait());
		mTVNick.setText(mSearchFriend.getNickname());
	}

	private void addFitter(String uid) {
		AQuery aq = new AQuery(this);
		String cookie = AccountManager.getFitter().getAccesstoken();
		final Dialog progressDialog = ViewBuilder.createProgressDialog(this,
				"正在添加...", false, false, null);
		progressDialog.show();
		BusinessAPI.addFriend(aq, uid, cookie, new BusinessAPI.AddFriendCallback() {

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}

			@Override
			public void onError(String url, AjaxStatus status) {
				NetErrorProcessor.processError(AddFriendActivity.this, status);
			}

			@Override
			public void onCodeSuccess(String url, CodeDTO object,
					AjaxStatus status) {
				// After a successful add the screen closes, so the user returns to the previous
				// activity.
				showToast("添加成功");
				AddFriendActivity.this.finish();
			}

			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO,
					AjaxStatus status) {
				NetErrorProcessor.processCodeFailure(AddFriendActivity.this,
						codeDTO);
			}
		});
	}

}
