/*
 * Plays a company's short video with its profile shown beneath it. onCreate calls initView, which
 * reads the company fields from intent extras, binds the views and calls showCompanyInfo; that
 * fills the profile and then calls initVideoPlayer. initVideoPlayer builds a one-entry source
 * list, configures the player and calls startPlayback. startPlayback either defers the start until
 * the shared-element enter transition ends or starts at once. onPause and onDestroy both detach
 * the player callbacks and release every GSY player.
 */
package com.renrerio.live.activity.recruit_square;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.listener.TransitionEndListener;
import com.renrerio.live.model.SwitchVideoModel;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.video.SampleVideo;

import java.util.ArrayList;
import java.util.List;

public class StudentLookCompanyVideo1Activity extends BaseActivity implements View.OnClickListener {
    private SampleVideo videoPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Playback waits for the shared-element transition only when this is true and the device runs
     * Lollipop or later; otherwise it starts immediately.
     */
    private boolean transitionEnabled;
    /**
     * Kept so the end listener can be attached to the window's enter transition.
     */
    private Transition sharedElementTransition;

    private ImageView headImageView;
    private TextView collectCountView;
    private TextView likeCountView;
    private TextView commentCountView;

    public ImageView companyLogoView;
    public TextView companyNameView;
    public TextView companyAddressView;
    public TextView companyScaleView;
    public TextView companyIndustryView;
    public TextView detailButton;

    /**
     * Fallback source, used only when the intent carries no non-empty video URL.
     */
    private String  defaultVideoUrl = "http://vod.sample-media.example/default-mix.flv";
    /**
     * These "" defaults are overwritten in initView by getStringExtra, which returns null for
     * missing extras.
     */
    private String videoUrl = "";
    private String logoUrl = "";
    private String companyName = "";
    private String scaleText = "";
    private String industryText = "";
    private String addressText = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_look_company_video1);
        initView();
    }

    private void initView() {
        titleTextView.setText("公司微视频");

        // A missing extra gives null here; initVideoPlayer's TextUtils.isEmpty check treats null
        // and "" the same way.
        videoUrl = getIntent().getStringExtra("video");
        logoUrl = getIntent().getStringExtra("logo");
        companyName = getIntent().getStringExtra("company");
        scaleText = getIntent().getStringExtra("scale");
        industryText = getIntent().getStringExtra("industry");
        addressText = getIntent().getStringExtra("address");

        videoPlayer = findViewById(R.id.video_player);
        companyLogoView = findViewById(R.id.company_logo);
        companyNameView = findViewById(R.id.company_name);
        companyAddressView = findViewById(R.id.company_address);
        companyScaleView = findViewById(R.id.company_scale);
        companyIndustryView = findViewById(R.id.company_industry);
        detailButton = findViewById(R.id.see_company_detail);
        headImageView = findViewById(R.id.iv_head);
        collectCountView = findViewById(R.id.tv_collect_num);
        likeCountView = findViewById(R.id.tv_like_num);
        commentCountView = findViewById(R.id.tv_comment);

        // All five views send their clicks to this activity's onClick, which switches on the view
        // id.
        detailButton.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        collectCountView.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        commentCountView.setOnClickListener(this);

        showCompanyInfo();
    }

    private void showCompanyInfo() {
        Glide.with(StudentLookCompanyVideo1Activity.this).load(logoUrl).into(companyLogoView);
        companyNameView.setText(companyName);
        companyAddressView.setText(addressText);
        companyScaleView.setText(scaleText);
        companyIndustryView.setText(industryText);

        initVideoPlayer();
    }

    /**
     * The head and collect views only show a toast. The detail button finishes this activity,
     * returning to the screen beneath it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                ToastUtil.showShort("头像");
                break;
            case R.id.tv_collect_num:
                ToastUtil.showShort("收藏");
                break;
            case R.id.see_company_detail:
                finish();
                break;
        }
    }

    private void initVideoPlayer() {

        List<SwitchVideoModel> list = new ArrayList<>();

        // For example, a video extra "v.mp4" gives one entry labelled "视频简历"; a null or empty
        // extra gives one entry labelled "清晰" with the default URL.
        if (!TextUtils.isEmpty(videoUrl)) {
            list.add(new SwitchVideoModel("视频简历", videoUrl));
        } else {
            list.add(new SwitchVideoModel("清晰", defaultVideoUrl));
        }

        videoPlayer.setUpWithSwitchList(list, true, "");

        // GSYVideoType.setShowType is a static setting, so full-screen scaling also applies to
        // other GSY players created later in the process.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);

        // A placeholder thumbnail, cropped to fill the player, is shown until playback draws
        // frames.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.default_photo);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OrientationUtils is bound to this player and switches the screen orientation
                // when the fullscreen button is tapped.
                orientationUtils.resolveByClick();
            }
        });

        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's own back button behaves like the system back key.
                onBackPressed();
            }
        });

        startPlayback();
    }

    private void startPlayback() {
        if (transitionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Entering the transition is postponed, the listener is added, and then the transition
            // is resumed, so the listener is registered before the transition can end.
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, "IMG_TRANSITION");
            //加载资源
            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            //加载资源
            videoPlayer.startPlayLogic();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        // Null when the window has no shared-element enter transition; the method then adds no
        // listener and returns false.
        sharedElementTransition = getWindow().getSharedElementEnterTransition();

        if (sharedElementTransition != null) {
            sharedElementTransition.addListener(new TransitionEndListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    // Playback begins only after the shared-element animation finishes.
                    videoPlayer.startPlayLogic();
                    // The listener removes itself so a later run of the same transition does not
                    // start playback again.
                    transition.removeListener(this);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Callbacks are cleared before the release so the released player no longer reports back
        // to this activity; playback stops whenever the activity leaves the foreground.
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the onPause cleanup for the case where the activity is destroyed.
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
    }
}
