package com.lorrivio.fitter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera or the gallery for a result.
 */
public class CameraUtil {

    /**
     * The context is not used.
     */
    public CameraUtil(Context context) {
    }

    /**
     * The camera saves the shot to out.
     */
    public void openCamera(Activity activity, int requestCode, File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the full picture goes to out, and the result intent may carry no data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result's data is the Uri of the picked picture.
     */
    public void openPhotos(Activity activity, int requestCode) {
        // Picks from the shared images on external storage.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }
}
