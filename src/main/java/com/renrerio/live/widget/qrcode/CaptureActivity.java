/*
 * Opens the camera when the preview surface appears and shows its frames turned 90 degrees. It
 * then asks for one preview frame at a time. Each frame is decoded on a single background thread,
 * and the outcome is posted back to the main thread. The scanning flag gates this loop. A failed
 * decode asks for the next frame. A success clears the flag and calls onScanResult, and
 * restartScan sets the flag again. releaseCamera, run when the surface goes away or the screen is
 * destroyed, clears the flag and frees the camera, so late decode results are dropped.
 */
package com.renrerio.live.widget.qrcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR code scanner: the camera preview is decoded frame by frame with zxing until a code is read,
 * which is handed to onScanResult; scanning stops then until restartScan. rootView is the screen's
 * root view.
 */
public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    protected View rootView;
    private Camera camera;
    /**
     * Read and written only on the main thread. While it is false, frames and finished decodes are
     * ignored.
     */
    private boolean scanning;
    /**
     * Used only inside decode, which runs on the single decoder thread, so decodeWithState and
     * reset never overlap.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * One thread means frames are decoded one after another in the order they were queued.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        rootView = findViewById(android.R.id.content);
        SurfaceView preview = (SurfaceView) findViewById(R.id.sv_preview);
        preview.getHolder().addCallback(this);
    }

    /**
     * Called on the main thread with the text of the code read.
     */
    protected abstract void onScanResult(String result);

    /**
     * Looks for a code again, e.g. after an unusable result.
     */
    protected void restartScan() {
        // The flag is set before any frame is asked for, so the first frame's result is not
        // dropped.
        scanning = true;
        // Before the camera is open only the flag is set; surfaceCreated calls this again once a
        // preview is running.
        if (camera != null) {
            // A one-shot callback delivers a single frame and then unregisters, so every attempt
            // must ask for the next frame itself.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates only what is shown on screen; the bytes passed to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            restartScan();
        } catch (Exception e) {
            // Any failure leaves camera null, so restartScan and releaseCamera skip it later.
            camera = null;
            ToastUtil.showShort("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Frames that arrive after a result, or after release, are not decoded.
        if (!scanning || data == null) {
            return;
        }
        // The preview size is read now on the calling thread, because the camera may be released
        // before the task runs.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked again because releaseCamera may have cleared it
                        // while this frame was being decoded.
                        if (!scanning) {
                            return;
                        }
                        if (text == null) {
                            // No code in this frame, so the next frame is requested.
                            restartScan();
                        } else {
                            // Cleared before the callback so that no further frame is decoded
                            // until restartScan.
                            scanning = false;
                            onScanResult(text);
                        }
                    }
                });
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // The whole frame is the crop area, and only the first width*height bytes are read as
            // luminance. With the default NV21 preview format that is the Y plane, for example
            // 1280x720 gives 921600 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // No hints have been set, so the reader tries every format it supports by default.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Runs on success and failure alike, so no state is left over in the reader for the
            // next frame.
            reader.reset();
        }
    }

    private void releaseCamera() {
        // Cleared first so that decode results still queued on the main thread are dropped.
        scanning = false;
        if (camera != null) {
            // The camera is released at most once because it is set to null below.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        // Interrupts a running decode and discards queued frames; a result that still gets posted
        // finds scanning false.
        decoder.shutdownNow();
        super.onDestroy();
    }
}
