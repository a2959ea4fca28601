package com.lorrivio.fitter.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for pictures: where the camera writes, and picked content turned into files.
 */
public class FileUtil {

    /**
     * Shared by all callers; the latest getPortraitFile call wins.
     */
    private static File sPhotoFile;

    private FileUtil() {
    }

    /**
     * A new file for the camera to write to, under the public pictures folder; getPhotoFilePath
     * names it until the next call.
     */
    public static File getPortraitFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "fitter");
        // The result is ignored; an existing folder is fine.
        dir.mkdirs();
        // Millisecond name, so each call gives a new file.
        sPhotoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        return sPhotoFile;
    }

    /**
     * Path of the file last handed out by getPortraitFile.
     */
    public static String getPhotoFilePath() {
        // Call only after getPortraitFile; before that the field is null.
        return sPhotoFile.getAbsolutePath();
    }

    /**
     * A file Uri gives its own file; any other Uri is copied into a file in the cache folder.
     */
    public static File uri2File(Context context, Uri uri) {
        // A file Uri is used as it stands, with no copy.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Named .jpg whatever the content; the copy is not deleted here.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KiB chunks until the end of the stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
