/*
 * Forwards every invoke unchanged to the wrapped target, so subclasses such as OttoNativeAd can
 * add typed methods on top of the raw id-based call.
 */
package com.uk.ads.common.tinker;

public class TinkerObjectProxy implements TinkerObject {
    private final TinkerObject target;

    public TinkerObjectProxy(TinkerObject target) { this.target = target; }
    @Override public Object invoke(int requestId, Object... params) { return target.invoke(requestId, params); }
}
