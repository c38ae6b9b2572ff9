/*
 * Runnable base whose run only forwards to the subclass's hookRun.
 */
package com.uk.ads.base.context;

public abstract class ContextTask implements Runnable {
    @Override public void run() { hookRun(); }

    protected abstract void hookRun();
}
