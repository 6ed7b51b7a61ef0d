/* Stand-in for GSYVideoPlayer's standard player (the library is not served and no video is decoded
   here): shows the cover view it is given; starting playback is accepted but nothing plays, so the
   changeUiTo* hooks are left for subclasses and never fired by the player itself. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    private FrameLayout thumbContainer;
    private boolean touchWidget;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    /**
     * Empty here, as are clickStartIcon and onVideoPause; in the library these start, toggle and
     * pause playback.
     */
    public void startPlayLogic() {
    }

    public void clickStartIcon() {
    }

    public void onVideoPause() {
    }

    protected void touchDoubleUp() {
    }

    protected void changeUiToNormal() {
    }

    protected void changeUiToPreparingShow() {
    }

    protected void changeUiToPlayingShow() {
    }

    protected void changeUiToPlayingBufferingShow() {
    }

    protected void changeUiToError() {
    }
}
