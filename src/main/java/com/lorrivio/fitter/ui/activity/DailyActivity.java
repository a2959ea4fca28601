/*
 * Shows a web page in a WebView under a fixed title. A caller builds the intent with
 * getCallingIntent, which stores a path under the "url" extra. onCreate configures the WebView and
 * then loads that path appended to a fixed host.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;

public class DailyActivity extends CommonActivity {
    private static final String INTENT_EXTRA_URL = "url";

    @InjectView(R.id.webView)
    WebView mVWeb;
    @InjectView(R.id.tv_titleBar_back)
    TextView mVBack;
    @InjectView(R.id.tv_titleBar_title)
    TextView mVTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily;
    }

    public static Intent getCallingIntent(Context context, String url) {
        Intent intent = new Intent(context, DailyActivity.class);
        intent.putExtra(INTENT_EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The code reads injected views right after super.onCreate, so they must already be bound
        // when it returns.
        super.onCreate(savedInstanceState);
        mVTitle.setText("每日知识");
        // The settings and the client are applied before loadUrl, so the first page load already
        // uses them.
        initView();
        String url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        mVWeb.loadUrl("https://admin.example" + url);
    }

    @OnClick(R.id.tv_titleBar_back)
    public void onBackClick() {
        finish();
    }

    private void initView() {
        WebSettings webSettings = mVWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Every load goes to the network instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The client's override returns the default result, so links the user follows load inside
        // this WebView instead of being handed to another app.
        mVWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }
}
