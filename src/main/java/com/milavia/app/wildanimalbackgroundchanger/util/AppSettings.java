package com.milavia.app.wildanimalbackgroundchanger.util;

/**
 * App-wide settings. A tile flag of 1 shows its home tile; flag is reset by HomeActivity.
 * serverUrl, when set (e.g. "http://127.0.0.1:8080/"), receives every web request in place of the
 * hosts that the code names, with each URL's path kept.
 */
public class AppSettings {
    public static int photoFrameEnabled = 1;
    public static int dualPhotoFrameEnabled = 1;
    public static int portraitPhotoFrameEnabled = 1;
    public static String nativeAdUnitId = "";
    public static String analyticsTrackingId = "";
    public static String flag = "0";
    public static String serverUrl = "";
}
