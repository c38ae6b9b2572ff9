/*
 * Fluent video player contract: the setters return the player, so into, setUri, setPlayWhenReady
 * and setOttoVideoListener chain before prepare. In VideoPlayerImp, prepare needs the uri already
 * set, and a start before preparation finishes is remembered rather than played.
 */
package com.uk.ads.common.video;

import android.net.Uri;
import android.view.ViewGroup;

import java.io.IOException;

public interface OttoVideoPlayer {
    OttoVideoPlayer into(ViewGroup parent);
    OttoVideoPlayer setUri(Uri uri);
    OttoVideoPlayer setPlayWhenReady(boolean playWhenReady);
    OttoVideoPlayer setOttoVideoListener(OttoVideoListener listener);
    void prepare() throws IOException;
    long getDuration();
    void setUpdateUIListener(OttoVideoUpdateUIListener listener, long intervalMs);
    boolean isPlaying();
    void start();
    void pause();
}
