/*
 * Downloads a URL on a new thread into download/ under the app's files directory, naming the file
 * after the URL's last path segment; failures are only logged. The first vararg must be the URL
 * string.
 */
package com.uk.ads.engine.download;

import android.net.Uri;

import com.uk.ads.base.context.AppContext;
import com.uk.ads.base.util.Logger;
import com.uk.ads.engine.request.AdRequest;

import java.io.*;
import java.net.URL;

public class DownloadManager {
    public static void handle(Object... objects) {
        String url = (String) objects[0];
        File file = new File(AppContext.getContext().getFilesDir(), "download/" + Uri.parse(url).getLastPathSegment());
        new Thread(() -> {
            // Creates the download directory on first use. An existing file with the same name is
            // overwritten.
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                AdRequest.copy(in, out);
            } catch (Exception e) {
                Logger.error(url + ": " + e);
            }
        }).start();
    }
}
