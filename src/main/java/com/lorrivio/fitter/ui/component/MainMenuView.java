/*
 * Personal-centre menu view: it shows the signed-in user's portrait and nickname, routes seven
 * buttons to navigator screens, and styles itself from a theme index kept in shared preferences.
 * The constructor reads the current user from AccountManager and, when the nickname view is found,
 * registers click listeners and labels the login button; it then reads the stored style and
 * applies it through initTheme. onClick dispatches by view id to one handler per button, and the
 * login/logout handler either opens login for a visitor or tears down the session. refreshUserInfo
 * reloads the portrait and nickname after user data changes elsewhere.
 */
package com.lorrivio.fitter.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorrivio.fitter.FitterApplication;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.thirdparty.jpush.JPushWrapper;
import com.lorrivio.fitter.ui.activity.InfoDetailActivity;

import java.util.HashSet;

/**
 * 个人中心界面
 * 
 */
public class MainMenuView extends CommonView implements OnClickListener{
	
	@InjectView(R.id.imgView_menu_portrait)
	ImageView mImgViewPortrait;
	@InjectView(R.id.txtView_nickname)
	TextView mTVNick;
	@InjectView(R.id.btn_setting_user_infos)
	Button mBtnInfo;
	@InjectView(R.id.btn_setting_sign)
	Button mBtnSign;
	@InjectView(R.id.btn_setting_scores)
	Button mBtnScore;
	@InjectView(R.id.btn_setting_password)
	Button mBtnPwd;
	@InjectView(R.id.btn_setting_gym_plan)
	Button mBtnGymPlan;
	@InjectView(R.id.btn_setting_setting)
	Button mBtnSetting;
	@InjectView(R.id.btn_loginOrOut)
	Button mBtnLoginOrOut;
	@InjectView(R.id.rl_main_menu)
	RelativeLayout mRlMainMenu;

	/**
	 * Theme tables indexed by the stored style value; each row of drawableLefts lists one left
	 * icon per entry of buttons, in the same order.
	 */
	private int[] backGrounds = { R.drawable.bg_main_menu };
	private int[] txtvTextSizeColors = {R.style.TextColorSize,R.style.TextColorSizeblack};
	private int[] btnTextSizeColors = {R.style.TextColorSize_SettingBtn,R.style.TextColorSizeblack_SettingBtn };
	/**
	 * Field initializers run after the super constructor returns, so this array captures whatever
	 * the button fields hold at that moment. Its order (sign, scores, password, info, gym plan,
	 * setting) must match each row of drawableLefts.
	 */
	private Button[] buttons = { mBtnSign, mBtnScore, mBtnPwd, mBtnInfo,mBtnGymPlan, mBtnSetting };
	private int[][] drawableLefts = { { R.drawable.ic_menu_sign,R.drawable.ic_menu_scores, R.drawable.ic_menu_secure,
			R.drawable.ic_menu_user,R.drawable.setting_gym_plan, R.drawable.ic_menu_setting } };
	private IchangeThemeCallBack mIchangeThemeCallBack;
	private SharedPreferences sharedPreferences;
	private int mstyle;
	
	private Context context;

	public MainMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The returned user is dereferenced directly below, so a user object must be available
		// when this view is built.
		UserDTO user = AccountManager.getFitter();
		//初始化头像
		ajaxImageMini(mImgViewPortrait, "http://images.example" + user.getPic());
		//初始化昵称
		mTVNick = (TextView)findViewById(R.id.txtView_nickname);
		// The listeners and the login button label are set only when the nickname view is found;
		// the theme step below runs either way.
		if(mTVNick != null){
			mTVNick.setText(user.getNickname());
			
			mBtnSign.setOnClickListener(this);
			mBtnScore.setOnClickListener(this);
			mBtnPwd.setOnClickListener(this);
			mBtnInfo.setOnClickListener(this);
			mBtnGymPlan.setOnClickListener(this);
			mBtnSetting.setOnClickListener(this);
			mBtnLoginOrOut.setOnClickListener(this);
			
			
			// One button serves both directions, so its label follows the visitor state at
			// construction time: visitors see the login/register text, signed-in users the logout
			// text.
			if(AccountManager.isVisitor())
				mBtnLoginOrOut.setText("登录/注册");
			else
				mBtnLoginOrOut.setText("注销");
		}
		
		// When the theme key is absent, the default 0 selects the first entry of every theme
		// table.
		sharedPreferences = context.getSharedPreferences("preference_ifitter", Context.MODE_PRIVATE);
		mstyle = sharedPreferences.getInt("preference_theme_style", 0);
		initTheme(mstyle);
		
	}
	
	
	

	/**
	 * Delegates to the two-argument constructor, and through it to the three-argument one with
	 * defStyle 0; the context assignment that follows repeats what that constructor already
	 * stored.
	 */
	public MainMenuView(Context context) {
		this(context, null);
		this.context =context;
	}
	
	public MainMenuView(Context context,AttributeSet attrs){
		this(context, attrs, 0);	
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_main_menu;
	}
	
	/**
	 * Each of the seven registered buttons maps to its own handler by id; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting_sign:
			onBtnSignClick();
			break;
		case R.id.btn_setting_scores:
			onBtnScoreClick();
			break;
		case R.id.btn_setting_password:
			onBtnPwdClick();
			break;
		case R.id.btn_setting_user_infos:
			onBtnInfoClick();
			break;
		case R.id.btn_setting_gym_plan:
			onBtnGymClick();
			break;
		case R.id.btn_setting_setting:
			onBtnSettingClick();
			break;
		case R.id.btn_loginOrOut:
			onBtnLoginOrOutClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * For a visitor this only opens the login screen. Otherwise, when hosted in an Activity, it
	 * finishes all activities through the application and clears the push alias and tags with an
	 * empty alias and empty tag set. The account is then cleared and the welcome screen opened,
	 * and those two steps run even outside an Activity.
	 */
	public void onBtnLoginOrOutClick() {
		if(AccountManager.isVisitor()){
			navigator.navigateToLogin();
		}else{
			Context context = getContext();
			if (context instanceof Activity) {
				Activity act = (Activity) context;
				FitterApplication app = (FitterApplication) act.getApplication();
				app.finishAllActivities();
				JPushWrapper.setAliasAndTags(act.getApplicationContext(),"", new HashSet<String>(), null);
			}
			AccountManager.cleanFitter();
			navigator.navigateToWelcome();
			
		}
	}

	public void onBtnSignClick() {
		navigator.navigateToSign();
	}

	public void onBtnScoreClick() {
		// The score button reuses the info-detail screen, selecting its score mode through the
		// extra type constant.
		navigator.navigateToInfoDetail(InfoDetailActivity.INTENT_EXTRA_TYPE_SCORE);
	}

	public void onBtnSettingClick() {
		navigator.navigateToAppSetting();
	}

	public void onBtnPwdClick() {
		navigator.navigateToPassword();
	}
	public void onBtnGymClick() {
		navigator.navigateToGymPlans();
	}
	

	public void onBtnInfoClick() {
		navigator.navigateToUser();	
		}

	public void setmIchangeThemeCallBack(
			IchangeThemeCallBack mIchangeThemeCallBack) {
		this.mIchangeThemeCallBack = mIchangeThemeCallBack;
	}
	
	/**
	 * Applies one theme: style indexes backGrounds, txtvTextSizeColors, btnTextSizeColors and a
	 * row of drawableLefts, so it must be a valid index into all of them. The loop pairs
	 * buttons[i] with drawableLefts[style][i] and sets only a left compound drawable at its
	 * intrinsic bounds.
	 */
	private void initTheme(int style) {
		mRlMainMenu.setBackgroundResource(backGrounds[style]);
		mTVNick.setTextAppearance(context, txtvTextSizeColors[style]);

		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setTextAppearance(context,btnTextSizeColors[style]);
			buttons[i].setCompoundDrawablesWithIntrinsicBounds(drawableLefts[style][i], 0, 0, 0);
		}
				
	}

	/**
	 * Callback type for passing a new theme index to a listener.
	 */
	public interface IchangeThemeCallBack {
		public void setTheme(int style);
	}
	
	/**
	 * 当外部更新用户信息时，需要更新显示内容
	 */
	public void refreshUserInfo(){
		// Reads the current user afresh, so calling this after the account data changes shows the
		// new portrait and nickname without rebuilding the view.
		UserDTO user = AccountManager.getFitter();
		ajaxImageMini(mImgViewPortrait, "http://images.example" + user.getPic());
		mTVNick.setText(user.getNickname());
	}
	

}
