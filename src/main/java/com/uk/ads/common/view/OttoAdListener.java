/*
 * Display lifecycle callbacks for an ad shown in an OttoAdView: shown, clicked, failed with a code
 * and message, and dismissed.
 */
package com.uk.ads.common.view;

public interface OttoAdListener {
    void onAdShowed();
    void onAdClicked();
    void onAdFailed(int errorCode, String errorMessage);
    void onAdDismiss();
}
