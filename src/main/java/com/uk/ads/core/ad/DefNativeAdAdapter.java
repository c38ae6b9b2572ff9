/*
 * Base for native ad implementations. Subclasses supply content and display, while this class
 * turns show and video playback callbacks into tracking events that carry the ad key. onAdClick
 * does nothing unless it is overridden.
 */
package com.uk.ads.core.ad;

import android.app.Activity;
import android.view.View;

import com.uk.ads.common.engine.base.ActionCallBack;
import com.uk.ads.common.view.*;
import com.uk.ads.core.action.AdActionHelper;
import com.uk.ads.engine.bean.*;
import com.uk.ads.engine.log.EventLogger;

import org.json.JSONObject;

public abstract class DefNativeAdAdapter {
    private final IAdBean<AdInfo> adBean;

    public DefNativeAdAdapter(IAdBean<AdInfo> adBean, AdActionHelper actionHelper) { this.adBean = adBean; }

    public abstract JSONObject getContent();

    public abstract void showAd(Activity activity, OttoAdView adView, OttoAdListener adListener);

    public void onAdClick(Activity activity, View view, int clickType, ActionCallBack actionCallBack, int position) {}

    public void onAdShowed(View view) { log(20); }
    public void onVideoStart() { log(40); }
    public void onVideoPause() { log(41); }
    public void onVideoConti() { log(42); }
    public void onVideoExit() { log(43); }
    public void onVideoComplete() { log(44); }
    /**
     * Each call builds a fresh EventLogger whose send posts on a new thread, so these hooks return
     * at once. Events 20 and 40 to 44 tell the server which callback fired.
     */
    private void log(int event) { EventLogger.event(event).withAd(adBean).send(); }
}
