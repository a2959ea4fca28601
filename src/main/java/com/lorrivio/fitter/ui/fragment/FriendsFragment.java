/*
 * Hosts the friends screen: three child fragments share one container, and a radio group switches
 * which one is visible. onActivityCreated creates all three, adds them hidden, subscribes this
 * fragment to the subject fragment's notifications, then checks the attention tab so its child
 * appears. appear keeps mShowingFragment as the single visible child by hiding it before showing
 * the next. When the subject fragment notifies, update clears the badge on the activity's
 * friend-circle tab; the top buttons toggle the sliding menu and the post-action view.
 */
package com.lorrivio.fitter.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.ui.component.BadgeRadioButton;
import com.lorrivio.fitter.ui.component.PostActionView;
import com.lorrivio.fitter.ui.component.SlidingMenuController;
import com.lorrivio.fitter.util.Observable;
import com.lorrivio.fitter.util.ObservableProxy;
import com.lorrivio.fitter.util.Observer;

public class FriendsFragment extends CommonFragment implements Observer {

	@InjectView(R.id.imgBtn_menu)
	ImageButton mImgBtnMenu;
	@InjectView(R.id.radioGroup_tab_friends)
	RadioGroup mTabfriends;
	@InjectView(R.id.radioBtn_tab_attention)
	RadioButton mTabattention;
	@InjectView(R.id.view_post_action)
	PostActionView mPostActionView;

	private FriendsAttentionFragment mFriendsAttentionFragment;
	private FriendsSubjectFragment mFriendsSubjectFragment;
	private FriendsFansFragment mFriendsFansFragment;

	/**
	 * The child currently shown in the container; null until the first appear call.
	 */
	private Fragment mShowingFragment = null;
	
	private Observable mObservableProxy=new ObservableProxy();	

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_friends;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The post-action view starts hidden and is toggled only by onAddMsgClick.
		mPostActionView.setVisibility(View.GONE);

		initFragments();// 实例化
		// initFragments must run first because addFragments adds these fields; all three are added
		// hidden, so nothing shows until appear runs.
		addFragments();// 添加
		
		//先注册观察者
		mFriendsSubjectFragment.addObserver(this);
        
        mTabfriends.setOnCheckedChangeListener(mTabChangeListener);

		// The listener is already attached, so checking this tab calls
		// appear(mFriendsAttentionFragment) through it; the explicit call below then finds it
		// equals mShowingFragment and does nothing.
		mTabattention.setChecked(true);
		appear(mFriendsAttentionFragment);

	}
	
	@OnClick(R.id.imgBtn_menu)
	public void onMenuClick() {

		Activity activity = getActivity();
		// The tap does nothing unless the host activity implements SlidingMenuController.
		if (activity instanceof SlidingMenuController) {
			((SlidingMenuController) activity).toggle();
		}
	}

	@OnClick(R.id.imgBtn_add_msg)
	public void onAddMsgClick() {
		// GONE or INVISIBLE both count as hidden and become VISIBLE; a visible view becomes GONE.
		if (mPostActionView.getVisibility()!=View.VISIBLE) {
			mPostActionView.setVisibility(View.VISIBLE);
		}else {
			mPostActionView.setVisibility(View.GONE);
		}		
	}

	/**
	 * The null checks keep existing instances, so a second call creates nothing new.
	 */
	private void initFragments() {
		if (mFriendsAttentionFragment == null) {
			mFriendsAttentionFragment = new FriendsAttentionFragment();
		}
		if (mFriendsSubjectFragment == null) {
			mFriendsSubjectFragment = new FriendsSubjectFragment();
		}
		if (mFriendsFansFragment == null) {
			mFriendsFansFragment = new FriendsFansFragment();
		}
	}

	private void addFragments() {
		// All three children go into one container in a single transaction, and they are hidden in
		// the same commit so none flashes on screen.
		FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
		transaction.add(R.id.friends_fragment_container, mFriendsAttentionFragment, HomeFragment.class.getName());
		transaction.add(R.id.friends_fragment_container, mFriendsSubjectFragment, LeaderboardFragment.class.getClass().getName());
		transaction.add(R.id.friends_fragment_container, mFriendsFansFragment, FriendCircleFragment.class.getName());

		transaction.hide(mFriendsAttentionFragment);
		transaction.hide(mFriendsSubjectFragment);
		transaction.hide(mFriendsFansFragment);
		transaction.commit();
	}
    
	/**
	 * Tab状态转化
	 */
    private RadioGroup.OnCheckedChangeListener mTabChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The switch reads the group's current checked id rather than checkedId; any id
			// outside the three tabs leaves the shown child unchanged.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.radioBtn_tab_attention:
				appear(mFriendsAttentionFragment);
				break;
			case R.id.radioBtn_tab_subject:
				appear(mFriendsSubjectFragment);
				break;
			case R.id.radioBtn_tab_fans:
				appear(mFriendsFansFragment);
				break;
			}
		}
	};
	
	/**
	 * Reselecting the shown child builds no transaction; on the first call there is nothing to
	 * hide, so only show runs.
	 */
	private void appear(Fragment fragment) {
		if (fragment != mShowingFragment) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			if (null != mShowingFragment) {
				transaction.hide(mShowingFragment);
			}
			transaction.show(fragment);
			mShowingFragment = fragment;
			transaction.commit();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.remove("android:fragments");
        getFragmentManager().saveFragmentInstanceState(mFriendsAttentionFragment);
		getFragmentManager().saveFragmentInstanceState(mFriendsSubjectFragment);
		getFragmentManager().saveFragmentInstanceState(mFriendsFansFragment);
	}
	
	/**
	 * 观察者方法
	 */
	@Override
	public void update(Observable observable, Object data) {
		((BadgeRadioButton) getActivity().findViewById(R.id.radioBtn_tab_friend_circle)).showBadge(false);
	}

	/**
	 * Ignored until initFragments has created the subject fragment.
	 */
	public void setPositionAndCounts(int position, int commentCounts, int likeCounts){
		if (mFriendsSubjectFragment!=null) {
			mFriendsSubjectFragment.refreshCommentandLikeCounts(position, commentCounts, likeCounts);
		}
	}
}
