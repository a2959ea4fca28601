package com.lorrivio.fitter.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes smaller JPEG copies of pictures for upload; cleanCache deletes the copies this instance
 * made.
 */
public class BitmapFilter {

    /**
     * Limit in px on each side; halving steps mean a 4000 x 3000 picture comes out 1000 x 750.
     */
    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    private final Context mContext;
    private final List<File> mCache = new ArrayList<File>();

    public BitmapFilter(Context context) {
        mContext = context;
    }

    public String[] compress(String[] paths) {
        return compress(paths, null);
    }

    /**
     * Returns the paths of the copies, in the order of paths: each picture subsampled to at most
     * MAX_SIZE on either side and saved as JPEG in outDir, or in the cache folder when outDir is
     * null.
     */
    public String[] compress(String[] paths, File outDir) {
        File dir = outDir != null ? outDir : mContext.getCacheDir();
        String[] result = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            Bitmap bitmap = ImageUtil.getSampleImage(paths[i], MAX_SIZE, true, true);
            // The index keeps the names of one call apart when the clock has not moved.
            File file = new File(dir, "compress_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
                out.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // Frees the pixels at once; only the file is kept.
            bitmap.recycle();
            // Recorded so cleanCache deletes it, also when it was written to outDir.
            mCache.add(file);
            result[i] = file.getAbsolutePath();
        }
        return result;
    }

    public void cleanCache() {
        for (File file : mCache) {
            // A failed delete is ignored and the file is still dropped from the list.
            file.delete();
        }
        mCache.clear();
    }
}
