/*
 * Shows the saved user profile and edits one item at a time. Tapping a row opens the edit screen
 * for a result or the photo picker, and toggling the switch changes gender directly. Each returned
 * value goes to InfoAPI.userModify as type plus value. On success saveModified writes the change
 * into the user held by AccountManager, redraws the screen and sets RESULT_CODE_MODIFIED as the
 * result.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.InfoAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.config.Configuration;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;
import com.lorrivio.fitter.util.CameraUtil;
import com.lorrivio.fitter.util.FileUtil;

/**
 * 个人资料.
 * 说明：每一项点击后进入编辑界面，返回的值保存到服务器和本地，修改过后返回 RESULT_CODE_MODIFIED 让侧边菜单刷新
 */
public class UserActivity extends CommonActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * MainActivity 收到该结果时刷新侧边菜单的用户信息
	 */
	public static final int RESULT_CODE_MODIFIED = 1;

	/**
	 * Request code for the photo picker. onActivityResult switches on it together with the
	 * EditActivity mode constants, so it must differ from all of them.
	 */
	private static final int REQUEST_CODE_PORTRAIT = 0x1001;

	// 性别：1 男，0 女
	private static final int SEX_MALE = 1;
	/**
	 * These constants are both what the gender switch shows and the value sent to the server.
	 */
	private static final int SEX_FEMALE = 0;

	@InjectView(R.id.tv_titleBar_back)
	TextView mTVBack;
	@InjectView(R.id.tv_titleBar_title)
	TextView mTVTitle;
	@InjectView(R.id.roundImgView_portrait)
	ImageView mImgViewPortrait;
	@InjectView(R.id.rl_nick)
	View mRLNick;
	@InjectView(R.id.tv_nick)
	TextView mTVNick;
	@InjectView(R.id.tv_account)
	TextView mTVAccount;
	@InjectView(R.id.switch_gender)
	Switch mSwitchGender;
	@InjectView(R.id.rl_height)
	View mRLHeight;
	@InjectView(R.id.tv_height)
	TextView mTVHeight;
	@InjectView(R.id.rl_weight)
	View mRLWeight;
	@InjectView(R.id.tv_weight)
	TextView mTVWeight;
	@InjectView(R.id.rl_age)
	View mRLAge;
	@InjectView(R.id.tv_age)
	TextView mTVAge;
	@InjectView(R.id.rl_bmi)
	View mRLBmi;
	@InjectView(R.id.tv_bmi)
	TextView mTVBmi;

	public static final Intent getCallingIntent(Context context)
	{
		return new Intent(context, UserActivity.class);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mTVTitle.setText("个人资料");
		mTVBack.setOnClickListener(this);
		mImgViewPortrait.setOnClickListener(this);
		mRLNick.setOnClickListener(this);
		mRLHeight.setOnClickListener(this);
		mRLWeight.setOnClickListener(this);
		mRLAge.setOnClickListener(this);
		mRLBmi.setOnClickListener(this);
		showUser();
	}

	/**
	 * 显示保存的用户资料
	 */
	private void showUser()
	{
		UserDTO user = AccountManager.getFitter();
		// The portrait URL is the image host followed by the stored picture path.
		ajaxImageMini(mImgViewPortrait, Configuration.HOST_IMAGE + user.getPic());
		mTVNick.setText(user.getNickname());
		mTVAccount.setText(user.getMobile());
		// 先去掉监听，显示保存的性别时不触发修改
		mSwitchGender.setOnCheckedChangeListener(null);
		mSwitchGender.setChecked(user.getSex() == SEX_MALE);
		mSwitchGender.setOnCheckedChangeListener(this);
		// Height, weight and age are shown as stored numbers with unit suffixes, with no range
		// check.
		mTVHeight.setText(user.getHeight() + "cm");
		mTVWeight.setText(user.getWeight() + "kg");
		mTVAge.setText(user.getAge() + "岁");
		// BMI = 体重(kg) / 身高(m)的平方，身高未设置时不显示
		if (user.getHeight() > 0)
		{
			// Example: height 175 and weight 70 give 1.75 m and 70 / 3.0625 = 22.857, shown as
			// 22.9. String.format uses the default locale, so the decimal separator follows it.
			float height = user.getHeight() / 100f;
			mTVBmi.setText(String.format("%.1f", user.getWeight() / (height * height)));
		}
		else
		{
			mTVBmi.setText("");
		}
	}

	@Override
	public void onClick(View v)
	{
		// The user is read on each click, so the edit screen always starts from the currently
		// saved value.
		UserDTO user = AccountManager.getFitter();
		switch (v.getId())
		{
			case R.id.tv_titleBar_back:
				finish();
				break;
			case R.id.roundImgView_portrait:
				new CameraUtil(this).openPhotos(this, REQUEST_CODE_PORTRAIT);
				break;
			case R.id.rl_nick:
				// The mode constant is passed both as the mode and as the request code, so
				// onActivityResult can switch on the same constants.
				navigator.navigateToEditForResult(EditActivity.MODE_NICK, user.getNickname(), EditActivity.MODE_NICK);
				break;
			case R.id.rl_height:
				navigator.navigateToEditForResult(EditActivity.MODE_HEIGHT, String.valueOf(user.getHeight()), EditActivity.MODE_HEIGHT);
				break;
			case R.id.rl_weight:
				navigator.navigateToEditForResult(EditActivity.MODE_WEIGHT, String.valueOf(user.getWeight()), EditActivity.MODE_WEIGHT);
				break;
			case R.id.rl_age:
				navigator.navigateToEditForResult(EditActivity.MODE_AGE, String.valueOf(user.getAge()), EditActivity.MODE_AGE);
				break;
			case R.id.rl_bmi:
				navigator.navigateToBMI();
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Fires only for user toggles, because showUser detaches this listener while it sets the
		// saved state.
		modify(InfoAPI.MODIFY_GENDER, isChecked ? SEX_MALE : SEX_FEMALE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results are ignored, but super.onActivityResult is still called for
		// every result.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_CODE_PORTRAIT:
					// The picked image's URI is turned into a File, and userModify receives that
					// file as the value.
					modify(InfoAPI.MODIFY_PORTRAIT, FileUtil.uri2File(this, data.getData()));
					break;
				case EditActivity.MODE_NICK:
					modify(InfoAPI.MODIFY_NICK, data.getStringExtra(EditActivity.INTENT_EXTRA_VALUE));
					break;
				case EditActivity.MODE_HEIGHT:
					// The edit screen returns text, so height, weight and age must come back as
					// decimal integer strings, otherwise Integer.valueOf throws
					// NumberFormatException.
					modify(InfoAPI.MODIFY_HEIGHT, Integer.valueOf(data.getStringExtra(EditActivity.INTENT_EXTRA_VALUE)));
					break;
				case EditActivity.MODE_WEIGHT:
					modify(InfoAPI.MODIFY_WEIGHT, Integer.valueOf(data.getStringExtra(EditActivity.INTENT_EXTRA_VALUE)));
					break;
				case EditActivity.MODE_AGE:
					modify(InfoAPI.MODIFY_AGE, Integer.valueOf(data.getStringExtra(EditActivity.INTENT_EXTRA_VALUE)));
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 修改一项资料，成功后保存到本地
	 *
	 * @param type  InfoAPI.MODIFY_*
	 * @param value 头像为图片文件，其余为文本或数字
	 */
	private void modify(final String type, final Object value)
	{
		// type selects which field the server changes, and value is a File, String or Integer
		// depending on that type.
		InfoAPI.userModify(new AQuery(this), type, value, AccountManager.getFitter().getAccesstoken(), new InfoAPI.ModifyCallback()
		{
			@Override
			public void onError(String url, AjaxStatus status)
			{
				NetErrorProcessor.processError(UserActivity.this, status);
			}

			@Override
			public void onCodeSuccess(String url, UserDTO object, AjaxStatus status)
			{
				// The local copy changes only on success, so a failed modify leaves the saved user
				// and the screen as they were.
				saveModified(type, value, object);
				showToast("修改成功");
			}

			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status)
			{
				NetErrorProcessor.processCodeFailure(UserActivity.this, codeDTO);
			}
		});
	}

	/**
	 * 把修改的一项写进保存的用户；头像地址取服务器返回的值
	 */
	private void saveModified(String type, Object value, UserDTO modified)
	{
		// The portrait takes the picture path from the server response because the local value is
		// a File. Every other branch casts value back to the type given in modify: String for the
		// nick and Integer for the rest.
		UserDTO user = AccountManager.getFitter();
		if (InfoAPI.MODIFY_PORTRAIT.equals(type))
		{
			user.setPic(modified.getPic());
		}
		else if (InfoAPI.MODIFY_NICK.equals(type))
		{
			user.setNickname((String) value);
		}
		else if (InfoAPI.MODIFY_GENDER.equals(type))
		{
			user.setSex((Integer) value);
		}
		else if (InfoAPI.MODIFY_HEIGHT.equals(type))
		{
			user.setHeight((Integer) value);
		}
		else if (InfoAPI.MODIFY_WEIGHT.equals(type))
		{
			user.setWeight((Integer) value);
		}
		else if (InfoAPI.MODIFY_AGE.equals(type))
		{
			user.setAge((Integer) value);
		}
		// Saves first, then redraws through showUser, which detaches the gender listener so the
		// redraw does not start another modify.
		AccountManager.saveOrUpdateFitter(user);
		showUser();
		// The result is set on every successful change, so the caller sees RESULT_CODE_MODIFIED
		// whenever at least one item changed.
		setResult(RESULT_CODE_MODIFIED);
	}
}
