/*
 * Constants for the two orientation option values; they are compared with option strings, so their
 * spelling must match the device's.
 */
package com.zenlavik.fnmulticam.device.phone;

/** The phone camera's camera_type options. */
public class Orientation {
	public static final String ORIENTATION_PORTRAIT = "portrait";
	public static final String ORIENTATION_LANDSCAPE = "landscape";
}
