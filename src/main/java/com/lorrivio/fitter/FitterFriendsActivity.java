/*
 * Shows the friends screen by supplying its title and layout to SimpleTitleSActivity, with no
 * views of its own.
 */
package com.lorrivio.fitter;

import com.lorrivio.fitter.framework.SimpleTitleSActivity;

/**
 * 健身达人->我的好友
 */
public class FitterFriendsActivity extends SimpleTitleSActivity
{

	@Override
	protected void setupGUI()
	{
		
	}

	@Override
	protected String getTitleName()
	{
		return "我的好友";
	}

	@Override
	protected int getLayoutRes()
	{
		return R.layout.activity_fitter_friends;
	}
}
