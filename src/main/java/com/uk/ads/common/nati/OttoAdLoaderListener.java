/*
 * Load result callback: either the list of loaded ads or an error code with a message.
 */
package com.uk.ads.common.nati;

import java.util.List;

public interface OttoAdLoaderListener<T> {
    void onAdLoadSuccess(List<T> ads);
    void onAdLoadFailed(int errorCode, String errorMessage);
}
