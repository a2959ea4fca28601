/*
 * Stand-in for GPUImageSepiaFilter of the GPUImage library (jp.co.cyberagent.android.gpuimage),
 * written for this project from the calls in Fitter: the served library needs OpenGL ES 2.0, which
 * Robolectric lacks. The picture is left unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
}
