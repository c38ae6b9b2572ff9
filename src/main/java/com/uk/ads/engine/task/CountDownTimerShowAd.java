/*
 * One-shot main-thread timer that calls onAdShow after duration ms; start replaces any pending
 * run. Type 0 takes AdConfig.imageShowTime, and other types stay at 0 unless setDuration is called
 * before start.
 */
package com.uk.ads.engine.task;

import android.os.*;

import com.uk.ads.engine.config.AdConfig;

public class CountDownTimerShowAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownCallBack callBack;
    private long duration;

    public CountDownTimerShowAd(int adType, CountDownCallBack callBack) {
        this.callBack = callBack;
        if (adType == 0) duration = AdConfig.imageShowTime;
    }

    public void setDuration(long ms) { duration = ms; }
    public void start() { cancel(); handler.postDelayed(callBack::onAdShow, duration); }
    public void cancel() { handler.removeCallbacksAndMessages(null); }

    public interface CountDownCallBack { void onAdShow(); }
}
