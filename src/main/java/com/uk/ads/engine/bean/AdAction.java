/*
 * Click action parsed from an ad's action JSON. The opt getters default the strings to non-null
 * values and versionCode to 0, while a missing extra stays null.
 */
package com.uk.ads.engine.bean;

import org.json.JSONObject;

public class AdAction {
    public final JSONObject extra;
    public final String packageName;
    public final int versionCode;
    public final String url;

    AdAction(JSONObject json) {
        extra = json.optJSONObject("extra");
        packageName = json.optString("packageName");
        versionCode = json.optInt("versionCode");
        url = json.optString("url");
    }
}
