/*
 * Ad data accessors shared by beans; T is the concrete bean type that getIAdBean returns.
 */
package com.uk.ads.engine.bean;

import org.json.JSONObject;

public interface IAdBean<T> {
    JSONObject getAdInfo();
    T getIAdBean();
    String getKey();
    int getActionType();
    AdAction getAction();
}
