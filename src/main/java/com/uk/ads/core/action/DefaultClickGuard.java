/*
 * Per-key click throttle that keeps the time of the last accepted click in a map. A blocked click
 * leaves that time unchanged, so with a 1000 ms interval, clicks at 0, 400 and 1000 ms are
 * accepted, blocked and accepted.
 */
package com.uk.ads.core.action;

import android.os.SystemClock;

import java.util.*;

public class DefaultClickGuard implements ClickGuard {
    private final Map<String, Long> lastClicks = new HashMap<>();

    @Override
    public boolean isBlocked(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(key);
        if (last != null && now - last < intervalMs) return true;
        lastClicks.put(key, now);
        return false;
    }
}
