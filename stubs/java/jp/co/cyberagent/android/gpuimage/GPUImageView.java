/*
 * Stand-in for GPUImageView of the GPUImage library (jp.co.cyberagent.android.gpuimage), written
 * for this project from the calls in Fitter: the served library needs OpenGL ES 2.0, which
 * Robolectric lacks. It shows the picture as it is, whatever the filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

	public GPUImageView(Context context) {
		super(context);
	}

	/** CENTER_INSIDE fits the whole picture inside the view. */
	public void setScaleType(GPUImage.ScaleType scaleType) {
		super.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	public void setImage(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	/** The filter leaves the picture unchanged. */
	public void setFilter(GPUImageFilter filter) {
	}
}
