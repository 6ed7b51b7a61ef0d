/*
 * Hosts a video meeting screen with one large main view and a strip of three guest tiles plus the
 * main renderer, and lets a tap promote any tile into the main container. Construction inflates a
 * portrait or landscape layout chosen by the orientation attribute, caches each tile's child views
 * and, 500 ms later, records the tiles' screen positions; in portrait it then pins non-main tiles
 * back to those positions after every layout pass. A tap (through onClick or the tap branch of
 * onTouch) moves the tapped tile into mainContainer and the old main into the tile's strip slot,
 * resizes both in swapViews and, except in the onTouch renderer case, reports the new main's index
 * through MainSwitchListener. mainView tracks whichever view is currently main, and setMainRender
 * must supply the renderer and container before any swap.
 */
package com.renrerio.live.widget.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.renrerio.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and touch listener, so each handler dispatches on the view id; the chosen
 * layout is inflated directly into this LinearLayout.
 */
public class NewMeetingInteraceView extends LinearLayout implements
        View.OnClickListener, View.OnTouchListener {
    /**
     * Holds the same three confirmation layouts as shotOffLayout0..2, in guest index order 0, 1,
     * 2.
     */
    public List<LinearLayout> shotOffLayouts;
    /**
     * This single params object is given to whichever view becomes main; it spans the full display
     * in portrait and uses swapped width and height in landscape.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;
    private LinearLayout.LayoutParams smallLayoutParams;
    private View spaceView1;
    private View spaceView2;
    private View spaceView3;
    private View spaceView4;
    /**
     * Pixel size that a demoted main view is shrunk to: the dp_100 by dp_150 dimens in portrait
     * and dp_100 by dp_80 in landscape.
     */
    private int smallWidth;
    private int smallHeight;

    /**
     * Stays null until setMainRender is called; the renderer is swappable like the guest tiles and
     * onClick reports it as index 3.
     */
    private AVChatSurfaceViewRenderer mainRender;
    private RelativeLayout mainContainer;
    private LinearLayout rootLayout;
    private TextView audioText0;
    private TextView audioText1;
    private TextView audioText2;
    private int screenHeight;
    private boolean initialized = true;

    public RelativeLayout guestContainer0;
    public RelativeLayout guestContainer1;
    public RelativeLayout guestContainer2;
    private MyVideoChatRender guestRender0;
    private MyVideoChatRender guestRender1;
    private MyVideoChatRender guestRender2;

    /**
     * The view currently inside mainContainer; it starts as the renderer and is compared by
     * identity in every handler so a tile is never swapped with itself.
     */
    private View mainView;

    /**
     * Receives the index of the tile just promoted: 0 to 2 for the guest containers, 3 for the
     * renderer.
     */
    public static interface MainSwitchListener {
        void onViewSwitched(int index);
    }

    private MainSwitchListener mainListener;
    private TextView setHostText0;
    private TextView setHostText1;
    private TextView setHostText2;
    public ImageView closeGuest0;
    public ImageView closeGuest1;
    public ImageView closeGuest2;
    public TextView speakerText0;
    public TextView speakerText1;
    public TextView speakerText2;
    public LinearLayout shotOffLayout0;
    public LinearLayout shotOffLayout1;
    public LinearLayout shotOffLayout2;
    private TextView sureShotOffText0;
    private TextView sureShotOffText1;
    private TextView sureShotOffText2;
    public TextView soundOffText0;
    public TextView soundOffText1;
    public TextView soundOffText2;
    public boolean enabled;
    public boolean audioEnabled = false;
    public boolean videoEnabled = false;
    public boolean speakerEnabled = false;
    private int screenWidth;
    private int screenHeightDiff;
    /**
     * Screen coordinates recorded 500 ms after construction for the guest containers, and by
     * setMainRender (then refreshed each time the renderer is demoted) for the renderer; they are
     * reused as layout positions when tiles are pinned.
     */
    final int[] locationGuest0 = new int[2];
    final int[] locationGuest1 = new int[2];
    final int[] locationGuest2 = new int[2];
    final int[] locationRender = new int[2];
    public View noVideoView0;
    public View noVideoView1;
    public View noVideoView2;
    public ImageView noVideoImage2;
    public ImageView noVideoImage1;
    public ImageView noVideoImage0;
    /**
     * 0 selects the portrait layout and 1 the landscape one; the one-argument constructor never
     * reads the attribute, so it stays 0.
     */
    private int orientation;
    public SpinKitView spinKitView0;
    public SpinKitView spinKitView1;
    public SpinKitView spinKitView2;
    public List<SpinKitView> spinKitViews;

    public NewMeetingInteraceView(Context context) {
        super(context);
        initViews(context);
    }

    public NewMeetingInteraceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute declared in Screen_Orientation, with 0 as the default; it
        // must be read before initViews because the layout choice depends on it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation = typedArray.getInt(0, 0);
        initViews(context);
    }

    public NewMeetingInteraceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation = typedArray.getInt(0, 0);
        initViews(context);
    }

    /**
     * Must be set before the first swap, because the onClick and onTouch swap paths call the
     * listener without a null check.
     */
    public void setSetMainListener(
            MainSwitchListener listener) {
        this.mainListener = listener;
    }

    private void initViews(Context context) {
        // Tile sizes come from dimension resources already converted to pixels; landscape shares
        // the portrait width and only differs in height.
        int portraitTileWidth = (int) this.getResources().getDimension(R.dimen.dp_100);
        int portraitTileHeight = (int) this.getResources().getDimension(R.dimen.dp_150);
        int landscapeTileWidth = (int) this.getResources().getDimension(R.dimen.dp_100);
        int landscapeTileHeight = (int) this.getResources().getDimension(R.dimen.dp_80);

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        screenHeightDiff = screenHeight - screenWidth;
        // Top offset in pixels, scaled by AutoUtils from a design height; every portrait strip
        // relayout in swapViews uses it as the tile top.
        videoTop = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(885);

        View rootView = null;

        // Only the values 0 and 1 are handled here.
        if (orientation == 0) {
            rootView = LayoutInflater.from(context).inflate(R.layout.meeting_live_interact_layout, this);
            smallLayoutParams = new LinearLayout.LayoutParams(portraitTileWidth, portraitTileHeight);
            // In portrait the main view fills the display exactly, e.g. 1080 by 1920 on a
            // 1080x1920 screen.
            fullLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            smallWidth = portraitTileWidth;
            smallHeight = portraitTileHeight;

        } else if (orientation == 1) {
            rootView = LayoutInflater.from(context).inflate(R.layout.meeting_live_interact_layout_land, this);
            smallLayoutParams = new LinearLayout.LayoutParams(landscapeTileWidth, landscapeTileHeight);
            smallWidth = landscapeTileWidth;
            smallHeight = landscapeTileHeight;

            // Width and height are taken in swapped order, matching onTouch, which in landscape
            // clamps horizontal drags to screenHeight and vertical ones to screenWidth.
            fullLayoutParams = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }

        // The strip that holds non-main tiles; swaps remove and insert its children by index.
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        // Lookups for tile 0: container, renderer, close icon, confirmation layout with its
        // confirm and sound-off texts, host and audio texts, speaker text and loading spinner;
        // tiles 1 and 2 repeat the pattern with their own suffix.
        spaceView3 = rootView.findViewById(R.id.spaceView3);
        guestContainer0 = (RelativeLayout) rootView.findViewById(R.id.rl_guest0);
        guestRender0 = (MyVideoChatRender) rootView.findViewById(R.id.guest0);
        closeGuest0 = (ImageView) rootView.findViewById(R.id.iv_close_guest0);
        shotOffLayout0 = (LinearLayout) rootView.findViewById(R.id.ll_shot_off0);
        sureShotOffText0 = (TextView) rootView.findViewById(R.id.tv_sure_shot_off0);
        soundOffText0 = (TextView) rootView.findViewById(R.id.tv_sound_off0);
        setHostText0 = (TextView) rootView.findViewById(R.id.tv_setHost0);
        audioText0 = (TextView) rootView.findViewById(R.id.tv_audio0);
        speakerText0 = (TextView) rootView.findViewById(R.id.tv_speaker0);
        spinKitView0 = (SpinKitView) rootView.findViewById(R.id.spinKitView0);

        spaceView1 = rootView.findViewById(R.id.spaceView1);
        guestContainer1 = (RelativeLayout) rootView.findViewById(R.id.rl_guest1);
        guestRender1 = (MyVideoChatRender) rootView.findViewById(R.id.guest1);
        closeGuest1 = (ImageView) rootView.findViewById(R.id.iv_close_guest1);
        shotOffLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_shot_off1);
        sureShotOffText1 = (TextView) rootView.findViewById(R.id.tv_sure_shot_off1);
        soundOffText1 = (TextView) rootView.findViewById(R.id.tv_sound_off1);
        setHostText1 = (TextView) rootView.findViewById(R.id.tv_setHost1);
        audioText1 = (TextView) rootView.findViewById(R.id.tv_audio1);
        speakerText1 = (TextView) rootView.findViewById(R.id.tv_speaker1);
        spinKitView1 = (SpinKitView) rootView.findViewById(R.id.spinKitView1);

        spaceView2 = rootView.findViewById(R.id.spaceView2);
        guestContainer2 = (RelativeLayout) rootView.findViewById(R.id.rl_guest2);
        guestRender2 = (MyVideoChatRender) findViewById(R.id.guest2);
        closeGuest2 = (ImageView) rootView.findViewById(R.id.iv_close_guest2);
        shotOffLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_shot_off2);
        sureShotOffText2 = (TextView) rootView.findViewById(R.id.tv_sure_shot_off2);
        soundOffText2 = (TextView) rootView.findViewById(R.id.tv_sound_off2);
        setHostText2 = (TextView) rootView.findViewById(R.id.tv_setHost2);
        audioText2 = (TextView) rootView.findViewById(R.id.tv_audio2);
        speakerText2 = (TextView) rootView.findViewById(R.id.tv_speaker2);
        spinKitView2 = (SpinKitView) rootView.findViewById(R.id.spinKitView2);

        spaceView4 = rootView.findViewById(R.id.spaceView4);

        noVideoView0 = findViewById(R.id.rl_no_video0);
        noVideoView1 = findViewById(R.id.rl_no_video1);
        noVideoView2 = findViewById(R.id.rl_no_video2);

        noVideoImage2 = (ImageView) findViewById(R.id.iv_no_video2);
        noVideoImage1 = (ImageView) findViewById(R.id.iv_no_video1);
        noVideoImage0 = (ImageView) findViewById(R.id.iv_no_video0);

        // Called only after every lookup above, since it registers listeners on those views.
        bindClickListeners();

        // Both lists keep guest index order, so position i matches guestContainer i.
        spinKitViews = new ArrayList<>();
        spinKitViews.add(spinKitView0);
        spinKitViews.add(spinKitView1);
        spinKitViews.add(spinKitView2);

        shotOffLayouts = new ArrayList<>();
        shotOffLayouts.add(shotOffLayout0);
        shotOffLayouts.add(shotOffLayout1);
        shotOffLayouts.add(shotOffLayout2);


        // Deferred 500 ms on the constructing thread's Looper so the containers have had time to
        // be laid out; read before layout, getLocationOnScreen would not report placed
        // coordinates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                guestContainer0.getLocationOnScreen(locationGuest0);

                guestContainer1.getLocationOnScreen(locationGuest1);

                guestContainer2.getLocationOnScreen(locationGuest2);

                // The pinning listeners below are registered only in portrait.
                if (orientation == 0) {

                    // After each global layout pass, a guest container that is not main is forced
                    // back to its cached position, overriding where the strip's LinearLayout would
                    // put it after children are reordered; these listeners are never removed.
                    guestContainer0.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (guestContainer0 != mainView) {
                                        guestContainer0.layout(locationGuest0[0], locationGuest0[1],
                                                locationGuest0[0] + guestContainer0.getWidth(),
                                                locationGuest0[1] + guestContainer0.getHeight());
                                    }
                                }
                            });

                    guestContainer1.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (guestContainer1 != mainView) {
                                        guestContainer1.layout(locationGuest1[0], locationGuest1[1],
                                                locationGuest1[0] + guestContainer1.getWidth(),
                                                locationGuest0[1] + guestContainer1.getHeight());
                                    }
                                }
                            });
                    guestContainer2.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (guestContainer2 != mainView) {
                                        guestContainer2.layout(locationGuest2[0], locationGuest2[1],
                                                locationGuest2[0] + guestContainer2.getWidth(),
                                                locationGuest2[1] + guestContainer2.getHeight());
                                    }
                                }
                            });

                    // mainRender is dereferenced here, so in portrait setMainRender must have run
                    // before this delayed task fires; its cached location comes from setMainRender
                    // or from the last swap that demoted it.
                    mainRender.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // While the renderer sits in the strip it is pinned to
                                    // locationRender; once it is main, the full-size params decide
                                    // its placement instead.
                                    if (mainRender != mainView) {
                                        Log.i("GD>>>", "videoRender getViewTreeObserver --------  locationX: "
                                                + locationRender[0] + "     locationY: " + locationRender[1]);

                                        mainRender.layout(locationRender[0], locationRender[1],
                                                locationRender[0] + mainRender.getWidth(), locationRender[1] + mainRender.getHeight());
                                    }
                                }
                            });
                }
            }
        }, 500);
    }

    /**
     * Every tile container, close icon, confirm text, host text and audio text reports to onClick;
     * the renderer is registered separately in setMainRender.
     */
    private void bindClickListeners() {
        guestContainer0.setOnClickListener(this);
        closeGuest0.setOnClickListener(this);
        sureShotOffText0.setOnClickListener(this);
        setHostText0.setOnClickListener(this);
        audioText0.setOnClickListener(this);

        guestContainer1.setOnClickListener(this);
        closeGuest1.setOnClickListener(this);
        sureShotOffText1.setOnClickListener(this);
        setHostText1.setOnClickListener(this);
        audioText1.setOnClickListener(this);

        guestContainer2.setOnClickListener(this);
        closeGuest2.setOnClickListener(this);
        sureShotOffText2.setOnClickListener(this);
        setHostText2.setOnClickListener(this);
        audioText2.setOnClickListener(this);
    }

    /**
     * Makes the renderer the initial main view; its screen location is read immediately, so it
     * reflects wherever the renderer is laid out at call time.
     */
    public void setMainRender(AVChatSurfaceViewRenderer avChatSurfaceViewRenderer, RelativeLayout mainContainer) {
        mainRender = avChatSurfaceViewRenderer;
        mainView = avChatSurfaceViewRenderer;
        this.mainContainer = mainContainer;

        avChatSurfaceViewRenderer.getLocationOnScreen(locationRender);

        avChatSurfaceViewRenderer.setOnClickListener(this);
    }

    /**
     * downX and downY follow the last pointer position so each move applies only the delta since
     * the previous event, while touchStartX and touchStartY keep the press point for the tap test
     * on release.
     */
    int downX;
    int downY;
    int touchStartX;
    int touchStartY;

    /**
     * Returns true for every event, consuming the gesture, so a view using this listener gets no
     * click dispatched; the tap branch therefore repeats onClick's swap logic.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录触摸点坐标
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();

                touchStartX = (int) event.getRawX();
                touchStartY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                int upDx = (int) (event.getRawX() - touchStartX);
                int upDy = (int) (event.getRawY() - touchStartY);
                // Counts as a tap when either axis moved less than one pixel: a release 40 px
                // right but 0 px down still swaps.
                if (Math.abs(upDx) < 1 || Math.abs(upDy) < 1) { //点击
                    switch (v.getId()) {
                        case R.id.rl_guest0: {
                            if (mainView != guestContainer0) {
                                // Indexes are taken before any removal so each view lands in the
                                // slot the other left: guest0 at strip index 1 and main at
                                // container index 0 end as main at strip index 1 and guest0 at
                                // container index 0.
                                int stripIndex = rootLayout.indexOfChild(guestContainer0);
                                int containerIndex = mainContainer.indexOfChild(mainView);

                                // Both views are detached before either is re-added, since a view
                                // that still has a parent cannot be added to another ViewGroup.
                                rootLayout.removeView(guestContainer0);
                                mainContainer.removeView(mainView);

                                rootLayout.addView(mainView, stripIndex);
                                mainContainer.addView(guestContainer0, containerIndex);

                                // Runs after re-parenting so the size changes apply to each view
                                // in its new parent.
                                swapViews(guestContainer0, mainView);

                                mainView = guestContainer0;

                                mainListener.onViewSwitched(0);
                            }
                            break;
                        }

                        case R.id.rl_guest1: {
                            if (mainView != guestContainer1) {
                                int stripIndex = rootLayout.indexOfChild(guestContainer1);
                                int containerIndex = mainContainer.indexOfChild(mainView);

                                rootLayout.removeView(guestContainer1);
                                mainContainer.removeView(mainView);

                                rootLayout.addView(mainView, stripIndex);
                                mainContainer.addView(guestContainer1, containerIndex);

                                swapViews(guestContainer1, mainView);

                                mainView = guestContainer1;

                                mainListener.onViewSwitched(1);
                            }

                            break;
                        }
                        case R.id.rl_guest2: {
                            if (mainView != guestContainer2) {
                                int stripIndex = rootLayout.indexOfChild(guestContainer2);
                                int containerIndex = mainContainer.indexOfChild(mainView);

                                rootLayout.removeView(guestContainer2);
                                mainContainer.removeView(mainView);

                                rootLayout.addView(mainView, stripIndex);
                                mainContainer.addView(guestContainer2, containerIndex);

                                swapViews(guestContainer2, mainView);

                                mainView = guestContainer2;

                                mainListener.onViewSwitched(2);
                            }
                            break;
                        }

                        // Promotes the renderer back into the container with the same detach,
                        // re-add and resize sequence as the guest cases.
                        case R.id.video_render: {
                            if (mainView != mainRender) {
                                int stripIndex = rootLayout.indexOfChild(mainRender);
                                int containerIndex = mainContainer.indexOfChild(mainView);

                                rootLayout.removeView(mainRender);
                                mainContainer.removeView(mainView);

                                rootLayout.addView(mainView, stripIndex);
                                mainContainer.addView(mainRender, containerIndex);

                                swapViews(mainRender, mainView);

                                mainView = mainRender;
                            }
                            break;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();

                // Delta since the previous move event, in raw screen pixels.
                int offsetX = moveX - downX; // 获取手指移动的水平距离
                int offsetY = moveY - downY; // 获取手指移动的垂直距离

                // The candidate bounds shift the view by the delta while keeping its size; the
                // clamps below slide it back inside the screen without resizing.
                int beginLeft = v.getLeft() + offsetX; // 获得控件开始左侧的位置
                int endRight = v.getRight() + offsetX; // 获得控件结束右侧的位置
                int beginTop = v.getTop() + offsetY; // 获得控件开始顶部的位置
                int endBottom = v.getBottom() + offsetY; // 获得控件结束的底部的位置

                // A left edge past 0 moves both edges right by the overshoot: left -30, right 70
                // becomes left 0, right 100.
                if (beginLeft < 0) { // 控制控件的最左侧
                    endRight = endRight + (0 - beginLeft);
                    beginLeft = 0;
                }

                // In portrait with screenWidth 1080, a 300-wide tile dragged to left 900 gives
                // right 1200, so both edges move back 120 to 780..1080; landscape clamps against
                // screenHeight instead.
                if (orientation == 0) {
                    if (endRight > screenWidth) {
                        beginLeft = beginLeft - (endRight - screenWidth);
                        endRight = screenWidth;
                    }
                } else {
                    if (endRight > screenHeight) {
                        beginLeft = beginLeft - (endRight - screenHeight);
                        endRight = screenHeight;
                    }
                }

                // The top clamp works like the left one; the bottom limit is screenHeight in
                // portrait and screenWidth in landscape.
                if (beginTop < 0) { // 控制控件的最顶部
                    endBottom = endBottom + (0 - beginTop);
                    beginTop = 0;
                }

                if (orientation == 0) {
                    if (endBottom > screenHeight) {
                        beginTop = beginTop - (endBottom - screenHeight);
                        endBottom = screenHeight;
                    }
                } else {
                    if (endBottom > screenWidth) {
                        beginTop = beginTop - (endBottom - screenWidth);
                        endBottom = screenWidth;
                    }
                }
                // layout() moves the view without touching its layout params, so the parent's next
                // layout pass can reposition it; in portrait the global-layout listeners pin
                // non-main guest tiles back to their cached spots.
                v.layout(beginLeft, beginTop, endRight, endBottom);
                // Reset to the current raw position so the next move measures only its own delta.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
        }
        return true;
    }

    private int videoTop;

    /**
     * The swap cases mirror the tap branch of onTouch and report index 3 when the renderer is
     * promoted; the close and confirm cases only change the per-tile confirmation layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guest0:
                // Same identity check, index capture, detach and re-add order as described in
                // onTouch.
                if (mainView != guestContainer0) {
                    int stripIndex = rootLayout.indexOfChild(guestContainer0);
                    int containerIndex = mainContainer.indexOfChild(mainView);

                    rootLayout.removeView(guestContainer0);
                    mainContainer.removeView(mainView);

                    rootLayout.addView(mainView, stripIndex);
                    mainContainer.addView(guestContainer0, containerIndex);

                    swapViews(guestContainer0, mainView);

                    mainView = guestContainer0;

                    mainListener.onViewSwitched(0);
                }
                break;

            case R.id.rl_guest1:
                if (mainView != guestContainer1) {
                    int stripIndex = rootLayout.indexOfChild(guestContainer1);
                    int containerIndex = mainContainer.indexOfChild(mainView);

                    rootLayout.removeView(guestContainer1);
                    mainContainer.removeView(mainView);

                    rootLayout.addView(mainView, stripIndex);
                    mainContainer.addView(guestContainer1, containerIndex);

                    swapViews(guestContainer1, mainView);

                    mainView = guestContainer1;

                    mainListener.onViewSwitched(1);
                }
                break;
            case R.id.rl_guest2:
                if (mainView != guestContainer2) {
                    int stripIndex = rootLayout.indexOfChild(guestContainer2);
                    int containerIndex = mainContainer.indexOfChild(mainView);

                    rootLayout.removeView(guestContainer2);
                    mainContainer.removeView(mainView);

                    rootLayout.addView(mainView, stripIndex);
                    mainContainer.addView(guestContainer2, containerIndex);

                    swapViews(guestContainer2, mainView);

                    mainView = guestContainer2;

                    mainListener.onViewSwitched(2);
                }
                break;

            case R.id.video_render:
                if (mainView != mainRender) {
                    int stripIndex = rootLayout.indexOfChild(mainRender);
                    int containerIndex = mainContainer.indexOfChild(mainView);

                    rootLayout.removeView(mainRender);
                    mainContainer.removeView(mainView);

                    rootLayout.addView(mainView, stripIndex);
                    mainContainer.addView(mainRender, containerIndex);

                    swapViews(mainRender, mainView);

                    mainView = mainRender;

                    mainListener.onViewSwitched(3);
                }

                break;

            // Toggles the confirmation layout and keeps the close icon's selected state equal to
            // whether that layout is visible.
            case R.id.iv_close_guest0:
                if (shotOffLayout0.getVisibility() == View.VISIBLE) {
                    shotOffLayout0.setVisibility(View.GONE);
                    closeGuest0.setSelected(false);
                } else {
                    shotOffLayout0.setVisibility(View.VISIBLE);
                    closeGuest0.setSelected(true);
                }
                break;

            case R.id.iv_close_guest1:
                if (shotOffLayout1.getVisibility() == View.VISIBLE) {
                    shotOffLayout1.setVisibility(View.GONE);
                    closeGuest1.setSelected(false);
                } else {
                    shotOffLayout1.setVisibility(View.VISIBLE);
                    closeGuest1.setSelected(true);
                }
                break;

            case R.id.iv_close_guest2:
                if (shotOffLayout2.getVisibility() == View.VISIBLE) {
                    shotOffLayout2.setVisibility(View.GONE);
                    closeGuest2.setSelected(false);

                } else {
                    shotOffLayout2.setVisibility(View.VISIBLE);
                    closeGuest2.setSelected(true);
                }
                break;

            // Confirming hides the layout and clears the icon's selection; within this view
            // nothing else happens.
            case R.id.tv_sure_shot_off0:
                shotOffLayout0.setVisibility(View.GONE);
                closeGuest0.setSelected(false);
                break;

            case R.id.tv_sure_shot_off1:
                shotOffLayout1.setVisibility(View.GONE);
                closeGuest1.setSelected(false);
                break;

            case R.id.tv_sure_shot_off2:
                shotOffLayout2.setVisibility(View.GONE);
                closeGuest2.setSelected(false);
                break;

        }
    }


    /**
     * newMain's screen location is captured before its params change so the demoted view can take
     * its former x in portrait or its former y in landscape. newMain gets the shared full-size
     * params, while oldMain's own params are shrunk to the tile size, which requests a new layout
     * pass.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void swapViews(final View newMain, final View oldMain) {
        final int[] newMainLocation = new int[2];
        newMain.getLocationOnScreen(newMainLocation);

        newMain.setLayoutParams(fullLayoutParams);

        smallLayoutParams.setMargins(0, videoTop, 0, 0);
        oldMain.getLayoutParams().width = smallWidth;
        oldMain.getLayoutParams().height = smallHeight;
        // After 10 ms, so this runs after the resize is posted, views are placed by hand: in
        // portrait oldMain goes to newMain's former x at videoTop and each other strip tile is
        // re-pinned to its cached x at videoTop; in landscape oldMain goes to guest0's cached x at
        // newMain's former y.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (orientation == 0) {
                    oldMain.layout(newMainLocation[0], videoTop,
                            newMainLocation[0] + smallWidth,
                            videoTop + smallHeight);
                    if (oldMain != guestContainer0 && newMain != guestContainer0) {
                        guestContainer0.layout(locationGuest0[0], videoTop,
                                locationGuest0[0] + guestContainer0.getWidth(),
                                videoTop + guestContainer0.getHeight());
                    }
                    if (oldMain != guestContainer1 && newMain != guestContainer1) {
                        guestContainer1.layout(locationGuest1[0], videoTop,
                                locationGuest1[0] + guestContainer1.getWidth(),
                                videoTop + guestContainer1.getHeight());
                    }
                    if (oldMain != guestContainer2 && newMain != guestContainer2) {
                        guestContainer2.layout(locationGuest2[0], videoTop,
                                locationGuest2[0] + guestContainer2.getWidth(),
                                videoTop + guestContainer2.getHeight());
                    }
                    if (oldMain != mainRender && newMain != mainRender) {
                        mainRender.layout(locationRender[0], videoTop,
                                locationRender[0] + mainRender.getWidth(),
                                videoTop + mainRender.getHeight());
                    }
                } else {
                    oldMain.layout(locationGuest0[0], newMainLocation[1],
                            locationGuest0[0] + smallWidth,
                            newMainLocation[1] + smallHeight);
                }
                // When the renderer is demoted its new screen position is re-read, so later
                // global-layout pins and swaps use the strip slot it now occupies.
                if (oldMain == mainRender) {
                    mainRender.getLocationOnScreen(locationRender);
                }
            }
        }, 10);
    }

    /**
     * Swaps the renderer back into the main container only when v is the current main view, and
     * otherwise changes nothing; no MainSwitchListener callback is made.
     */
    public void resetMainRender(View v) {
        if (mainView == v) {
            int stripIndex = rootLayout.indexOfChild(mainRender);
            int containerIndex = mainContainer.indexOfChild(mainView);

            rootLayout.removeView(mainRender);
            mainContainer.removeView(mainView);

            rootLayout.addView(mainView, stripIndex);
            mainContainer.addView(mainRender, containerIndex);

            swapViews(mainRender, mainView);

            mainView = mainRender;
        }
    }

}
