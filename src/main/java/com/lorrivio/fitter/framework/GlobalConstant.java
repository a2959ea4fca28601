package com.lorrivio.fitter.framework;

/**
 * Marker of the old screens that keep their own constants; it declares none.
 */
public interface GlobalConstant {
}
