/* Stand-in for the NetEase NIM SDK's SurfaceView video renderer (the SDK is not served): a plain SurfaceView, no video is drawn. */
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {

    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }

    public AVChatSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
