/*
 * Displays an image URI in an ImageView through the application-wide Universal Image Loader
 * instance and display options. It reports some load failures to the user as short toasts. Only
 * failures are handled; the start, completion and cancel callbacks do nothing.
 */
package com.lorrivio.fitter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorrivio.fitter.FitterApplication;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ImageLoaderUtil {

    /**
     * The context is captured for the toast shown later when loading fails, so it must stay usable
     * until the load ends.
     */
    public static void loadImage(final Context context, String uri, final ImageView imgv) {
        FitterApplication.imageLoader.displayImage(uri, imgv, FitterApplication.options,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        String message = null;
                        // IO, decoding and network-denied failures end silently with the message
                        // left null; only out-of-memory and unknown failures show a toast, using
                        // the caller's context.
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                break;
                            case DECODING_ERROR:
                                break;
                            case NETWORK_DENIED:
                                break;
                            case OUT_OF_MEMORY:
                                message = "内存不足";
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }
}
