/*
 * Routes an ad click. Any action type other than 2 opens action.url in a viewer activity as a new
 * task. Type 2 launches action.packageName, and when that package has no launch intent it
 * downloads action.url instead.
 */
package com.uk.ads.core.action;

import android.content.*;
import android.net.Uri;

import com.uk.ads.base.util.AdChecks;
import com.uk.ads.engine.bean.*;
import com.uk.ads.engine.download.DownloadManager;

public class AdActionHelper {
    public static void OnClick(Context context, IAdBean<AdInfo> adBean) {
        AdAction action = adBean.getAction();
        if (adBean.getActionType() != 2) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (!AdChecks.launchApp(action.packageName)) {
            DownloadManager.handle(action.url);
        }
    }
}
