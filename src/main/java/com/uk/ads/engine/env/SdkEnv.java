/*
 * Static app key that AdRequest sends as a header on every request, so it must be set before
 * requesting.
 */
package com.uk.ads.engine.env;

public class SdkEnv {
    public static String appKey;
}
