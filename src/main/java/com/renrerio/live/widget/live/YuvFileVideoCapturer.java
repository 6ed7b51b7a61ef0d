/*
 * Feeds raw I420 frames from a local file to the AVChat external-capture observer. The constructor
 * checks the path, opens the file and checks that its size fits the format. onStart creates a
 * reader thread whose self-reposting runnable reads one frame-sized chunk every frameIntervalMs
 * while running is set, looping back to the file start at the end. pauseReading and resumeReading
 * only toggle running, so the thread keeps ticking; onStop quits its looper and closes the
 * channel.
 */
package com.renrerio.live.widget.live;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.avchat.model.AVChatExternalVideoCapturer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class YuvFileVideoCapturer extends AVChatExternalVideoCapturer {
    private FileChannel fileChannel;

    private final int width;
    private final int height;
    private final int rotation;
    private final boolean mirrored;

    /**
     * Gates frame reads; while it is false the reader loop keeps rescheduling itself without
     * reading.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private FileInputStream fileInputStream;
    private Handler readerHandler;

    private int frameCount = 0;
    private int fps = 15; // default fps
    /**
     * Default for about 15 fps; the constructor replaces it with 1000 / fps using integer
     * division, e.g. 25 fps gives 40 ms and 30 fps gives 33.
     */
    private int frameIntervalMs = 66; // 每帧间隔(ms)
    /**
     * Byte position of the next read; it advances by the bytes read and resets to 0 at the end of
     * the file.
     */
    private long readOffset;
    private ByteBuffer frameBuffer;
    private long fileSize;

    /**
     * @param path     YUV(I420)格式文件路径
     * @param width    原始序列宽
     * @param height   原始序列高
     * @param fps      原始序列帧速率(每秒抽取并编码的帧数)
     * @param rotation 采集角度
     * @param mirrored 是否镜像处理
     */
    public YuvFileVideoCapturer(String path, int width, int height, int fps, int rotation, boolean mirrored) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("傻吊，路径都没传");
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            throw new IllegalArgumentException("Illegal yuv file!");
        }

        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.mirrored = mirrored;

        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A non-positive fps keeps the 15 fps default and the 66 ms interval.
        if (fps > 0) {
            this.fps = fps;
            frameIntervalMs = 1000 / this.fps;
        }

        openFile(); // 打开文件(YUV文件)
    }

    private void openFile() {
        fileChannel = fileInputStream.getChannel();
        try {
            long size = fileChannel.size();//本地视频文件的大小
            // An I420 pixel averages 12 bits, so size × 8 must be divisible by 12, that is, the
            // size must be a multiple of 3 bytes. Otherwise fileChannel is left null, which makes
            // onStart refuse to run.
            if ((size * 8) % 12 != 0) {
                Log.e("YUVFileVideoCapturer", "check I420 format failed, please check file!");
                fileInputStream.close();
                fileInputStream = null;
                fileChannel = null;
            } else {
                // One frame is width × height luma bytes plus two quarter-size chroma planes, e.g.
                // 640 × 480 gives 460800 bytes.
                frameBuffer = ByteBuffer.allocateDirect(width * height * 3 / 2);//分配一帧I420数据大小的堆外内存
                fileSize = size;  // 本地视频的文件的大小
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fileChannel == null) {
            Log.e("YUVFileVideoCapturer", "cannot start");
            return;
        }
        // The thread is created only while readerHandler is null, so a repeated onStart does
        // nothing. The runnable reposts under the object lock, which stopReaderThread also holds,
        // so it stops reposting once the handler is cleared.
        if (readerHandler == null) {
            HandlerThread handlerThread = new HandlerThread("yuv-file-reader");
            handlerThread.start();
            readerHandler = new Handler(handlerThread.getLooper());
            readerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (running.get()) {
                        readFrame();
                    }
                    synchronized (YuvFileVideoCapturer.this) {
                        if (readerHandler != null) {
                            readerHandler.postDelayed(this, frameIntervalMs);
                        }
                    }
                }
            });
            resumeReading();
        }
    }

    protected void readFrame() {
        ((Buffer) frameBuffer).clear(); // 清除缓冲区           //一帧一帧读取
        // If the read throws, read stays 0, the offset does not move and no frame is delivered on
        // this tick.
        int read = 0;
        try {
            // A positional read at readOffset, so the channel's own position is not used; a short
            // read at the end of the file yields less than a full frame.
            read = fileChannel.read(frameBuffer, readOffset);//读取通道的数据到缓冲区
        } catch (IOException e) {
            e.printStackTrace();
        }

        ((Buffer) frameBuffer).flip();

        readOffset += read;
        // When the file holds whole frames, readOffset equals fileSize after the last one and
        // wraps to 0, so the file plays in a loop.
        if (readOffset >= fileSize) { // 读到文件末尾后从头开始循环读取
            readOffset = 0;
        }

        AVChatExternalVideoCapturer.Observer observer = getObserver();
        if (observer == null) {
            return;
        }
        if (read > 0) {
            frameCount++;

            // onCapturerStarted is reported once, together with the first delivered frame.
            if (frameCount == 1) {
                observer.onCapturerStarted(true);
            }
            observer.onByteBufferFrameCaptured(frameBuffer.array(), read, width, height,
                    rotation, fps, 1, SystemClock.elapsedRealtime(), mirrored);
        }
    }

    public void resumeReading() {
        if (running.compareAndSet(false, true)) {
            Log.i("YUVFileVideoCapturer", "resumed");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reads are paused and the looper stopped before the channel is closed, so that later
        // ticks neither read nor reschedule.
        pauseReading();
        stopReaderThread();
        closeFile();
        Log.i("YUVFileVideoCapturer", "stopCapture, frame count: " + frameCount);
    }

    public void pauseReading() {
        if (running.compareAndSet(true, false)) {
            Log.i("YUVFileVideoCapturer", "paused");
        }
    }

    private synchronized void stopReaderThread() {
        if (readerHandler != null) {
            // quit drops pending messages, so the next scheduled tick does not run; clearing the
            // handler under the lock also keeps a tick that is already running from reposting.
            readerHandler.getLooper().quit();
            readerHandler = null;
        }
    }

    private void closeFile() {
        if (fileChannel != null) {
            try {
                fileChannel.close();
                fileChannel = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
