// A stand-in for the map SDK's offline-map API, written for this project.
package com.amap.api.maps;

/** A refused map request, such as a download of a code the catalogue does not have. */
public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}
}
