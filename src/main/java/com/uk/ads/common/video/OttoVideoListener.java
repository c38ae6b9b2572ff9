/*
 * Playback event callbacks. Each one defaults to doing nothing, so implementers override only what
 * they need. VideoPlayerImp uses an empty instance until a listener is set.
 */
package com.uk.ads.common.video;

public interface OttoVideoListener {
    default void onVideoPlayError(int errorCode, String errorMessage) {}
    default void onVideoPlayStart() {}
    default void onVideoPlayPause() {}
    default void onVideoPlayConti() {}
    default void onVideoPlayExit() {}
    default void onVideoPlayComplete() {}
}
