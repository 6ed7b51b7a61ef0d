/*
 * Stand-in for the NetEase NIM SDK's audio player (the SDK is not served; no sound output here):
 * playing reports prepared and then completion, with nothing heard; stop before that interrupts.
 */
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudioPlayer {
    private final OnPlayListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            playing = false;
            listener.onCompletion();
        }
    };
    private boolean playing;

    public AudioPlayer(Context context, String path, OnPlayListener listener) {
        this.listener = listener;
    }

    /** Length in ms; unknown (0) without a decoder. */
    public long getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The context, path and stream type are all ignored here; the SDK's player plays the file at
     * path on that Android audio stream.
     */
    public void start(int audioStreamType) {
        if (playing) {
            return;
        }
        playing = true;
        handler.post(listener::onPrepared);
        handler.post(finish);
    }

    public void stop() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(finish);
            listener.onInterrupt();
        }
    }
}
