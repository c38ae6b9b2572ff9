/*
 * Receiving end of the OttoNativeAd proxy: unpacks request ids and positional params into calls on
 * a DefNativeAdAdapter.
 */
package com.uk.ads.core.ad;

import android.app.Activity;
import android.view.View;

import com.uk.ads.common.engine.base.ActionCallBack;
import com.uk.ads.common.nati.OttoNativeAd;
import com.uk.ads.common.tinker.TinkerObject;
import com.uk.ads.common.view.*;

public class NativeAd implements TinkerObject {
    private final DefNativeAdAdapter adapter;

    public NativeAd(DefNativeAdAdapter adapter) { this.adapter = adapter; }

    @Override
    public Object invoke(int requestId, Object... params) {
        // Only GET_CONTENT returns a value. Show and click return null, and an unknown id is
        // ignored.
        if (requestId == OttoNativeAd.GET_CONTENT) return adapter.getContent();
        if (requestId == OttoNativeAd.SHOW_AD) adapter.showAd((Activity) params[0], (OttoAdView) params[1], (OttoAdListener) params[2]);
        // The Integer casts match the ints autoboxed by OttoNativeAd.onAdClick. A null there would
        // fail on unboxing.
        if (requestId == OttoNativeAd.AD_CLICK) adapter.onAdClick((Activity) params[0], (View) params[1], (Integer) params[2], (ActionCallBack) params[3], (Integer) params[4]);
        return null;
    }
}
