/*
 * Rate-limit check: true means a click with this key came too soon after the last accepted one.
 */
package com.uk.ads.core.action;

public interface ClickGuard { boolean isBlocked(String key, long intervalMs); }
