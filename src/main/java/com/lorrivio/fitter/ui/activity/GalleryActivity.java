/*
 * Shows a set of server-side images in a swipeable pager with a "current/total" indicator.
 * onCreate reads the paths and start position from the intent, builds a fixed pool of image views,
 * finds the layout views and then wires the pager. The data must be read first because the
 * indicator and the adapter both read mPicUrls. Swiping updates mCurrentPicPos and redraws the
 * indicator, and the cancel button closes the activity.
 */
package com.lorrivio.fitter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.config.Configuration;

/**
 * 浏览帖子图片，调用者传入图片在服务器上的路径和当前位置。
 */
public class GalleryActivity extends CommonActivity implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_NAME_PICS_PATH_ARRAY = "pics_path_array";
    public static final String EXTRA_NAME_PIC_POSITION = "pic_position";

    private ImageButton mImgBtnCancel;

    private ViewPager mViewPagerPics;

    private TextView mTxtViewPagerIndicator;

    private PicsPagerAdapter mPicsPagerAdapter;

    /**
     * Pool of views shared by all pages; a page uses the view at its position modulo
     * COUNT_IMAGE_VIEWS.
     */
    private ImageView[] mImgViews;

    private int mCurrentPicPos;

    /**
     * 图片的路径集合。
     */
    private String[] mPicUrls;

    /**
     * ViewPager keeps by default the current page and one neighbour on each side, so four slots
     * give those pages distinct views.
     */
    private static final int COUNT_IMAGE_VIEWS = 4;

    /**
     * Builds the launch intent; position is the zero-based index of the image to open first.
     */
    public static Intent getCallingIntent(Context context, String[] urls, int position) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_NAME_PICS_PATH_ARRAY, urls);
        intent.putExtra(EXTRA_NAME_PIC_POSITION, position);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: notifyIndicatorChanged in initViews reads the paths and position set
        // by getIntentData.
        getIntentData();
        findViews();
        initViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String[] pics = intent.getStringArrayExtra(EXTRA_NAME_PICS_PATH_ARRAY);
        // With no position extra the gallery opens at the first image.
        int pos = intent.getIntExtra(EXTRA_NAME_PIC_POSITION, 0);
        initPicsSet(pics, pos);
    }

    private void initPicsSet(String[] pics, int pos) {
        mPicUrls = pics;
        mCurrentPicPos = pos;
        mImgViews = new ImageView[COUNT_IMAGE_VIEWS];
        for (int i = 0; i < mImgViews.length; i++) {
            ImageView imgView = new ImageView(this);
            imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // CENTER_INSIDE scales a large image down to fit without cropping and leaves a small
            // one at its size.
            imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mImgViews[i] = imgView;
        }
    }

    private void findViews() {
        mImgBtnCancel = (ImageButton) findViewById(R.id.img_btn_cancel);
        mTxtViewPagerIndicator = (TextView) findViewById(R.id.tv_pager_indicator);
        mViewPagerPics = (ViewPager) findViewById(R.id.view_pager_pics);
    }

    private void initViews() {
        mImgBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgBtnCancelClick(v);
            }
        });
        // Set before the adapter exists, so the starting position shows straight away.
        notifyIndicatorChanged();
        mPicsPagerAdapter = new PicsPagerAdapter();
        mViewPagerPics.setAdapter(mPicsPagerAdapter);
        // The listener is attached after this jump, so the indicator for the start position comes
        // from the call at 284.
        mViewPagerPics.setCurrentItem(mCurrentPicPos);
        mViewPagerPics.setOnPageChangeListener(this);
    }

    private void notifyIndicatorChanged() {
        // 1/6
        mTxtViewPagerIndicator.setText((mCurrentPicPos + 1) + "/" + mPicUrls.length);
    }

    public void onImgBtnCancelClick(View view) {
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the stored position in step with the pager for the next indicator update.
        mCurrentPicPos = position;
        notifyIndicatorChanged();
    }

    private class PicsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A missing path array gives an empty pager instead of failing.
            return mPicUrls == null ? 0 : mPicUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching is needed because the same pooled view is added again for a later
            // position, and a view that still has a parent cannot be added.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, position 5 reuses slot 1, the same view as position 1.
            ImageView imgView = mImgViews[position % COUNT_IMAGE_VIEWS];
            // 图片路径为服务器上的相对路径
            ajaxImage(imgView, Configuration.HOST_IMAGE + mPicUrls[position]);
            container.addView(imgView);
            return imgView;
        }

    }

}
