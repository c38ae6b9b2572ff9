/*
 * Fluent builder for one tracking event JSON: event(n) starts it, withAd and withPosition add
 * fields, and send posts it to the log path on a new thread.
 */
package com.uk.ads.engine.log;

import com.uk.ads.engine.bean.IAdBean;
import com.uk.ads.engine.request.AdRequest;

import org.json.JSONObject;

public class EventLogger {
    private final JSONObject json = new JSONObject();

    public static EventLogger event(int event) { return new EventLogger().put("event", event); }
    public EventLogger withAd(IAdBean<?> ad) { return put("key", ad.getKey()); }
    public EventLogger withPosition(int position) { return put("position", position); }
    public void send() { AdRequest.postInBackground(TrackingLogger.LOG_PATH, json); }

    /**
     * Put failures are swallowed, so chaining never throws and the builder is always returned.
     */
    private EventLogger put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (Exception ignored) {
        }
        return this;
    }
}
