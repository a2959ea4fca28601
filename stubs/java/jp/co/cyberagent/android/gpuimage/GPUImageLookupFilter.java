/*
 * Stand-in for GPUImageLookupFilter of the GPUImage library (jp.co.cyberagent.android.gpuimage),
 * written for this project from the calls in Fitter: the served library needs OpenGL ES 2.0, which
 * Robolectric lacks. The lookup picture is not used; the picture is left unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
}
