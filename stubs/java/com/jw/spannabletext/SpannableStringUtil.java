/*
 * Stand-in for SpannableStringUtil (com.jw.spannabletext), written for this project from the
 * calls in Fitter: builds text spans.
 */
package com.jw.spannabletext;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class SpannableStringUtil {

	/**
	 * Returns the text with its whole length set to the given size in pixels.
	 */
	public SpannableString getSizeSpannableString(String text, int size) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new AbsoluteSizeSpan(size), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
