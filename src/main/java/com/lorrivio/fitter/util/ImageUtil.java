package com.lorrivio.fitter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding from files.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Decodes the file with the given options, which may be null; BitmapFactory fills in their
     * out fields.
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Decodes the file subsampled by a power of two until the width (if limitWidth) and the height
     * (if limitHeight) are no larger than targetSize.
     */
    public static Bitmap getSampleImage(String path, int targetSize, boolean limitWidth, boolean limitHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass reads only the size, no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // A 3000 px width with target 1280 needs sample 4, giving 750; an unreadable file leaves
        // the sizes at -1, so sample stays 1.
        while ((limitWidth && opts.outWidth / sample > targetSize)
                || (limitHeight && opts.outHeight / sample > targetSize)) {
            sample *= 2;
        }
        // Second pass decodes the pixels at that sample.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
