/*
 * Races a NativeAdLoader against a main-thread timeout and delivers exactly one result. Whichever
 * of timeout, success or failure calls finish first wins, and later ones are dropped. A success is
 * trimmed to at most adShowCount ads.
 */
package com.uk.ads.core.splash;

import android.os.*;

import com.uk.ads.common.nati.*;
import com.uk.ads.common.tinker.TinkerObjectProxy;
import com.uk.ads.core.ad.NativeAdLoader;
import com.uk.ads.engine.request.AdRequest;

import java.util.*;

public class SplashAdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;

    public SplashAdLoader(AdRequest[] requests, int adShowCount, long timeoutMs, OttoAdLoaderListener<TinkerObjectProxy> listener) {
        handler.postDelayed(() -> {
            if (finish()) listener.onAdLoadFailed(800004, "timeout");
        }, timeoutMs);
        new NativeAdLoader(requests, new OttoAdLoaderListener<OttoNativeAd>() {
            @Override
            public void onAdLoadSuccess(List<OttoNativeAd> ads) {
                // Copies the sublist into a new list. For example, adShowCount 1 with three served
                // ads delivers a one-element list.
                if (finish()) listener.onAdLoadSuccess(new ArrayList<>(ads.subList(0, Math.min(adShowCount, ads.size()))));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                if (finish()) listener.onAdLoadFailed(errorCode, errorMessage);
            }
        }).loadAds();
    }

    /**
     * Clears the pending timeout, then returns true only on the first call: while done is false
     * the assignment runs and yields true, and afterwards the && short-circuits to false.
     */
    private boolean finish() { handler.removeCallbacksAndMessages(null); return !done && (done = true); }
}
