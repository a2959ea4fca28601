/*
 * Decodes an image file on a background thread, blurs it with the given radius, and hands the
 * result to a listener on the main thread. If the task was cancelled or no listener is set by
 * then, the blurred bitmap is recycled instead, so its memory is released. Cancellation goes
 * through the same delivery path.
 */
package com.lorrivio.fitter.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class BlurTask extends AsyncTask<String, Void, Bitmap> {

    private OnBlurFinishedListener onBlurFinishedListener;
    private int radius;

    public BlurTask(int blurRadius) {
        radius = blurRadius;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap originalBmp = ImageUtil.decodeFile(params[0], null);
        return Blur.fastblur(null, originalBmp, radius);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            if (isCancelled() || onBlurFinishedListener == null) {
                if (!result.isRecycled()) {
                    // clear and recycle blurredBitmap.
                    Logger.i(">>> BlurTask onPostExecute blur bitmap recycle...");
                    result.recycle();
                }

            } else {
                onBlurFinishedListener.onBlurFinished(result);

            }
        }
    }

    @Override
    protected void onCancelled(Bitmap result) {
        // Reuses the delivery logic; isCancelled() is true here, so a non-null result is always
        // recycled.
        onPostExecute(result);
    }

    public void setOnBlurFinishedListener(OnBlurFinishedListener onBlurFinishedListener) {
        this.onBlurFinishedListener = onBlurFinishedListener;
    }

    public static interface OnBlurFinishedListener {

        void onBlurFinished(Bitmap blurredBitmap);
    }
}
