/*
 * Reads another installed package's version code through AdChecks.packageInfo, giving -1 whenever
 * that lookup returns null.
 */
package com.uk.ads.base.app;

import android.content.pm.PackageInfo;

import com.uk.ads.base.util.AdChecks;

public class AdMetrics {
    public static int getVersionCode(String pkg) {
        PackageInfo info = AdChecks.packageInfo(pkg);
        return info == null ? -1 : info.versionCode;
    }
}
