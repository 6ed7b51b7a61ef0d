/* Stand-in for GSYVideoPlayer's base player view (the library is not served): the frame every player
   builds from its layout. */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getLayoutId();
}
