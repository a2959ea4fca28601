/*
 * Runs one HTTP request on a new background thread and hands the response body back through a
 * Handler to the thread that called getListData. A non-null parameter makes it a POST with that
 * body; otherwise it is a GET. A non-null cookie is sent as an accesstoken cookie. The callback
 * gets the URL and the body on HTTP 200, and null for any other status or any caught exception.
 */
package com.lorrivio.fitter.ui.net;

import android.os.Handler;
import android.os.Message;

import com.lorrivio.fitter.api.callback.MyCallbackWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetWorkHelp {
	public static void getListData(final String strUrl, final String parameter, final String cookie, final MyCallbackWrapper<String> myCallbackWrapper){
		// The Handler binds to the caller's Looper, so getListData must be called from a thread
		// that has one, such as the main thread, and the callback runs there.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(final Message msg) {
				// failure messages carry no payload
				myCallbackWrapper.callback(strUrl, msg.obj == null ? null : msg.obj.toString());
			}
		};
		new Thread(){
			@Override
			public void run() {
				// Set only after the success message is sent; the finally block uses it to send a
				// failure message otherwise, so each call fires the callback once.
				boolean gotData = false;
				URL url = null;
				HttpURLConnection con = null;
				InputStream is = null;
				OutputStream os = null;
				try {
					url = new URL(strUrl);
					con = (HttpURLConnection) url.openConnection();
					if (null != cookie) {
						con.addRequestProperty("Cookie","accesstoken=" + cookie);
					}
					if (null != parameter) {
						con.setRequestMethod("POST");
						con.setDoInput(true);
						con.setDoOutput(true);
						// 5 * 60 * 1000 = 300000 ms, five minutes, for POST, while GET uses 3000
						// ms.
						con.setConnectTimeout(5 * 60 * 1000);
						con.connect();
						os = con.getOutputStream();
						// getBytes() encodes the body with the platform default charset.
						os.write(parameter.getBytes());
					} else {
						con.setRequestMethod("GET");
						con.setDoInput(true);
						con.setConnectTimeout(3000);
						con.connect();
					}
					System.out.println("返回码>>>>" + con.getResponseCode());
					// Any status other than 200, such as 404, skips the read and ends in the null
					// failure callback.
					if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
						is = con.getInputStream();
						// The reader decodes the whole stream, so a multi-byte character split
						// across chunks stays whole.
						InputStreamReader reader = new InputStreamReader(is);
						char[] buffer = new char[1024];
						int len = 0;
						StringBuilder sb = new StringBuilder();
						while ((len = reader.read(buffer)) != -1) {
							sb.append(buffer, 0, len);
							System.out.println(new String(buffer, 0, len)
									+ sb.length() + "------------while------------"
									+ len);
						}
						Message message = handler.obtainMessage();
						message.what = 1;
						message.obj = sb.toString();
						System.out.println(sb.toString() + "NetWorkHelpjson");
						handler.sendMessage(message);
						gotData = true;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (!gotData) {
						Message message = handler.obtainMessage();
						message.what = -1;
						message.obj = null;
						handler.sendMessage(message);
					}
					// Streams are closed after the message is queued, so the callback may already
					// be running; it only receives the finished String.
					try {
						if (null != is)
							is.close();
						if (null != con)
							con.disconnect();
						if (null != os)
							os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
