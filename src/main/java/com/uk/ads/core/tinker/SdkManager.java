/*
 * Process-wide singleton that holds the test-ad flag and forwards init to AppContext. AdRequest
 * sends the flag as a header on every request, and init must run before any request or package
 * lookup.
 */
package com.uk.ads.core.tinker;

import android.content.Context;

import com.uk.ads.base.context.AppContext;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private boolean testAd;

    public static SdkManager getInstance() { return INSTANCE; }
    public void init(Context context) { AppContext.init(context); }
    public void setTestAd(boolean testAd) { this.testAd = testAd; }
    public boolean isTestAd() { return testAd; }
}
