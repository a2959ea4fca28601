/*
 * Declares toast and image-loading operations for views; ViewToolImp implements them with AQuery
 * and Universal Image Loader.
 */
package com.lorrivio.fitter.util;

import android.widget.ImageView;

/**
 * 视图工具
 */
public interface ViewTool {

    void showToast(String msg);

    void showToast(int resId);

    void ajaxImage(ImageView imgView, String url);

    void ajaxImageMini(ImageView imgView, String url);

    void loadImage(ImageView imgView, String url);

}
