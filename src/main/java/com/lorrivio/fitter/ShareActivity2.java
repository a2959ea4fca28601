/*
 * Shows a share panel that sends one WXShareData item to a chosen platform through ShareSDK and,
 * after a successful share, reports it to the server for share points. On setup it reads the data
 * from the intent, prefixes a relative picture path with the server address and downloads that
 * picture, keeping the local file path for the one platform that needs a file. Each button maps to
 * a platform constant, which selects both the ShareParams fields and the Platform instance. SDK
 * listener callbacks are forwarded as messages to mHandler, whose handleByShareState shows a toast
 * and then finishes the activity.
 */
package com.lorrivio.fitter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.BaseActivity;
import com.lorrivio.fitter.framework.GlobalConstant;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.DownloadManager;
import com.lorrivio.fitter.network.FileDownloadCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.WXShareData;
import com.lorrivio.fitter.util.L;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 这是分享界面.
 * 需要集成 mob 的 SDK.
 */
public class ShareActivity2 extends BaseActivity implements GlobalConstant {
        // intent
        public static final String INTENT_EXTRA_KEY_WXDATA = "share_data";

        // platform types
        private static final int WECHAT = 1;
        /**
         * Platform constants. These numbers are also sent as the platform parameter of the
         * share-score request, so changing them changes what the server receives.
         */
        private static final int WECHAT_MOMENTS = 2;
        private static final int SINA_WEIBO = 3;
        private static final int Q_ZONE = 4;
        private static final int TENCENT_WEIBO = 5;
        private static final int DOU_BAN = 6;

        // handler messages
        private static final int SHARE_ERROR = 4096;
        /**
         * Values for Message.what; any other value falls through to the default Handler handling.
         */
        private static final int SHARE_COMPLETE  = 4097;
        private static final int SHARE_CANCEL = 4098;

        // data
        private WXShareData mWxShareData;

        /**
         * A Handler built with no Looper argument binds to the thread creating the activity, so
         * the toast and finish() in handleByShareState run there whichever thread the SDK listener
         * is called on.
         */
        private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case SHARE_ERROR:
                        case SHARE_COMPLETE:
                        case SHARE_CANCEL:
                                // The cast to Platform holds because sendMsg in the listener
                                // always stores the reporting Platform in msg.obj.
                                handleByShareState(msg.what, (Platform) msg.obj);
                                break;

                        default:
                                super.handleMessage(msg);
                                break;
                        }
                };
        };

        @Override
        protected void setupViews() {
                setContentView(R.layout.activity_share_2);
                setWidthMatchParent();
                setCancelableOutsideBar();
                // Must run before any share button is used, since every branch of getShareParams
                // reads mWxShareData.
                getIntentData();
                bindClick();
        }

        private void getIntentData() {
                mWxShareData = (WXShareData) getIntent().getSerializableExtra(INTENT_EXTRA_KEY_WXDATA);
                try {
                        // The URL is built only to test whether getPic() is absolute. A path such
                        // as "/img/a.jpg" has no protocol, so it throws MalformedURLException and
                        // gets the server prefix.
                        new URL(mWxShareData.getPic());
                } catch (MalformedURLException e) {
                        // 图片地址不完整时, 补上服务器前缀
                        L.red("URL错误: " + mWxShareData.getPic() + ", 重新拼接: "
                                        + "http://server.example" + mWxShareData.getPic());
                        mWxShareData.setPic("http://server.example"
                                        + mWxShareData.getPic());
                }
                // Only this completion callback sets thumbImagePath. The Douban branch of
                // getShareParams passes it as a local image path, while every other platform uses
                // the picture URL directly.
                new DownloadManager(this).downloadFile(mWxShareData.getPic(), 0L,
                                new FileDownloadCallBack() {
                                        @Override
                                        public void onFileDownloaded(String fileUrl, File saveFile) {
                                                mWxShareData.thumbImagePath = saveFile.getAbsolutePath();
                                        }
                                });
        }

        /**
         * Each button is bound by handler name, so these strings must match the public method
         * names below exactly.
         */
        private void bindClick() {
                bindClickEvent(findView(R.id.btn_share_weixin_circle), "shareToWXCircle");
                bindClickEvent(findView(R.id.btn_share_weixin), "shareToWX");
                bindClickEvent(findView(R.id.btn_share_weibo), "shareToWB");
                bindClickEvent(findView(R.id.btn_share_tencent), "shareToTc");
                bindClickEvent(findView(R.id.btn_share_qq_zone), "shareToZone");
                bindClickEvent(findView(R.id.btn_share_douban), "shareToDouban");
        }

        private void setWidthMatchParent() {
                // Full window width, with the height wrapping its content.
                getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        /** 点击bar外其他区域取消掉这个 PopWindow */
        private void setCancelableOutsideBar() {
                // Only the btn_cancel view is bound here; its click ends the activity through
                // finishShare.
                bindClickEvent(findView(R.id.btn_cancel), "finishShare");
        }

        /** 点击取消会被调用到这里来 */
        public void finishShare(View unuse) {
                finish();
        }

        /* 共享动作事件处理 */
        public void shareToWX(View unUse) {
                shareTo(WECHAT);
        }

        public void shareToWXCircle(View unUse) {
                shareTo(WECHAT_MOMENTS);
        }

        public void shareToWB(View unUse) {
                shareTo(SINA_WEIBO);
        }

        public void shareToZone(View unUse) {
                shareTo(Q_ZONE);
        }

        public void shareToTc(View unUse) {
                shareTo(TENCENT_WEIBO);
        }

        public void shareToDouban(View unUse) {
                shareTo(DOU_BAN);
        }

        /**
         * Params and platform come from the same constant. The listener is attached before share()
         * so the result callback reaches mHandler.
         */
        private void shareTo(int platformType) {
                Platform.ShareParams sp = getShareParams(platformType);
                Platform platform = getPlatform(platformType);

                setPlatformActionListener(platform, platformType);

                // execute share
                platform.share(sp);
        }

        private Platform.ShareParams getShareParams(
                        int platformType) {
                Platform.ShareParams sp = new Platform.ShareParams();

                // Wechat and moments send a webpage card with title, text, link and picture URL.
                // QZone sends title, text, picture, and the link as both title link and site link.
                // Both weibo types append the link directly to the text, so content "A" and url
                // "B" become "AB" with no separator.
                switch (platformType) {
                case WECHAT:
                case WECHAT_MOMENTS:
                        sp.setTitle(mWxShareData.getTitle());
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setText(mWxShareData.getContent());
                        sp.setUrl(mWxShareData.getUrl());
                        sp.setImageUrl(mWxShareData.getPic());
                        break;
                case Q_ZONE:
                        sp.setTitle(mWxShareData.getTitle());
                        sp.setTitleUrl(mWxShareData.getUrl());
                        sp.setText(mWxShareData.getContent());
                        sp.setImageUrl(mWxShareData.getPic());
                        sp.setSiteUrl(mWxShareData.getUrl());
                        break;
                case TENCENT_WEIBO:
                case SINA_WEIBO:
                        sp.setText(mWxShareData.getContent() + mWxShareData.getUrl());
                        sp.setImageUrl(mWxShareData.getPic());
                        break;
                // Douban uses the downloaded local file instead of the picture URL.
                case DOU_BAN:
                        sp.setText(mWxShareData.getContent() + mWxShareData.getUrl());
                        sp.setImagePath(mWxShareData.thumbImagePath);
                        break;

                // An unknown type returns empty params.
                default:
                        ;
                }

                return sp;
        }

        private Platform getPlatform(int platformType) {
                Platform platform;
                switch (platformType) {
                case WECHAT:
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        break;

                case WECHAT_MOMENTS:
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        break;

                case SINA_WEIBO:
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        break;

                case Q_ZONE:
                        platform = ShareSDK.getPlatform(QZone.NAME);
                        break;

                case TENCENT_WEIBO:
                        platform = ShareSDK.getPlatform(TencentWeibo.NAME);
                        break;

                case DOU_BAN:
                        platform = ShareSDK.getPlatform(Douban.NAME);
                        break;

                // An unknown type falls back to the Wechat platform, even though getShareParams
                // gives such a type empty params.
                default:
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                }
                return platform;
        }

        private void setPlatformActionListener(Platform platform, int platformType) {
                if (platform != null) {

                        // Every defined platform gets the same listener; only an unknown type is
                        // left without one.
                        switch (platformType) {
                        case WECHAT:
                        case WECHAT_MOMENTS:
                        case SINA_WEIBO:
                        case Q_ZONE:
                        case TENCENT_WEIBO:
                        case DOU_BAN:
                                platform.setPlatformActionListener(new PlatformActionListener() {

                                        @Override
                                        public void onError(Platform platform, int action,
                                                        Throwable throwable) {
                                                throwable.printStackTrace();
                                                sendMsg(SHARE_ERROR, platform);
                                        }

                                        @Override
                                        public void onComplete(Platform platform, int action,
                                                        HashMap<String, Object> obj) {
                                                sendMsg(SHARE_COMPLETE, platform);
                                        }

                                        @Override
                                        public void onCancel(Platform platform, int action) {
                                                sendMsg(SHARE_CANCEL, platform);
                                        }

                                        // Wraps the state and the reporting Platform in a Message
                                        // so handleByShareState runs on mHandler's thread.
                                        private void sendMsg(int shareState, Platform target) {
                                                Message msg = new Message();
                                                msg.what = shareState;
                                                msg.obj = target;

                                                mHandler.sendMessage(msg);
                                        }
                                });
                                break;

                        default:
                                break;
                        }
                }
        }

        private void handleByShareState(int shareState, Platform platform) {
                switch (shareState) {
                case SHARE_ERROR:
                        showToast("分享失败");
                        break;

                case SHARE_COMPLETE:
                        showToast("分享成功");

                        // Only a completed share earns points. The type comes from the Platform
                        // the SDK reported, not from the button pressed.
                        addShareScore(getTypeViaPlatform(platform));
                        break;

                case SHARE_CANCEL:
                        showToast("分享取消");
                        break;
                default:
                        break;
                }
                // Every state, including error and cancel, closes the panel, so each panel handles
                // a single share attempt.
                finish();
        }

        private void addShareScore(int platformType) {
        		// Posts the numeric platform type with the token from UICore. The empty
        		// handleCallBack means the reply, success or failure, has no visible effect here.
        		JHttpManager jHttp = new JHttpManager(this);
        		HashMap<String, Object> params = new HashMap<String, Object>();
        		params.put("platform", platformType);
        		jHttp.post(params, "https://server.example/user/addsharescore", new CodeCallBack() {
					@Override
					public void handleCallBack(JSONObject obj) {
					}
				}, new UICore(this).getToken());
        }

        /** 由 platform 反推出 platformType */
        private int getTypeViaPlatform(Platform platform) {
                // An unmatched name keeps the default WECHAT, so points are booked as a Wechat share.
                int platformType = WECHAT;
                String platformName = platform.getName();
                // == compares references; a name string equal in content but a different object
                // falls through to the default WECHAT.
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
