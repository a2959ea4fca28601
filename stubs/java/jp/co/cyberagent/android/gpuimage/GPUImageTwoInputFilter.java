/*
 * Stand-in for GPUImageTwoInputFilter of the GPUImage library (jp.co.cyberagent.android.gpuimage),
 * written for this project from the calls in Fitter: the served library needs OpenGL ES 2.0, which
 * Robolectric lacks. The second picture is taken and not used.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

	/** Takes the second input picture; it is not used. */
	public void setBitmap(Bitmap bitmap) {
	}
}
