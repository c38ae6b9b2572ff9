/*
 * Ad bean over the raw served JSON. The action is parsed once at construction, and an absent
 * action object gives an AdAction of defaults. Key, action type and click interval are read from
 * the JSON on every call and default to 0 or an empty string.
 */
package com.uk.ads.engine.bean;

import org.json.JSONObject;

public class AdInfo implements IAdBean<AdInfo> {
    private final JSONObject json;
    private final AdAction action;

    public AdInfo(JSONObject json) {
        this.json = json;
        JSONObject actionJson = json.optJSONObject("action");
        action = new AdAction(actionJson == null ? new JSONObject() : actionJson);
    }

    @Override public JSONObject getAdInfo() { return json; }
    @Override public AdInfo getIAdBean() { return this; }
    @Override public String getKey() { return json.optString("key"); }
    @Override public int getActionType() { return json.optInt("actionType"); }
    @Override public AdAction getAction() { return action; }
    public long getClickInterval() { return json.optLong("clickInterval"); }
}
