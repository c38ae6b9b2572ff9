/*
 * Global settings. serverUrl is read on every request and imageShowTime when a timer is created,
 * so changes apply from then on.
 */
package com.uk.ads.engine.config;

public class AdConfig {
    public static final String logTarget = "logcat";
    public static String serverUrl = "http://localhost:8765";
    public static long imageShowTime = 1000;
}
