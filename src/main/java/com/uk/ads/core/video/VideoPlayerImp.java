/*
 * MediaPlayer-backed OttoVideoPlayer that renders into a SurfaceView it adds to a parent. Calls
 * are expected in the order into, setters, prepare, then start or pause. Preparation is
 * asynchronous, so a start before it completes only sets playWhenReady, and the prepared callback
 * then starts playback. Surface creation binds the display; surface destruction stops updates,
 * releases the player and reports exit, after which start does nothing.
 */
package com.uk.ads.core.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.view.*;

import com.uk.ads.common.video.*;

import java.io.IOException;

public class VideoPlayerImp implements OttoVideoPlayer, SurfaceHolder.Callback {
    private final Activity activity;
    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An empty default listener, so callbacks need no null checks before setOttoVideoListener.
     */
    private OttoVideoListener listener = new OttoVideoListener() {};
    private Uri uri;
    private Runnable update;
    /**
     * started separates the first start, which reports onVideoPlayStart, from resumes, which
     * report onVideoPlayConti.
     */
    private boolean playWhenReady, prepared, started;
    /**
     * The latest buffering percentage, 0 to 100, from MediaPlayer buffering updates.
     */
    private int bufferedPercent;

    public VideoPlayerImp(Activity activity) { this.activity = activity; }

    @Override
    public OttoVideoPlayer into(ViewGroup parent) {
        SurfaceView view = new SurfaceView(activity);
        view.getHolder().addCallback(this);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override public OttoVideoPlayer setUri(Uri uri) { this.uri = uri; return this; }
    @Override public OttoVideoPlayer setPlayWhenReady(boolean play) { playWhenReady = play; return this; }
    @Override public OttoVideoPlayer setOttoVideoListener(OttoVideoListener l) { listener = l; return this; }

    @Override
    public void prepare() throws IOException {
        player.setDataSource(activity, uri);
        // Listeners are set before prepareAsync, so the prepared and error events cannot be
        // missed.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) start();
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        player.setOnCompletionListener(mp -> listener.onVideoPlayComplete());
        player.setOnErrorListener((mp, what, extra) -> {
            listener.onVideoPlayError(what, "video error " + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        player.prepareAsync();
    }

    @Override public long getDuration() { return player.getDuration(); }

    @Override
    public void setUpdateUIListener(OttoVideoUpdateUIListener updateListener, long intervalMs) {
        // Drops any previous update loop, so at most one loop runs.
        handler.removeCallbacks(update);
        update = () -> {
            // Buffered position is the duration scaled by percent: 3000 ms at 50 gives 1500.
            // Before preparation the loop keeps rescheduling but reports nothing.
            if (prepared) updateListener.onUpdate(player.getCurrentPosition(), getDuration(), getDuration() * bufferedPercent / 100, isPlaying());
            handler.postDelayed(update, intervalMs);
        };
        handler.post(update);
    }

    @Override public boolean isPlaying() { return prepared && player.isPlaying(); }

    @Override
    public void start() {
        // Recorded even when not prepared, so the prepared callback starts playback.
        playWhenReady = true;
        if (!prepared) return;
        player.start();
        if (started) listener.onVideoPlayConti();
        else listener.onVideoPlayStart();
        started = true;
    }

    /**
     * Pausing when not playing is a no-op and fires no callback.
     */
    @Override public void pause() { if (!isPlaying()) return; player.pause(); listener.onVideoPlayPause(); }
    @Override public void surfaceCreated(SurfaceHolder holder) { player.setDisplay(holder); }
    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the update loop before release, so it no longer queries the player.
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        player.release();
        listener.onVideoPlayExit();
    }
}
