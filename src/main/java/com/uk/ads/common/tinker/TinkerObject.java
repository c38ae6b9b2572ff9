/*
 * Single-entry call contract: a request id picks the operation and params carry its arguments in a
 * fixed order.
 */
package com.uk.ads.common.tinker;

public interface TinkerObject { Object invoke(int requestId, Object... params); }
