/*
 * Stand-in for GPUImageFilter of the GPUImage library (jp.co.cyberagent.android.gpuimage), written
 * for this project from the calls in Fitter: the served library needs OpenGL ES 2.0, which
 * Robolectric lacks. Filters here only name an effect; the picture is left unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

/** Base type of the filters; a filter set on a picture leaves it as it is. */
public class GPUImageFilter {
}
