/*
 * Lazily created singleton that posts runnables to the main thread's looper, so code on any thread
 * can run work on the UI thread.
 */
package com.lorrivio.fitter.util;

import android.os.Handler;
import android.os.Looper;

public class UIThread {

    private final Handler mHandler;

    private UIThread() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static class LazyHolder {

        private static final UIThread INSTANCE = new UIThread();
    }

    public static UIThread getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
