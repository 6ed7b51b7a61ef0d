package com.renrerio.live.widget.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.netease.nimlib.sdk.avchat.model.AVChatTextureViewRenderer;

/**
 * Introduction: 圆角裁剪View
 */
public class MyVideoChatRender extends AVChatTextureViewRenderer {

    public MyVideoChatRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoChatRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        Path path = new Path();
        // Clips to a rounded rectangle of the view's size with 15 px corner radii. The clip
        // intersects any earlier clip before the foreground is drawn.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), 15, 15, Path.Direction.CCW);
        canvas.clipPath(path);

        super.onDrawForeground(canvas);
    }
}
