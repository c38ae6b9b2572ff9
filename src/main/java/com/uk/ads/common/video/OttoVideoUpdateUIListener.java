/*
 * Periodic progress callback carrying position, duration and buffered position in milliseconds,
 * plus whether playback is running.
 */
package com.uk.ads.common.video;

public interface OttoVideoUpdateUIListener { void onUpdate(long currentTimeMills, long totalDuration, long bufferLocation, boolean isPlaying); }
