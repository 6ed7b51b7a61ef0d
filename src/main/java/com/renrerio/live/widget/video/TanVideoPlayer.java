/*
 * A JZVideoPlayerStandard with no changes. The two constructors let it be created in code and
 * inflated from XML layouts, where it behaves exactly like its parent class.
 */
package com.renrerio.live.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Video player of the company-video feed pages, JiaoZi's standard player with its thumbnail.
 */
public class TanVideoPlayer extends JZVideoPlayerStandard {

    public TanVideoPlayer(Context context) {
        super(context);
    }

    public TanVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
