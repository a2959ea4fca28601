/*
 * Shows one of three detail lists about the signed-in account (level, score or medal), chosen by
 * an int extra that callers set through getCallingIntent. onCreate reads the extra and dispatches
 * to a show method. That method sets the title bar text, fills or hides the portrait and nickname
 * header, attaches an InfoAdapter of the matching kind and then calls queryInfo. queryInfo sends
 * the request through InfoAPI with the account's access token and, on success, hands the returned
 * elements to the adapter. Errors and failure codes go to NetErrorProcessor, and the back text
 * view closes the screen.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.InfoAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.InfoDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.adapter.InfoAdapter;
import com.lorrivio.fitter.ui.net.NetErrorProcessor;

public class InfoDetailActivity extends CommonActivity implements View.OnClickListener {

    @InjectView(R.id.imgView_portrait)
    ImageView mImgViewPortrait;

    @InjectView(R.id.tv_nick)
    TextView mTVNick;

    @InjectView(R.id.lv_detail)
    ListView mLVDetail;

    @InjectView(R.id.tv_info_title)
    TextView mTVInfoTitle;

    @InjectView(R.id.ll_porNickContainer)
    LinearLayout mLLPorNickContainer;

    @InjectView(R.id.tv_titleBar_title)
    TextView mTVTitle;

    @InjectView(R.id.tv_titleBar_back)
    TextView mTVBack;

    private InfoAdapter mInfoAdapter;

    /**
     * 等级
     */
    public static final int INTENT_EXTRA_TYPE_LEVEL = 1;
    /**
     * 积分
     */
    public static final int INTENT_EXTRA_TYPE_SCORE = 2;
    /**
     * 勋章
     */
    public static final int INTENT_EXTRA_TYPE_MEDAL = 3;
    /**
     * 状态
     */
    public static final int INTENT_EXTRA_TYPE_STATUS = 0;

    /**
     * 启动本Activity参数：积分，等级，荣誉信息
     */
    private static final String INTENT_EXTRA_TYPE = "info_type";

    /**
     * The type should be one of the INTENT_EXTRA_TYPE constants; onCreate acts on LEVEL, SCORE and
     * MEDAL only.
     */
    public static Intent getCallingIntent(Context context, int type) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra(INTENT_EXTRA_TYPE, type);
        return intent;
    }

    protected int getLayoutId() {
        return R.layout.activity_info_detail;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected views are used right after super.onCreate, so they must already be bound by
        // the time it returns.
        mTVBack.setOnClickListener(this);

        // -1 is returned when the extra is absent. It and any unlisted value,
        // INTENT_EXTRA_TYPE_STATUS included, match no case, so no adapter is attached and no
        // request is sent.
        int type = getIntent().getIntExtra(INTENT_EXTRA_TYPE, -1);
        switch (type) {
            case INTENT_EXTRA_TYPE_LEVEL:
                showLevel();
                break;

            case INTENT_EXTRA_TYPE_SCORE:
                showScore();
                break;
            case INTENT_EXTRA_TYPE_MEDAL:
                showMedal();
                break;
        }
    }

    private void showLevel() {
        mTVTitle.setText("等级查询");
        UserDTO fitter = AccountManager.getFitter();

        // The picture path stored on the account is appended to the fixed image host to form the
        // full portrait address.
        String picUrl = "http://img-server.example" + fitter.getPic();
        ajaxImageMini(mImgViewPortrait, picUrl);
        mTVNick.setText(fitter.getNickname());

        mTVInfoTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_level_tag, 0, 0, 0);
        mTVInfoTitle.setText("等级说明");

        // InfoAdapter and InfoAPI number the types differently (level is 1000 in the adapter and
        // 1002 in the query), so each side takes its own constant.
        mInfoAdapter = new InfoAdapter(this, InfoAdapter.TYPE_LEVEL);
        mLVDetail.setAdapter(mInfoAdapter);

        queryInfo(InfoAPI.INFO_TYPE_LEVEL);
    }

    private void showScore() {
        mTVTitle.setText("积分查询");
        // The score view shows neither the portrait and nickname header nor the info title,
        // leaving only the list.
        mLLPorNickContainer.setVisibility(View.GONE);
        mTVInfoTitle.setVisibility(View.GONE);

        mInfoAdapter = new InfoAdapter(this, InfoAdapter.TYPE_SCORE);
        mLVDetail.setAdapter(mInfoAdapter);

        queryInfo(InfoAPI.INFO_TYPE_SCORE);
    }

    private void showMedal() {
        mTVTitle.setText("勋章查询");
        UserDTO fitter = AccountManager.getFitter();

        String picUrl = "http://img-server.example" + fitter.getPic();
        ajaxImageMini(mImgViewPortrait, picUrl);
        mTVNick.setText(fitter.getNickname());

        mInfoAdapter = new InfoAdapter(this, InfoAdapter.TYPE_MEDAL);
        mLVDetail.setAdapter(mInfoAdapter);

        queryInfo(InfoAPI.INFO_TYPE_MEDAL);
    }

    /**
     * 有错误提示框
     *
     * @param type
     */
    private void queryInfo(int type) {
        // The current account's access token is passed as the cookie for the request. mInfoAdapter
        // must already be set by the calling show method, because the success callback writes into
        // it.
        String cookie = AccountManager.getFitter().getAccesstoken();
        InfoAPI.queryInfo(new AQuery(this), type, cookie, new InfoAPI.InfoDetailCallback() {
            @Override
            public void onError(String url, AjaxStatus status) {
                NetErrorProcessor.processError(InfoDetailActivity.this, status);
            }

            @Override
            public void onCodeSuccess(String url, InfoDTO object, AjaxStatus status) {
                mInfoAdapter.setData(object.getElem(), true);
            }

            @Override
            public void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status) {
                NetErrorProcessor.processCodeFailure(InfoDetailActivity.this, codeDTO);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back view is registered with this listener, in onCreate, so this is the
            // only id handled.
            case R.id.tv_titleBar_back:
                finish();
                break;
        }
    }
}
