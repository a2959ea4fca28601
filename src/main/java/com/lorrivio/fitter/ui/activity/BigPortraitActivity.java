/*
 * Shows a single picture full screen in a zoomable PhotoView: callers put an image path in the
 * intent, onCreate prefixes it with a fixed host and loads it, and tapping the container closes
 * the screen.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrivio.fitter.R;

import uk.co.senab.photoview.PhotoView;

public class BigPortraitActivity extends CommonActivity {

    private static final String INTENT_EXTRA_URL = "pic_url";
    @InjectView(R.id.photoView)
    PhotoView mImgView;

    public static Intent getCallingIntent(Context context, String url) {
        Intent intent = new Intent(context, BigPortraitActivity.class);
        intent.putExtra(INTENT_EXTRA_URL, url);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_portrait;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra holds only a path, such as /img/a.jpg, which is appended unchanged to the
        // host; if the extra is missing, the text null is appended instead.
        String url = "http://admin.sample.example" + getIntent().getStringExtra(INTENT_EXTRA_URL);
        ajaxImage(mImgView, url);
    }

    @OnClick(R.id.ll_container)
    public void onContainerClick() {
        finish();
    }
}
