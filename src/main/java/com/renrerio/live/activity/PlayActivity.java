/*
 * Plays back a recorded stream passed in by intent, or shows a dialog and closes when no URL was
 * given. onCreate reads the extras, then initVideoPlayer configures the player with two quality
 * entries, a thumbnail, and fullscreen and back handlers. startPlayback then either starts at once
 * or waits for the shared-element enter transition to finish. orientationUtils is created only
 * when a URL exists, so onDestroy and onBackPressed check it for null. Back first leaves landscape
 * fullscreen, then releases all players before the activity closes.
 */
package com.renrerio.live.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.listener.TransitionEndListener;
import com.renrerio.live.model.SwitchVideoModel;
import com.renrerio.live.widget.video.SampleVideo;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity {

    /**
     * Set from the "TRANSITION" extra and always used together with a Lollipop version check, so
     * older devices take the plain start and finish paths.
     */
    private boolean useTransition;
    private String recordUrl;
    private String roomName;
    /**
     * Is -1 when the caller sent no "recordId" extra, and is handed to the player unchanged.
     */
    private int recordId;
    OrientationUtils orientationUtils;
    @BindView(R.id.video_player)
    SampleVideo videoPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        useTransition = getIntent().getBooleanExtra("TRANSITION", false);
        recordUrl = getIntent().getStringExtra("recordUrl");
        roomName = getIntent().getStringExtra("roomName");
        recordId = getIntent().getIntExtra("recordId", -1);
        initVideoPlayer();
    }

    /**
     * Every path either ends in startPlayback or in a dialog whose only button finishes the
     * activity.
     */
    private void initVideoPlayer() {
        //回放地址为空时提示并关闭页面
        if (TextUtils.isEmpty(recordUrl)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.warning);
            builder.setTitle("暂无回放");
            builder.setMessage("回放正在生成中，请稍后再来。");
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.show();
            // Returning here skips all player setup, so orientationUtils stays null and playback
            // is never started.
            return;
        }
        // Both entries carry the same recordUrl and differ only in their labels, so switching
        // quality plays the same source.
        SwitchVideoModel normalModel = new SwitchVideoModel("普通", recordUrl);
        SwitchVideoModel clearModel = new SwitchVideoModel("清晰", recordUrl);
        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(normalModel);
        list.add(clearModel);
        videoPlayer.setRecordId(recordId);
        videoPlayer.setUpWithSwitchList(list, true, roomName);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.default_photo);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Built after setUp so it wraps the configured player; the fullscreen button then rotates
        // the screen through resolveByClick.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onDestroy() {
        super.onDestroy();
        // Null when the URL was empty and setup was skipped.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The click goes through resolveByClick and rotates back to portrait; returning keeps
            // the activity open.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        videoPlayer.setStandardVideoAllCallBack(null);
        // The callback is cleared first so the player reports nothing while every player instance
        // is released.
        GSYVideoPlayer.releaseAllVideos();
        // With a transition on Lollipop or later, super.onBackPressed runs the reverse
        // shared-element animation; otherwise the activity finishes after 500 ms with a fade.
        if (useTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }
    private void startPlayback() {

        if (useTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Entry is postponed, the player gets the name "IMG_TRANSITION" to match the caller's
            // shared element, and the end listener is registered before the transition is allowed
            // to start.
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, "IMG_TRANSITION");
            playAfterSharedElementTransition();
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Holds the window's shared-element enter transition once playAfterSharedElementTransition has
     * read it.
     */
    private Transition sharedElementTransition;

    //共享元素动画结束后开始播放
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean playAfterSharedElementTransition() {
        boolean willTransition = false;

        sharedElementTransition = getWindow().getSharedElementEnterTransition();
        if (sharedElementTransition != null) {
            sharedElementTransition.addListener(new TransitionEndListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            willTransition = true;
        }
        return willTransition;
    }
}
