/*
 * Null-safe handle on an ad view's video player: before setPlayer, isPlaying is false and start
 * and pause do nothing.
 */
package com.uk.ads.common.view;

import com.uk.ads.common.video.OttoVideoPlayer;

public class VideoSetting {
    private OttoVideoPlayer player;

    public void setPlayer(OttoVideoPlayer player) { this.player = player; }
    public boolean isPlaying() { return player != null && player.isPlaying(); }
    public void start() { if (player != null) player.start(); }
    public void pause() { if (player != null) player.pause(); }
}
