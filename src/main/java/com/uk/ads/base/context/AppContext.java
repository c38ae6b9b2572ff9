/*
 * Holds the application context in a static field and runs tasks on the main looper. init must run
 * before getContext, showToast or any AdChecks call, or they see null.
 */
package com.uk.ads.base.context;

import android.content.Context;
import android.os.*;
import android.widget.Toast;

public class AppContext {
    private static Context context;

    public static void init(Context c) { context = c.getApplicationContext(); }
    public static Context getContext() { return context; }
    public static void post(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }
    /**
     * The toast is built inside the posted task, so callers on any thread may use it.
     */
    public static void showToast(String text) { post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show()); }
}
