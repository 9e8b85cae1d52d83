/*
 * Static strings: ad unit IDs for the ads, and the package name cleanRunning leaves running.
 */
package com.braranor.phonecleaner;

public class ConfigAds {
	public static String admobBanner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String admobInterstitial = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	
	public static String packageName = "com.braranor.phonecleaner"; // my application packagename
}
