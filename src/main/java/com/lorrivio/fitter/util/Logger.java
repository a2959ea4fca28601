package com.lorrivio.fitter.util;

import android.util.Log;

/**
 * Log facade of the app; every line goes out under one tag.
 */
public class Logger {

    /**
     * Every line carries this one tag, so filtering logcat on it shows all of the app's lines.
     */
    private static final String TAG = "Fitter";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
