/*
 * Text countdown overlay. startTask shows the current count and decrements it once a second,
 * calling onFinish after it has shown 0. A restart clears any pending tick first, so only one
 * countdown runs.
 */
package com.uk.ads.core.view;

import android.content.Context;
import android.graphics.Color;
import android.os.*;
import android.view.Gravity;
import android.widget.TextView;

public class CountDownView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownCallBack callBack;
    private int secondsLeft;

    public CountDownView(Context context, CountDownCallBack callBack) {
        super(context);
        this.callBack = callBack;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
    }

    public void setAdShowTime(int seconds) { secondsLeft = seconds; }
    public void startTask() { clearTask(); tick(); }
    public void clearTask() { handler.removeCallbacksAndMessages(null); }

    private void tick() {
        setText(String.valueOf(secondsLeft));
        // Post-decrement: starting from 2 it shows 2, 1 and 0 one second apart, then finishes as 0
        // is shown, with secondsLeft left at -1. Restarting without setAdShowTime therefore
        // finishes immediately.
        if (secondsLeft-- > 0) handler.postDelayed(this::tick, 1000);
        else callBack.onFinish();
    }

    public interface CountDownCallBack { void onFinish(); }
}
