/*
 * Fetches ads for several placement requests on one background thread and reports once, on the
 * main thread. Each entry of a request's JSON reply becomes an AdInfo wrapped by UKNativeAdapter,
 * NativeAd and OttoNativeAd. All entries are collected in request order into one list.
 */
package com.uk.ads.core.ad;

import com.uk.ads.base.context.AppContext;
import com.uk.ads.base.util.Logger;
import com.uk.ads.common.nati.*;
import com.uk.ads.engine.bean.AdInfo;
import com.uk.ads.engine.request.AdRequest;

import java.util.*;

import org.json.JSONArray;

public class NativeAdLoader {
    private final AdRequest[] requests;
    private final OttoAdLoaderListener<OttoNativeAd> listener;

    public NativeAdLoader(AdRequest[] requests, OttoAdLoaderListener<OttoNativeAd> listener) {
        this.requests = requests;
        this.listener = listener;
    }

    public void loadAds() {
        // The listener is never called on this worker thread, because AppContext.post moves both
        // outcomes to the main looper.
        new Thread(() -> {
            try {
                List<OttoNativeAd> ads = new ArrayList<>();
                for (AdRequest request : requests) {
                    JSONArray served = request.send();
                    for (int i = 0; i < served.length(); i++) {
                        ads.add(new OttoNativeAd(new NativeAd(new UKNativeAdapter(new AdInfo(served.getJSONObject(i))))));
                    }
                }
                AppContext.post(() -> {
                    // Only an empty total fails, with 800000. For example, one request serving two
                    // ads and another serving none still succeeds with two ads.
                    if (ads.isEmpty()) listener.onAdLoadFailed(800000, "no ad");
                    else listener.onAdLoadSuccess(ads);
                });
            } catch (Exception e) {
                // Any exception, including one from a later request, discards the ads already
                // gathered and reports 800001 with the exception text.
                Logger.error(String.valueOf(e));
                AppContext.post(() -> listener.onAdLoadFailed(800001, String.valueOf(e)));
            }
        }).start();
    }
}
