/*
 * Stand-in for GPUImageToneCurveFilter of the GPUImage library
 * (jp.co.cyberagent.android.gpuimage), written for this project from the calls in Fitter: the
 * served library needs OpenGL ES 2.0, which Robolectric lacks. The curve file is read and not
 * used; the picture is left unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

	/** Closes the curve file stream, which the caller hands over; the curve is not used. */
	public void setFromCurveFileInputStream(InputStream input) {
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
