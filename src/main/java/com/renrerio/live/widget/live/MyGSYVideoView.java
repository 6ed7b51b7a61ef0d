/*
 * Extends the GSY standard player to play a live stream URL, show a loading animation while
 * preparing or buffering, hide it once playback starts, and retry after errors.
 * changeUiToPreparingShow queues a custom P2P notification to the account in fangzhuYuxin that
 * goes out after 20 seconds unless changeUiToPlayingShow has cleared every pending task on the
 * shared handler first. changeUiToError queues a replay of the stored URL after 10 seconds through
 * the same handler. The animation view and drawable are set from outside, and both must be
 * non-null for any show or hide to take effect.
 */
package com.renrerio.live.widget.live;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.renrerio.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyGSYVideoView extends StandardGSYVideoPlayer {

    private View anim_view;

    /**
     * 播放器中的加载动画
     */
    public View getView() {
        return anim_view;
    }

    public void setView(View anim_view) {
        this.anim_view = anim_view;
    }

    /**
     * 视频加载进度的动画
     */
    private AnimationDrawable mLoadLiveAnim;

    public AnimationDrawable getmLoadLiveAnim() {
        return mLoadLiveAnim;
    }


    public void setmLoadLiveAnim(AnimationDrawable mLoadLiveAnim) {
        this.mLoadLiveAnim = mLoadLiveAnim;
    }

    /**
     * Created on the constructing thread's looper and holds the delayed notice and retry tasks.
     * Replacing it with setHandler puts tasks already posted on the old handler out of reach of
     * removeCallbacksAndMessages here.
     */
    private Handler handler = new Handler();

    /**
     * Overrides View.getHandler so callers get this handler rather than the one from the view's
     * window attachment.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    public MyGSYVideoView(Context context) {
        super(context);
    }

    public MyGSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGSYVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void touchDoubleUp() {
        //不需要双击暂停
    }


    /**
     * 房主yuxinid
     */
    private String fangzhuYuxin;

    public String getFangzhuYuxin() {
        return fangzhuYuxin;
    }

    public void setFangzhuYuxin(String fangzhuYuxin) {
        this.fangzhuYuxin = fangzhuYuxin;
    }


    private String playUrl;


    /**
     * Restarts playback on a new URL; an empty or null URL is ignored and the current stream keeps
     * playing.
     */
    public void playUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        try {
            // Stopping the shared player throws IllegalStateException when it is not in a
            // stoppable state; that is swallowed so the restart continues.
            GSYVideoManager.instance().getMediaPlayer().stop();
        } catch (IllegalStateException e) {

        }
        // The callback is cleared and all players are released before setUp so the new source
        // starts from a fresh player.
        this.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
        // Stored so the error retry can replay the same URL.
        playUrl = url;
        this.setUp(playUrl, false, "");
        this.clickStartIcon();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    }

    //这只播放器加载效果
    @Override
    public void changeUiToNormal() {
        Log.i("kmt>>>", "播放器初始化正常");

        if (anim_view != null && mLoadLiveAnim != null) {
            mLoadLiveAnim.start();
            anim_view.setVisibility(VISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.videolive_layout_standard;
    }

    @Override
    public void changeUiToPreparingShow() {
        Log.i("kmt>>>", "准备播放中");
        if (anim_view != null && mLoadLiveAnim != null) {
            mLoadLiveAnim.start();
            anim_view.setVisibility(VISIBLE);
        }

        // Cancelled in changeUiToPlayingShow, so the notice is sent only if playback has not begun
        // 20 seconds after preparing starts; nothing is sent when no account is set. Its body
        // holds code a02 and extendParameters.flag 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(fangzhuYuxin))
                    return;
                CustomNotification notification = new CustomNotification();
                notification.setSessionId(fangzhuYuxin);
                notification.setContent(buildNotificationContent(1));
                notification.setSessionType(SessionTypeEnum.P2P);
                NIMClient.getService(MsgService.class).sendCustomNotification(notification);
            }
        }, 1000 * 20);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void changeUiToPlayingShow() {
        Log.i("kmt>>>", "播放中");
        if (anim_view != null && mLoadLiveAnim != null) {
            mLoadLiveAnim.stop();
            anim_view.setVisibility(GONE);
        }
        // Clears every pending task on this handler, cancelling both the preparing notice and any
        // queued error retry.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        Log.i("kmt>>>", "缓冲中");
        if (anim_view != null && mLoadLiveAnim != null) {
            mLoadLiveAnim.start();
            anim_view.setVisibility(VISIBLE);
        }
    }

    @Override
    public void changeUiToError() {
        Log.i("kmt>>>", "错误");
        // Retries after 10 seconds; if the new attempt fails and this method runs again, another
        // retry is queued, so attempts repeat until playback starts or the pending task is
        // cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    GSYVideoManager.instance().getMediaPlayer().stop();
                } catch (IllegalStateException e) {

                }
                playUrl(playUrl);
            }
        }, 1000 * 10);

    }


    /**
     * Lets outside code show or hide the loading animation directly, with the same null checks as
     * the UI callbacks.
     */
    public void setAnimAndVisibility(boolean isOpen) {
        if (isOpen) {
            if (anim_view != null && mLoadLiveAnim != null) {
                mLoadLiveAnim.start();
                anim_view.setVisibility(VISIBLE);
            }
        } else {
            if (anim_view != null && mLoadLiveAnim != null) {
                mLoadLiveAnim.stop();
                anim_view.setVisibility(GONE);
            }
        }

    }


    /**
     * Builds the JSON notification body with code a02 and the given state nested under
     * extendParameters as flag.
     */
    private String buildNotificationContent(int state) {

        Map content = new HashMap();
        content.put("code", "a02");
        Map extendParameters = new HashMap();
        extendParameters.put("flag", state);
        content.put("extendParameters", extendParameters);

        Log.i("kmt>>>", new JSONObject(content).toString());
        return new JSONObject(content).toString();
    }

}
