package com.lorrivio.fitter.thirdparty.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorrivio.fitter.ui.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush custom messages: counts them as unread and tells MainActivity, which marks the
 * friend circle tab.
 */
public class JPushReciever extends BroadcastReceiver {

	private static final String PREFERENCES = "jpush";
	private static final String KEY_NUM = "message_num";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only custom messages are counted; other JPush actions are ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			// This reads, adds one and writes back. commit writes synchronously, so the new count
			// is stored before the broadcast goes out.
			sp.edit().putInt(KEY_NUM, sp.getInt(KEY_NUM, 0) + 1).commit();

			Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
			// setPackage keeps the broadcast within this app.
			msgIntent.setPackage(context.getPackageName());
			context.sendBroadcast(msgIntent);
		}
	}

	/**
	 * Resets the unread count; called when the friend circle is opened.
	 */
	public static void setNum(Context context) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_NUM, 0).commit();
	}
}
