/*
 * Implements ViewTool for one context. Toasts go through the platform Toast, network images
 * through an AQuery instance bound to that context, and plain loads through ImageLoaderUtil.
 */
package com.lorrivio.fitter.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorrivio.fitter.R;

import java.io.File;

public class ViewToolImp implements ViewTool {

    private File imageCacheDir;

    private Context mContext;

    private AQuery mAQuery;

    public ViewToolImp(Context context) {
        mContext = context;
        mAQuery = new AQuery(context);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the given layout resource as the toast's whole view, so resId must name a
        // layout, not a string.
        View toastView = inflater.inflate(resId, null, false);

        Toast popupToastReqStatus = new Toast(mContext);
        // 放到屏幕中央
        popupToastReqStatus.setGravity(Gravity.CENTER, 0, 0);
        popupToastReqStatus.setView(toastView);
        popupToastReqStatus.show();
    }

    /**
     * AQuery第三方图片加载及缓存库
     */
    @Override
    public void ajaxImage(ImageView imgView, String url) {

        // Full-size variant: file cache only, downsampled toward a 600-pixel width, with a gray
        // placeholder as the fallback.
        mAQuery.id(imgView).image(url, false, true, 600, R.drawable.bg_gray);
    }

    @Override
    public void ajaxImageMini(ImageView imgView, String url) {
        // Thumbnail variant: memory and file cache, 200-pixel target width.
        mAQuery.id(imgView).image(url, true, true, 200, R.drawable.bg_gray);
    }

    @Override
    public void loadImage(ImageView imgView, String url) {
        ImageLoaderUtil.loadImage(mContext, url, imgView);
    }

}
