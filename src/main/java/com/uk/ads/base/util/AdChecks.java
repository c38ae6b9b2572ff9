/*
 * Package-manager queries by package name, all made through the application context from
 * AppContext. packageInfo turns any lookup failure into null, and the installed and disabled
 * checks are built on it. launchApp starts the package's launch activity as a new task and returns
 * false when the package has no launch intent.
 */
package com.uk.ads.base.util;

import android.content.*;
import android.content.pm.PackageInfo;

import com.uk.ads.base.context.AppContext;

public class AdChecks {
    public static boolean isAppInstalled(String pkg) { return packageInfo(pkg) != null; }

    public static boolean launchApp(String pkg) {
        Context context = AppContext.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) return false;
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public static boolean isAppDisabled(String pkg) {
        PackageInfo info = packageInfo(pkg);
        // A package that is not installed counts as not disabled.
        return info != null && !info.applicationInfo.enabled;
    }

    public static PackageInfo packageInfo(String pkg) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
