/*
 * Public native ad handle that turns each typed call into an invoke on the wrapped TinkerObject,
 * tagged with one of three request ids. NativeAd dispatches on the id and casts params by
 * position, so the argument order here must match its casts. Only getContent returns a value, and
 * its result is cast to JSONObject.
 */
package com.uk.ads.common.nati;

import android.app.Activity;
import android.view.View;

import com.uk.ads.common.engine.base.ActionCallBack;
import com.uk.ads.common.tinker.*;
import com.uk.ads.common.view.*;

import org.json.JSONObject;

public class OttoNativeAd extends TinkerObjectProxy {
    public static final int SHOW_AD = 1;
    public static final int GET_CONTENT = 2;
    public static final int AD_CLICK = 3;

    public OttoNativeAd(TinkerObject target) { super(target); }

    public void showAd(Activity activity, OttoAdView adView, OttoAdListener adListener) {
        invoke(SHOW_AD, activity, adView, adListener);
    }

    public JSONObject getContent() { return (JSONObject) invoke(GET_CONTENT); }

    public void onAdClick(Activity activity, View view, int clickType, ActionCallBack actionCallBack, int position) {
        // clickType and position are autoboxed to Integer, which NativeAd casts back.
        invoke(AD_CLICK, activity, view, clickType, actionCallBack, position);
    }
}
