/*
 * Stand-in for the NetEase NIM SDK's audio recorder (the SDK is not served; no microphone here):
 * a recording is an empty file in the cache dir that lasts from startRecord to completeRecord (or
 * to the maximum length, which completes it); the amplitude is always 0.
 */
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reachedMax = new Runnable() {
        @Override
        public void run() {
            callback.onRecordReachedMaxTime(maxSeconds);
            completeRecord(false);
        }
    };
    private File file;
    private long startedAt;

    public AudioRecorder(Context context, RecordType recordType, int maxSeconds, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxSeconds = maxSeconds;
        this.callback = callback;
    }

    public void startRecord() {
        if (file != null) {
            return;
        }
        final File started = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + recordType.getFileSuffix());
        try {
            started.createNewFile();
        } catch (IOException e) {
            handler.post(callback::onRecordFail);
            return;
        }
        file = started;
        startedAt = SystemClock.elapsedRealtime();
        handler.post(() -> {
            callback.onRecordReady();
            callback.onRecordStart(started, recordType);
        });
        if (maxSeconds > 0) {
            handler.postDelayed(reachedMax, maxSeconds * 1000L);
        }
    }

    /** Ends the recording: {@code cancel} drops the file, otherwise it is handed over with its length in ms. */
    public void completeRecord(boolean cancel) {
        if (file == null) {
            return;
        }
        handler.removeCallbacks(reachedMax);
        final File done = file;
        final long length = SystemClock.elapsedRealtime() - startedAt;
        file = null;
        if (cancel) {
            done.delete();
            handler.post(callback::onRecordCancel);
        } else {
            handler.post(() -> callback.onRecordSuccess(done, length, recordType));
        }
    }

    public int getCurrentRecordMaxAmplitude() {
        return 0;
    }
}
