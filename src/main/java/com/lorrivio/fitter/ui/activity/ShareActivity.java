/*
 * Shows a full-width row of share buttons for content passed in as a WXShareDTO. On creation it
 * reads the DTO from the intent, adds a server prefix to a picture address that is not a full URL,
 * and downloads the picture to a local file. Each button maps to an int platform type. shareTo
 * uses that type to build ShareSDK parameters, pick the platform and attach a result listener
 * before sharing. The listener posts the outcome to mHandler, which shows a toast, reports a share
 * score to the server only on success, and always closes the screen.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;

import butterknife.OnClick;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.DownloadManager;
import com.lorrivio.fitter.api.InfoAPI;
import com.lorrivio.fitter.api.callback.FileDownloadCallBack;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.api.dto.WXShareDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.util.Logger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 分享界面
 */
public class ShareActivity extends CommonActivity {

	/** 微信 */
	private static final int WECHAT = 1;
	/** 微信好友圈 */
	private static final int WECHAT_MOMENTS = 2;
	/** 新浪微博 */
	private static final int SINA_WEIBO = 3;
	/** 空间 */
	private static final int Q_ZONE = 4;
	/** 腾讯微博 */
	private static final int TENCENT_WEIBO = 5;
	/** 豆瓣 */
	private static final int DOU_BAN = 6;

	/**
	 * Outcome codes that the SDK listener posts to mHandler. They sit far above the platform types
	 * 1 to 6, so the two kinds of int cannot be mixed up.
	 */
	private static final int SHARE_ERROR = 0x1000;
	private static final int SHARE_COMPLETE = 0x1001;
	private static final int SHARE_CANCEL = 0x1002;
	/**
	 * getCallingIntent writes this key and getIntentData reads it, so the two must stay equal.
	 */
	private static final String INTENT_EXTRA_KEY_WXDATA = "share_data";

	/** 微信分享数据 */
	private WXShareDTO mWxShareData;

	/**
	 * Created with the activity, this Handler runs handleByShareState on the activity's thread.
	 * The toast and finish calls therefore happen there, whatever thread the SDK reports from.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_ERROR:
			case SHARE_CANCEL:
			case SHARE_COMPLETE:
				handleByShareState(msg.what, (Platform)msg.obj);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share;
	}

	/**
	 * The DTO travels as a Serializable extra and is read back in getIntentData.
	 */
	public static Intent getCallingIntent(Context context, WXShareDTO wxShare) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra(INTENT_EXTRA_KEY_WXDATA, wxShare);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWidthMatchParent();
		getIntentData();
	}

	/**
	 * Reads the share data and starts fetching its picture. The extra must be present, since every
	 * later step dereferences mWxShareData without a null check.
	 */
	private void getIntentData() {
		mWxShareData = (WXShareDTO) getIntent().getSerializableExtra(INTENT_EXTRA_KEY_WXDATA);
		// 图片地址不完整时补上服务器地址
		try {
			// The URL is constructed only to test the value. A relative path such as /img/a.jpg
			// has no protocol, throws MalformedURLException and gets the fixed server prefix put
			// in front of it. A full http address passes unchanged.
			new URL(mWxShareData.getPic());
		} catch (MalformedURLException e) {
			Logger.e("URL错误: " + mWxShareData.getPic() + ", 重新拼接: http://backend.example"+mWxShareData.getPic());
			mWxShareData.setPic("http://backend.example"+mWxShareData.getPic());
		}
		
		DownloadManager dm = new DownloadManager(this);
		// The download uses the corrected address. thumbImagePath is filled in only when the
		// callback reports the file, and only the DOU_BAN share reads it.
		dm.downloadFile(mWxShareData.getPic(), 0L, new FileDownloadCallBack(){
			@Override
			public void onFileDownloaded(String path, File file) {
				mWxShareData.thumbImagePath = file.getAbsolutePath();
			}
		});
		
	}

	private void setWidthMatchParent() {
		// The window keeps the full screen width and is only as tall as its content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@OnClick({R.id.btn_cancel})
	public void finishShare() {
		finish();
	}

	@OnClick({ R.id.btn_share_weixin })
	public void shareToWX() {
		shareTo(WECHAT);
	}

	@OnClick({ R.id.btn_share_weixin_circle })
	public void shareToWXCircle() {
		shareTo(WECHAT_MOMENTS);
	}

	@OnClick({ R.id.btn_share_weibo })
	public void shareToWB() {
		shareTo(SINA_WEIBO);
	}

	@OnClick({ R.id.btn_share_qq_zone })
	public void shareToZone() {
		shareTo(Q_ZONE);
	}

	@OnClick({ R.id.btn_share_tencent })
	public void shareToTc() {
		shareTo(TENCENT_WEIBO);
	}

	@OnClick({ R.id.btn_share_douban })
	public void shareToDouban() {
		shareTo(DOU_BAN);
	}

	/**
	 * The listener is attached before share is called so that this attempt's result reaches
	 * mHandler.
	 */
	private void shareTo(int platformType) {
		Platform.ShareParams sp = getShareParams(platformType);
		Platform platform = getPlatform(platformType);
		setPlatformActionListener(platform, platformType);
		platform.share(sp); // 执行图文分享
	}

	private Platform.ShareParams getShareParams(int platformType) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Cases fall through in pairs. WECHAT and WECHAT_MOMENTS send a webpage card with title,
		// text, link and image URL. SINA_WEIBO and TENCENT_WEIBO put content and link into one
		// text. An unknown type returns empty params.
		switch (platformType) {
		case WECHAT:
			// 微信
		case WECHAT_MOMENTS:
			// 微信好友圈
			sp.setTitle(mWxShareData.getTitle());
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setText(mWxShareData.getContent());
			sp.setUrl(mWxShareData.getUrl());
			sp.setImageUrl(mWxShareData.getPic());
			break;
		case SINA_WEIBO:
			// 新浪微博
		case TENCENT_WEIBO:
			// 腾讯微博
			sp.setText(mWxShareData.getContent() + mWxShareData.getUrl());
			sp.setImageUrl(mWxShareData.getPic());
			break;
		case Q_ZONE:
			// QQ空间
			sp.setTitle(mWxShareData.getTitle());
			sp.setTitleUrl(mWxShareData.getUrl()); // 标题的超链接
			sp.setText(mWxShareData.getContent());
			sp.setImageUrl(mWxShareData.getPic());
			sp.setSiteUrl(mWxShareData.getUrl());
			break;
		case DOU_BAN:
			sp.setText(mWxShareData.getContent() + mWxShareData.getUrl());
			// DOU_BAN sends the local downloaded file rather than the image URL. This path stays
			// null until the download callback in getIntentData has run.
			sp.setImagePath(mWxShareData.thumbImagePath);
			break;
		default:
			break;
		}
		return sp;
	}

	private Platform getPlatform(int platformType) {
		Platform platform;
		switch (platformType) {
		case WECHAT:
			// 微信
			platform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case WECHAT_MOMENTS:
			// 微信好友圈
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			break;
		case SINA_WEIBO:
			// 新浪微博
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		case Q_ZONE:
			// QQ空间
			platform = ShareSDK.getPlatform(QZone.NAME);
			break;
		case TENCENT_WEIBO:
			// 腾讯微博
			platform = ShareSDK.getPlatform(TencentWeibo.NAME);
			break;
		case DOU_BAN:
			// 豆瓣
			platform = ShareSDK.getPlatform(Douban.NAME);
			break;
		default:
			// An unknown type falls back to the Wechat platform, so this method never returns null
			// for it.
			platform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		}
		return platform;
	}

	private void setPlatformActionListener(Platform platform, int platformType) {
		// All six known types share one anonymous listener. For any other type no listener is set,
		// so no outcome message is posted.
		if (platform != null)
			// 设置分享事件回调
			switch (platformType) {
			case WECHAT:
				// 微信
			case WECHAT_MOMENTS:
				// 微信好友圈
			case SINA_WEIBO:
				// 新浪微博
			case Q_ZONE:
				// QQ空间
			case TENCENT_WEIBO:
				// 腾讯微博
			case DOU_BAN:// 豆瓣
				platform.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						// An error is printed and then reported like the other outcomes, so the
						// screen still closes.
						throwable.printStackTrace();
						sendMsg(SHARE_ERROR, platform);

					}

					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
						sendMsg(SHARE_COMPLETE, platform);
					}

					@Override
					public void onCancel(Platform platform, int action) {
						sendMsg(SHARE_CANCEL, platform);
					}
					
					// Packs the outcome code and the platform into a Message. handleMessage casts
					// obj back to Platform.
					private void sendMsg(int shareState, Platform p){
						Message msg = new Message();
						msg.what = shareState;
						msg.obj = p;
						mHandler.sendMessage(msg);
					}
				});
				break;
			default:
				break;
			}
	}

	/**
	 * Every outcome ends in finish, so the screen closes after a single share attempt.
	 */
	private void handleByShareState(int shareState, Platform platform) {
		switch (shareState) {
		case SHARE_ERROR:
			showToast("分享失败");
			break;
		case SHARE_COMPLETE:
			showToast("分享成功");
			// Only a completed share is scored. The type comes from the platform the SDK returned,
			// not from the button that was pressed.
			addShareScore(getTypeViaPlatform(platform));
			break;
		case SHARE_CANCEL:
			showToast("分享取消");
			break;
		default:
			break;
		}
		finish();
	}

	private void addShareScore(int platformType) {
		// Translates this screen's types 1 to 6 into InfoAPI's platform codes. An unrecognised
		// type keeps this PLATFORM_WECHAT_MOMENTS starting value.
		int platform = InfoAPI.PLATFORM_WECHAT_MOMENTS;
		switch (platformType) {
		case WECHAT:
			// 微信
			platform = InfoAPI.PLATFORM_WECHAT;
			break;
		case WECHAT_MOMENTS:
			// 微信好友圈
			platform = InfoAPI.PLATFORM_WECHAT_MOMENTS;
			break;
		case SINA_WEIBO:
			// 新浪微博
			platform = InfoAPI.PLATFORM_SINA_WEIBO;
			break;
		case Q_ZONE:
			// QQ空间
			platform = InfoAPI.PLATFORM_Q_ZONE;
			break;
		case TENCENT_WEIBO:
			// 腾讯微博
			platform = InfoAPI.PLATFORM_TENCENT_WEIBO;
			break;
		case DOU_BAN:// 豆瓣
			platform = InfoAPI.PLATFORM_DOU_BAN;
			break;
		default:
			break;
		}
		addShareScoreFromHost(platform);

	}

	private void addShareScoreFromHost(int platform) {
		// The request carries the signed-in user's access token. user is used without a null
		// check, so a score can only be sent while AccountManager holds a user. Nothing depends on
		// the request's result, because all three callbacks are empty.
		UserDTO user = AccountManager.getFitter(); // 获取用户信息
		InfoAPI.addShareScore(new AQuery(this), platform, user.getAccesstoken(), new InfoAPI.AddShareScoreCallback() {

			@Override
			public void onError(String url, AjaxStatus status) {
			}

			@Override
			public void onCodeSuccess(String url, CodeDTO object, AjaxStatus status) {
			}

			@Override
			public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
			}
		});
	}

	private int getTypeViaPlatform(Platform platform) {
		// The SDK name is compared with == against each platform class's NAME constant. A name
		// that matches none of them keeps the WECHAT default.
		int platformType = WECHAT;
		String platformName = platform.getName();
		if (platformName == Wechat.NAME) {
			platformType = WECHAT;
		} else if (platformName == WechatMoments.NAME) {
			platformType = WECHAT_MOMENTS;
		} else if (platformName == SinaWeibo.NAME) {
			platformType = SINA_WEIBO;
		} else if (platformName == QZone.NAME) {
			platformType = Q_ZONE;
		} else if (platformName == TencentWeibo.NAME) {
			platformType = TENCENT_WEIBO;
		} else if (platformName == Douban.NAME) {
			platformType = DOU_BAN;
		} 
		return platformType;
	}

}
