/*
 * Main screen after login. It hosts four tab fragments in one container, a left sliding menu, push
 * registration and an update notice shown once per version name. onCreate reads the theme style
 * and the last seen version from the preference_ifitter preferences, builds the menu, adds all
 * four fragments hidden in one transaction, then checks the home tab and shows its fragment. After
 * that, tab changes go through appear, which hides the current fragment and shows the chosen one.
 * Push alias and tags are fetched from the account API and handed to JPush, and a broadcast
 * receiver badges the friend-circle tab when a message arrives. onActivityResult routes comment,
 * like and friend counts returned by child screens into the matching fragments.
 */
package com.lorrivio.fitter.ui.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import cn.jpush.android.api.TagAliasCallback;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.FitterApplication;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.dto.AliasTagsDTO;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.thirdparty.ShareSDKWrapper;
import com.lorrivio.fitter.thirdparty.StatServiceWrapper;
import com.lorrivio.fitter.thirdparty.jpush.JPushReciever;
import com.lorrivio.fitter.thirdparty.jpush.JPushWrapper;
import com.lorrivio.fitter.ui.component.BadgeRadioButton;
import com.lorrivio.fitter.ui.component.MainMenuView;
import com.lorrivio.fitter.ui.component.SlidingMenuController;
import com.lorrivio.fitter.ui.fragment.FriendsFragment;
import com.lorrivio.fitter.ui.fragment.HomeFragment;
import com.lorrivio.fitter.ui.fragment.LeaderboardFragment;
import com.lorrivio.fitter.ui.fragment.MePostFragment;
import com.lorrivio.fitter.util.AppContext;
import com.lorrivio.fitter.util.Logger;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Set;

/**
 * 主界面
 */
public class MainActivity extends CommonActivity implements SlidingMenuController {
    @InjectView(R.id.radioBtn_tab_friend_circle) BadgeRadioButton mTabFriendCircle;// 朋友圈
    @InjectView(R.id.rl_mainactivity) RelativeLayout mRlMainActivity;
    @InjectView(R.id.radioGroup_tab_host) RadioGroup mTabhost;// 放置图标的容器
    @InjectView(R.id.radioBtn_tab_home) RadioButton mTabHome;// 首页

    private SharedPreferences sharedPreferences;
    private String versionName;
    private HomeFragment mHomeFragment;
    private FriendsFragment mFriendsFragment;
    private LeaderboardFragment mLeaderboardFragment;
    private MePostFragment mMePostFragment;
    private MainMenuView mainMenuView;
    /**
     * This is the theme index read from preferences. It indexes backGrounds and is also passed as
     * the style to the home and leaderboard fragments.
     */
    private int mstyle;
    /**
     * initTheme indexes this array with mstyle, so a stored style must be a valid index into it.
     */
    private int[] backGrounds = {R.drawable.bg_base};

    public static final Intent getCallingIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = this.getSharedPreferences("preference_ifitter", MODE_PRIVATE);
        mstyle = sharedPreferences.getInt("preference_theme_style", 0);
        // The saved version is read here and compared with the running version name at the end of
        // onCreate.
        String savedVersionName = sharedPreferences.getString("version", "");
        // mstyle is read before this point because initTheme and initFragments both use it.
        initMenu();
        initTheme(mstyle);

        // initFragments must run before addFragments and appear, which pass these fields to
        // fragment transactions.
        initFragments();
        addFragments();

        mTabhost.setOnCheckedChangeListener(mTabChangeListener);
        mTabHome.setChecked(true);
        // This explicit call shows the home fragment even if checking the tab fires no change
        // event. If the listener already showed it, appear sees the same fragment and does
        // nothing.
        appear(mHomeFragment);

        setAliasAndTags(); // 设置标签与别名
        ShareSDKWrapper.init(this); // 分享初始化
        StatServiceWrapper.init(this); // 统计
        registerMessageReceiver(); // used for receive msg

        versionName = AppContext.getVersionName(this);
        // 版本变化时弹出更新内容提示，并记录当前版本
        if (!versionName.equals(savedVersionName)) {
            normalDialog();
            // The current version is written with commit, so the notice appears once per installed
            // version name.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("version", versionName);
            editor.commit();
        }
    }

    //侧边栏
    private SlidingMenu menu;

    private void initMenu() {
        // The menu opens from the left and can be dragged open from anywhere on the content.
        // Because the behind scroll scale is zero, the menu stays still while the content slides.
        // slidingmenu_offset sets how much of the content stays visible when the menu is open.
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setBehindScrollScale(0.0f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mainMenuView = new MainMenuView(this);
        mainMenuView.setmIchangeThemeCallBack(new MainMenuView.IchangeThemeCallBack() {
            @Override
            public void setTheme(int style) {
            }
        });
        menu.setMenu(mainMenuView);
    }

    private void initFragments() {
        // Each fragment is created only while its field is null, so repeat calls keep the existing
        // instances. Only home and leaderboard receive the theme style.
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
            mHomeFragment.setMstyle(mstyle);
        }

        if (mLeaderboardFragment == null) {
            mLeaderboardFragment = new LeaderboardFragment();
            mLeaderboardFragment.setMstyle(mstyle);
        }

        if (mFriendsFragment == null) {
            mFriendsFragment = new FriendsFragment();
        }

        if (mMePostFragment == null) {
            mMePostFragment = new MePostFragment();
        }

    }

    /**
     * 只执行一次
     */
    private void addFragments() {
        // All four fragments go into the same container and are hidden in one commit, so none is
        // visible until appear shows one.
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.add(R.id.main_fragment_container, mHomeFragment, HomeFragment.class.getName());
        transaction.add(R.id.main_fragment_container, mLeaderboardFragment, LeaderboardFragment.class.getClass().getName());
        transaction.add(R.id.main_fragment_container, mFriendsFragment, FriendsFragment.class.getName());
        transaction.add(R.id.main_fragment_container, mMePostFragment, MePostFragment.class.getName());

        transaction.hide(mHomeFragment);
        transaction.hide(mLeaderboardFragment);
        transaction.hide(mFriendsFragment);
        transaction.hide(mMePostFragment);

        transaction.commit();
    }

    /**
     * This tracks the fragment currently visible. It is null until the first appear call.
     */
    private Fragment mShowingFragment = null;

    private void appear(Fragment appearFragment) {
        // Example: with home showing, tapping leaderboard hides home and shows leaderboard in one
        // transaction. Tapping leaderboard again does nothing because it is already
        // mShowingFragment.
        if (appearFragment != mShowingFragment) {
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            if (mShowingFragment != null) {
                transaction.hide(mShowingFragment);
            }

            transaction.show(appearFragment);

            mShowingFragment = appearFragment;

            transaction.commit();
        }
    }

    private RadioGroup.OnCheckedChangeListener mTabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The switch reads the group's current checked id rather than the checkedId argument.
            // Ids not listed are ignored.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.radioBtn_tab_home:
                    appear(mHomeFragment);
                    break;
                case R.id.radioBtn_tab_leaderboard:
                    appear(mLeaderboardFragment);
                    break;
                case R.id.radioBtn_tab_friend_circle:
                    appear(mFriendsFragment);
                    // 设置推送给app的消息个数
                    JPushReciever.setNum(MainActivity.this);
                    break;
                case R.id.radioBtn_tab_me:
                    appear(mMePostFragment);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 移除系统保存的Fragment状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // On recreation, onCreate builds and adds four new fragment instances, so no saved
        // fragment state is relied on.
        outState.remove("android:fragments");
        this.getFragmentManager().saveFragmentInstanceState(mHomeFragment);
        this.getFragmentManager().saveFragmentInstanceState(mLeaderboardFragment);
        this.getFragmentManager().saveFragmentInstanceState(mFriendsFragment);
        this.getFragmentManager().saveFragmentInstanceState(mMePostFragment);
    }

    /**
     * The first back press sets this flag and a delayed task clears it 2.5 seconds later. A second
     * press inside that window exits.
     */
    private boolean isExit = false;

    @Override
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出程序");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2500);
        } else {
            // This finishes this activity and then every activity the application tracks, so no
            // earlier screen stays in the back stack.
            this.finish();
            ((FitterApplication) getApplication()).finishAllActivities();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics calls are paired: onResume here and onPause below.
        StatServiceWrapper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatServiceWrapper.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver that registerMessageReceiver created, which onCreate
        // always calls.
        unregisterReceiver(mMessageReceiver);
    }
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public void toggle() {
        // As SlidingMenuController.toggle, this closes the menu when it is open and opens it
        // otherwise.
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            menu.showMenu();
        }
    }

    @Override
    public void addIgnoredView(View v) {
        // Touches on views added here do not start a menu drag, which the fullscreen touch mode
        // would otherwise do.
        menu.addIgnoredView(v);
    }

    // -------------------------------------------Push-------------------------------------------
    private void setAliasAndTags() {
        UserDTO userDTO = AccountManager.getFitter();
        AQuery aq = new AQuery(this);
        // The request uses the stored user's access token. Only a success reply leads to JPush
        // registration; the failure and error callbacks take no action.
        AccountAPI.pushAliasTags(aq, userDTO.getAccesstoken(), new AccountAPI.AliasTagsCallback() {

            @Override
            public void onCodeSuccess(String url, AliasTagsDTO object, AjaxStatus status) {

                printAliasTags(object); // 打印alias和tags

                JPushWrapper.setAliasAndTags(getApplicationContext(), object.getAlias(), object.getTags(),
                        new TagAliasCallback() {

                            @Override
                            public void gotResult(int code, String alias, Set<String> tags) {
                                // 0 is logged as success and 6002 as a timeout. Every other code
                                // is logged with its number.
                                switch (code) {
                                    case 0:
                                        Logger.i("JPush set alias and tags successfully");
                                        break;

                                    case 6002:
                                        Logger.i("Failed to set alias and tags due to timeout");
                                        break;

                                    default:
                                        Logger.i("Failed with errorCode = " + code);
                                        break;
                                }
                            }

                        });

            }

            @Override
            public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {

            }

            @Override
            public void onError(String url, AjaxStatus status) {

            }

        });

    }

    // 打印alias和tags
    private void printAliasTags(AliasTagsDTO object) {
        // This builds one log text of the alias and each tag followed by a comma, then drops the
        // last character. Example: alias a with tags x and y gives "\n alias: a\n tags :  x, y".
        StringBuilder show = new StringBuilder();
        show.append("\n alias: " + object.getAlias());
        show.append("\n tags : ");
        for (String tag : object.getTags()) {
            show.append(" " + tag + ",");
        }
        Logger.i(show.substring(0, show.length() - 1));
    }


    // for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
   /**
    * The receiver's filter matches this action name, and onReceive checks it again.
    */
   public static final String MESSAGE_RECEIVED_ACTION = "com.lorrivio.fitter.MESSAGE_RECEIVED_ACTION";

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority affects only ordered broadcasts. Because the receiver is registered in
        // code, it listens only between onCreate and onDestroy.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching action sets the badge on the friend-circle tab. The action check repeats
            // what the filter already limits.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                mTabFriendCircle.showBadge(true); // 设置朋友圈Tab为Badge
            }
        }
    }

    /**
     * 根据主题风格，显示不同的界面
     * @param style
     */
    private void initTheme(int style) {
        // style indexes backGrounds, which holds one drawable, so only 0 selects a background.
        mRlMainActivity.setBackgroundResource(backGrounds[style]);
    }

    /**
     * 更新内容提示框
     */
    private void normalDialog() {

        // The message puts the release notes after the current version name. The button only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新内容提示");
        builder.setMessage("当前版本：" + versionName
                + "\n1、修改了动态详情页下面的评论文本框样式，并增加了按钮，点击按钮发表评论"
                + "\n2、优化了评论列表及话题页等的显示效果"
                + "\n3、解决了话题页内容加载不上的bug，并增加了加载失败后再次切换回来重新加载的功能");
        builder.setPositiveButton("知道了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }


    ////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When data is null, position stays -1 and both counts stay 0. These defaults are still
        // passed to the fragments below.
        int position = -1;
        int commentCount = 0;
        int likeCount = 0;

        if(null != data){
            position = data.getIntExtra("post_position", -1); // 点击体动的位置
            commentCount = data.getIntExtra("result_comments", 0); // 评论后返回时所需的数据
            likeCount = data.getIntExtra("result_likes", 0); // 点赞后返回至Fragment所需的数据
        }

        if(requestCode == 1){
            // Request 1: any result other than 3 sends the position and counts to the friends
            // fragment.
            if(resultCode != 3){// resultCode = 3 时不做处理
                // FriendPostFragment界面刷新数据
                if(null != mFriendsFragment){
                    mFriendsFragment.setPositionAndCounts(position, commentCount, likeCount);
                }
            }
        }else if(requestCode == 2){

            // Request 2: result 1 updates the MePost fragment, 2 the friends fragment and 0 both;
            // any other result does nothing. Example: result 0 with position 4, 2 comments and 5
            // likes updates post 4 in both fragments.
            if(resultCode == 1){
                // MePostFragment界面刷新数据
                if(null != mMePostFragment){
                    mMePostFragment.refreshCommentandLikeCounts(position, commentCount, likeCount);
                }
            }else if(resultCode == 2){
                // FriendPostFragment界面刷新数据
                if(null != mFriendsFragment){
                    mFriendsFragment.setPositionAndCounts(position, commentCount, likeCount);
                }
            }else if(resultCode == 0){
                // FriendPostFragment界面刷新数据
                if(null != mFriendsFragment){
                    mFriendsFragment.setPositionAndCounts(position, commentCount, likeCount);
                }
                // MePostFragment界面刷新数据
                if(null != mMePostFragment){
                    mMePostFragment.refreshCommentandLikeCounts(position, commentCount, likeCount);
                }
            }

        }else if(requestCode == 3 && resultCode == UserActivity.RESULT_CODE_MODIFIED){ // 刷新侧边栏的用户信息
            // Request 3 refreshes the menu's user info only when the result is
            // UserActivity.RESULT_CODE_MODIFIED. Other results for request 3 fall through to the
            // final else.
            mainMenuView.refreshUserInfo();
        } else if (requestCode == 4){ // 刷新好友数
            if (data != null) {
                // Request 4: a friend count above zero updates the MePost fragment. A zero count
                // or null data changes nothing.
                int friendCount = data.getIntExtra("friend_count", 0);
                if (friendCount > 0) {
                    if (null != mMePostFragment) {
                        mMePostFragment.refreshFriendCount(friendCount);
                    }
                }
            }
        }else{
            System.out.println("----------------------");
        }
    }

}
