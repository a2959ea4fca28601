/*
 * Stand-in for GPUImage of the GPUImage library (jp.co.cyberagent.android.gpuimage), written for
 * this project from the calls in Fitter: the served library needs OpenGL ES 2.0, which Robolectric
 * lacks. It keeps the picture and saves it as it is, whatever the filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImage {

	public enum ScaleType {
		CENTER_INSIDE
	}

	/** Told, on the main thread, where a picture was saved. */
	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);
	}

	private final Context mContext;
	private Bitmap mBitmap;

	public GPUImage(Context context) {
		mContext = context;
	}

	/** Only CENTER_INSIDE is used, which the saved picture has anyway: it keeps its own size. */
	public void setScaleType(ScaleType scaleType) {
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/** The filter leaves the picture unchanged. */
	public void setFilter(GPUImageFilter filter) {
	}

	/**
	 * Writes the picture as a JPEG to folderName/fileName under the app's pictures folder and
	 * then gives the listener the file's Uri on the main thread.
	 */
	public void saveToPictures(String folderName, String fileName, final OnPictureSavedListener listener) {
		// The library saves in the background to shared Pictures; this saves on the calling
		// thread, in app storage.
		File folder = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
		folder.mkdirs();
		final File file = new File(folder, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPictureSaved(Uri.fromFile(file));
			}
		});
	}
}
