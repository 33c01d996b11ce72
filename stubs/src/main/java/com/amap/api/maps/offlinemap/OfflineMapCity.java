// A stand-in for the map SDK's offline-map API, written for this project.
package com.amap.api.maps.offlinemap;

/** A city of the offline map catalogue; its texts are "" until set. */
public class OfflineMapCity {
	private String city = "";
	private String code = "";
	private String version = "";
	private long size;

	public OfflineMapCity() {
	}

	OfflineMapCity(String code, String city, String version, long size) {
		this.code = code;
		this.city = city;
		this.version = version;
		this.size = size;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}

	/** The size of the city's map data in bytes. */
	public long getSize() {
		return size;
	}

	public String getVersion() {
		return version;
	}
}
