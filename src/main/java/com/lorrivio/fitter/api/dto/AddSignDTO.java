package com.lorrivio.fitter.api.dto;

/**
 * Reply of the addcheckin call; no member of it is read.
 */
public class AddSignDTO {
}
