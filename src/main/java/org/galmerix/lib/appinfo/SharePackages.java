/*
 * Holds the Android package names of share-target apps as public static non-final strings, so any
 * caller can read or reassign them.
 */
package org.galmerix.lib.appinfo;

public class SharePackages {
	public static String instagramPackage = "com.instagram.android";
	public static String facebookPackage = "com.facebook.katana";
	public static String whatsappPackage = "com.whatsapp";
	public static String tencentQqPackage = "com.tencent.mobileqq";
	public static String youtubePackage="com.google.android.youtube";
}
