// A stand-in for the map SDK's offline-map API, written for this project.
package com.amap.api.maps.offlinemap;

/** The statuses that OfflineMapDownloadListener.onDownload reports. */
public class OfflineMapStatus {
	public static final int LOADING = 0;
	public static final int UNZIP = 1;
	public static final int WAITING = 2;
	public static final int SUCCESS = 4;
	public static final int ERROR = -1;
	public static final int EXCEPTION_NETWORK_LOADING = 101;
}
