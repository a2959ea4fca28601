package com.lorrivio.fitter.util;

import android.content.Context;

/**
 * dp to px conversion; both argument orders are in use.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5, giving 5 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue, Context context) {
        return dip2px(context, dpValue);
    }
}
