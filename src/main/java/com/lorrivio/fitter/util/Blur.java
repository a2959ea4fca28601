package com.lorrivio.fitter.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Fast approximate Gaussian blur: a running-sum box blur, run horizontally and vertically three
 * times.
 */
public class Blur {

    private Blur() {
    }

    /**
     * Returns a blurred copy of sentBitmap; the source is left as it is. The context is not used
     * and may be null.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        // A mutable ARGB_8888 copy, so setPixels can write while the source stays as it is.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pix into tmp, then columns from tmp back into pix; three box
        // passes approach a Gaussian.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pix, h, w, radius, w, 1);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs each of the lines lines of length len in src into dst. Pixel i of a line is at
     * line * lineStep + i * step; edges repeat the border pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        // Window width: r 2 averages 5 pixels.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            // Window for pixel 0: indexes below 0 take the first pixel, so with r 2 it counts
            // three times.
            for (int i = -r; i <= r; i++) {
                int p = src[base + Math.min(Math.max(i, 0), len - 1) * step];
                // Unsigned shift keeps alpha in 0..255; a signed shift would make it negative.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates each channel.
                dst[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                // Slides the window: adds the pixel entering on the right and drops the one
                // leaving on the left, both clamped to the line.
                int in = src[base + Math.min(i + r + 1, len - 1) * step];
                int out = src[base + Math.max(i - r, 0) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
