package com.lorrivio.fitter.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds text spans to append to a TextView.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * str with its text size set to size pixels.
     */
    public static SpannableString getSizeSpannableString(String str, int size) {
        SpannableString span = new SpannableString(str);
        // The span covers the whole string. EXCLUSIVE_EXCLUSIVE keeps text inserted at either end
        // outside it. The size is in pixels, not dp.
        span.setSpan(new AbsoluteSizeSpan(size), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString getColorSpannableString(String str, int color) {
        SpannableString span = new SpannableString(str);
        // color is a packed ARGB int, not a colour resource id.
        span.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
