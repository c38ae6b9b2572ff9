/*
 * Callback that receives an action type number, an optional JSON extra and the native ad it
 * concerns.
 */
package com.uk.ads.common.engine.base;

import com.uk.ads.common.nati.OttoNativeAd;

import org.json.JSONObject;

public interface ActionCallBack { void onAction(int actionType, JSONObject extra, OttoNativeAd ad); }
