/*
 * Shows the user's sign-in statistics and lets the user sign in for the day. The statistics are
 * queried when the screen opens, and tapping the sign image sends addSign. After a successful
 * sign-in the statistics are queried again with showScore set, so the labels refresh and a popup
 * shows the score earned today. Both requests use the stored user's access token, and network or
 * code failures go to NetErrorProcessor.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.InfoAPI;
import com.lorrivio.fitter.api.dto.AddSignDTO;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.SignDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.component.SingedPopupView;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;

/**
 * 每日签到.
 * 说明：显示累计签到天数、连续签到天数和今日签到积分，点击签到后弹出获得的积分
 */
public class SignActivity extends CommonActivity implements View.OnClickListener {

    @InjectView(R.id.tv_titleBar_back)
    TextView mTVBack;
    @InjectView(R.id.tv_titleBar_title)
    TextView mTVTitle;
    @InjectView(R.id.img_view_sign)
    ImageView mImgViewSign;
    @InjectView(R.id.tv_sign_all)
    TextView mTVSignAll;
    @InjectView(R.id.tv_sign_continuous)
    TextView mTVSignContinuous;
    @InjectView(R.id.tv_sign_score)
    TextView mTVSignScore;

    public static final Intent getCallingIntent(Context context) {
        return new Intent(context, SignActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTVBack.setOnClickListener(this);
        mTVTitle.setText("签到");
        mImgViewSign.setOnClickListener(this);
        // Passes false, so opening the screen only fills the labels and shows no popup.
        querySign(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleBar_back:
                finish();
                break;
            case R.id.img_view_sign:
                addSign();
                break;
        }
    }

    /**
     * 查询签到信息
     *
     * @param showScore 为true时在弹出窗口中显示今日获得的积分
     */
    private void querySign(final boolean showScore) {
        // Expects AccountManager to hold a logged-in user, because the access token is read from
        // it directly.
        InfoAPI.sign(new AQuery(this), AccountManager.getFitter().getAccesstoken(), new InfoAPI.SignCallback() {
            @Override
            public void onError(String url, AjaxStatus status) {
                NetErrorProcessor.processError(SignActivity.this, status);
            }

            @Override
            public void onCodeSuccess(String url, SignDTO object, AjaxStatus status) {
                // All three labels are overwritten on each successful response, so repeated
                // queries simply refresh them.
                mTVSignAll.setText("累计签到：" + object.getSignedDaysAll() + "天");
                mTVSignContinuous.setText("连续签到：" + object.getSignedDaysContinuous() + "天");
                mTVSignScore.setText("今日签到积分：" + object.getSignedScore());
                // The popup appears only for the query made after a successful sign-in.
                if (showScore) {
                    showSignedPopup(object.getSignedScore());
                }
            }

            @Override
            public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
                NetErrorProcessor.processCodeFailure(SignActivity.this, codeDTO);
            }
        });
    }

    /**
     * 签到，每天一次，重复签到由服务器拒绝
     */
    private void addSign() {
        // Each tap sends a new request, and nothing on this screen disables the image between
        // taps.
        InfoAPI.addSign(new AQuery(this), AccountManager.getFitter().getAccesstoken(), new InfoAPI.AddSignCallback() {
            @Override
            public void onError(String url, AjaxStatus status) {
                NetErrorProcessor.processError(SignActivity.this, status);
            }

            @Override
            public void onCodeSuccess(String url, AddSignDTO object, AjaxStatus status) {
                // Shows a toast built from a layout resource rather than a text string.
                showToast(R.layout.toast_signed);
                // 签到后重新查询，今日积分即本次获得的积分
                querySign(true);
            }

            @Override
            public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
                NetErrorProcessor.processCodeFailure(SignActivity.this, codeDTO);
            }
        });
    }

    /**
     * 弹出获得的积分，弹出窗口作为 tag 保存在 SingedPopupView 中以便关闭
     */
    private void showSignedPopup(int score) {
        SingedPopupView popupView = new SingedPopupView(this);
        popupView.setScoreShow(score);
        // The window wraps its content, and passing true makes it focusable so it takes input
        // focus while shown.
        PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupView.setTag(popupWindow);
        // mImgViewSign only supplies the window to attach to, and the popup is centred in that
        // window with zero offsets.
        popupWindow.showAtLocation(mImgViewSign, Gravity.CENTER, 0, 0);
    }
}
