/*
 * Singleton that posts its arguments as one JSON array to the log path in the background; for
 * example, track("open", 7) sends ["open",7].
 */
package com.uk.ads.engine.log;

import com.uk.ads.engine.request.AdRequest;

import java.util.Arrays;

import org.json.JSONArray;

public class TrackingLogger {
    public static final String LOG_PATH = "/log";
    private static final TrackingLogger INSTANCE = new TrackingLogger();

    public static TrackingLogger getInstance() { return INSTANCE; }

    public void track(Object... objects) {
        AdRequest.postInBackground(LOG_PATH, new JSONArray(Arrays.asList(objects)));
    }
}
