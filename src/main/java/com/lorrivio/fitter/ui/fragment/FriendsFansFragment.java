/*
 * Shows the fragment_friends_fans layout with no behaviour beyond what CommonFragment provides.
 */
package com.lorrivio.fitter.ui.fragment;

import com.lorrivio.fitter.R;

public class FriendsFansFragment extends CommonFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_friends_fans;
	}

}
