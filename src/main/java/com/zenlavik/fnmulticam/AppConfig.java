/*
 * Static switches and a ping host that other code reads and writes as shared global state; every
 * switch starts false.
 */
package com.zenlavik.fnmulticam;

/**
 * The product switches of this build, with plain defaults, and the host that the offline map pings
 * before a download (the system property fnmulticam.pingHost points it elsewhere).
 */
public class AppConfig {
	public static boolean isWifiMode = false;
	public static boolean isKioskMode = false;
	public static boolean isDemoMode = false;
	public static boolean isFileProtectMode = false;
	public static boolean isTablet = false;
	public static boolean isPipSupported = false;
	public static boolean limitFileCount = false;
	public static boolean videoModeCapture = false;
	/**
	 * Read once, when the class is first loaded, so setting the system property later does not
	 * change this field.
	 */
	public static String pingHost = System.getProperty("fnmulticam.pingHost", "gaode.com");
}
