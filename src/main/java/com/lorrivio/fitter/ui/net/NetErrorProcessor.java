/*
 * Shows network failures as short Toast messages: processError tells a network error apart from
 * other AjaxStatus codes, which are shown with their number, and processCodeFailure shows the text
 * carried by a CodeDTO.
 */
package com.lorrivio.fitter.ui.net;

import android.content.Context;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.api.dto.CodeDTO;

public class NetErrorProcessor {
	private NetErrorProcessor(){}
	
	public static void processError(Context context, AjaxStatus status){
		switch (status.getCode()) {
		case AjaxStatus.NETWORK_ERROR:{
			Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
		}break;
		default: {
			Toast.makeText(context, "网络连接错误, 错误码为: " + status.getCode(), Toast.LENGTH_SHORT).show();;
		}break;
		}
	}

	public static void processCodeFailure(Context context, CodeDTO codeDTO) {
		Toast.makeText(context, codeDTO.getMsg(), Toast.LENGTH_SHORT).show();
	}
}
