/*
 * HTTP client for the ad server. Each call POSTs a body's text to serverUrl plus a path, with
 * appKey and testAd headers, and returns the response as a UTF-8 string. send requests ads at /ad
 * and parses the reply as a JSON array. postInBackground fires and forgets on a new thread, only
 * logging IO failures.
 */
package com.uk.ads.engine.request;

import com.uk.ads.base.util.Logger;
import com.uk.ads.core.tinker.SdkManager;
import com.uk.ads.engine.config.AdConfig;
import com.uk.ads.engine.env.SdkEnv;

import java.io.*;
import java.net.*;
import java.util.Map;

import org.json.*;

public class AdRequest {
    private final JSONObject json;

    public AdRequest(JSONObject json) { this.json = json; }

    public AdRequest(String seatId, int type, JSONArray data) {
        // Map.of rejects null values, so seatId and data must be non-null.
        this(new JSONObject(Map.of("seatId", seatId, "type", type, "data", data)));
    }

    public JSONArray send() throws Exception { return new JSONArray(post("/ad", json)); }

    public static String post(String path, Object body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AdConfig.serverUrl + path).openConnection();
        c.setDoOutput(true);
        // Header values are read on each call, so changes to SdkEnv or SdkManager apply to the
        // next request.
        c.setRequestProperty("appKey", SdkEnv.appKey);
        c.setRequestProperty("testAd", String.valueOf(SdkManager.getInstance().isTestAd()));
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        // HttpURLConnection throws on error statuses here, so callers get an exception rather than
        // an error body.
        copy(c.getInputStream(), response);
        return response.toString("UTF-8");
    }

    public static void postInBackground(String path, Object body) {
        new Thread(() -> {
            try {
                post(path, body);
            } catch (IOException e) {
                Logger.error(path + ": " + e);
            }
        }).start();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Copies until end of stream. Neither stream is closed here; the callers own them.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }
}
