/*
 * Arranges three guest video tiles in a row and lets any of them, or a main video renderer
 * supplied from outside, be swapped into the full-screen slot of a separate parent layout. The
 * constructor inflates a portrait or landscape layout according to a styled orientation attribute,
 * then waits 500 ms and records each tile's screen position. In portrait, it also adds layout
 * listeners that snap small tiles back to those positions. A swap is started by a click, or by a
 * touch release that moved less than a pixel on one axis. It trades the tapped view and the
 * focused view between rootLayout and parentLayout, then swapViews resizes and repositions them.
 * focusedView is the shared state that names the current full-screen view. setVideoRender must run
 * before any swap, and in portrait before the delayed task runs, because both use the renderer and
 * parentLayout.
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

public class NewLiveInteraceView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Each close button toggles its guest's shot-off panel, and its selected state is kept equal
     * to that panel's visibility.
     */
    public ImageView closeButton0, closeButton1, closeButton2;
    public LinearLayout shotOffLayout0, shotOffLayout1, shotOffLayout2;
    public TextView soundOffText0, soundOffText1, soundOffText2;
    public TextView speakerText0, speakerText1, speakerText2;
    private boolean layoutReady = true;
    public boolean isMuteEnabled = false;
    public boolean isSpeakerOn = false;
    public boolean isSetHostEnabled = false;
    public boolean isFullScreen;
    public SpinKitView loadingView0, loadingView1, loadingView2;
    /**
     * Filled in guest order in initView, so index i is guest i's shot-off panel.
     */
    public List<LinearLayout> shotOffLayouts;
    public RelativeLayout guestContainer1;
    public RelativeLayout guestContainer2;
    public RelativeLayout guestContainer0;
    public View noVideoView0, noVideoView1, noVideoView2;
    public ImageView noVideoIcon2, noVideoIcon1, noVideoIcon0;
    /**
     * Filled in guest order in initView, so index i is guest i's loading spinner.
     */
    public List<SpinKitView> loadingViews;
    /**
     * Screen coordinates recorded 500 ms after construction. The portrait layout listeners and
     * swapViews place non-focused tiles back at these x values.
     */
    final int[] guest0Location = new int[2];
    final int[] guest1Location = new int[2];
    final int[] guest2Location = new int[2];
    /**
     * The renderer's screen position, first read in setVideoRender and read again in swapViews
     * whenever the renderer becomes a small tile.
     */
    final int[] videoLocation = new int[2];
    /**
     * Raw position of the previous touch event, updated on every move so that each move applies
     * only the change since the last event.
     */
    int touchX, touchY;
    /**
     * Raw position of the press, compared on release to tell a tap from a drag.
     */
    int downX, downY;
    private View spacer1, spacer2, spacer3, spacer4;
    private MyVideoChatRender renderGuest0, renderGuest1, renderGuest2;
    private TextView sureShotOffText0, sureShotOffText1, sureShotOffText2;
    private TextView setHostText0, setHostText1, setHostText2;
    private TextView audioText0, audioText1, audioText2;
    /**
     * Display size in pixels, read once at construction. Landscape code uses these two values with
     * their roles swapped.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Fixed top coordinate that swapViews gives to small tiles in portrait.
     */
    private int topMargin;
    private int heightDiff;
    /**
     * The row that holds the small tiles. Swaps take views out of it and put views into it.
     */
    private LinearLayout rootLayout;
    private LinearLayout.LayoutParams smallLayoutParams;
    /**
     * Params for the RelativeLayout parent because the full-screen view lives in parentLayout. One
     * instance is reused for every view that becomes full screen.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;
    private int smallWidth;
    private int smallHeight;
    /**
     * The view currently shown full screen in parentLayout. It is null until setVideoRender makes
     * the renderer the first focused view.
     */
    private View focusedView;
    private AVChatSurfaceViewRenderer videoRender;
    /**
     * Container of the full-screen view, supplied by setVideoRender. Swaps take views out of it
     * and put views into it.
     */
    private RelativeLayout parentLayout;
    private OnMainViewChangeListener mainListener;
    /**
     * 0 selects the portrait layout and 1 the landscape layout. The value comes from attribute
     * index 0 of the Screen_Orientation styleable, with a default of 0.
     */
    private int orientation;

    /**
     * Without attributes, orientation keeps its default of 0, so this constructor always builds
     * the portrait layout.
     */
    public NewLiveInteraceView(Context context) {
        super(context);
        initView(context);
    }

    public NewLiveInteraceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before initView because initView chooses the layout and tile sizes
        // by orientation.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation = a.getInt(0, 0);
        initView(context);
    }

    public NewLiveInteraceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation = a.getInt(0, 0);
        initView(context);
    }

    /**
     * Every swap started by onClick, and every guest swap started by onTouch, calls this listener,
     * so it must be set before the user can tap a tile.
     */
    public void setSetMainListener(OnMainViewChangeListener listener) {
        this.mainListener = listener;
    }

    /**
     * Inflates the orientation's layout into this view, looks up every child, and wires clicks to
     * this. It then schedules the delayed capture of tile positions.
     */
    private void initView(Context context) {
        // Dimension resources come back in pixels as floats and are truncated to int here.
        int tileWidth = (int) getResources().getDimension(R.dimen.dp_100);
        int portraitTileHeight = (int) getResources().getDimension(R.dimen.dp_150);
        int landscapeTileHeight = (int) getResources().getDimension(R.dimen.dp_80);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        heightDiff = screenHeight - screenWidth;

        // Scales the design value 770 with the percent-height helper to get the small-tile top
        // used in portrait.
        topMargin = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(770);

        View view = null;
        // orientation must be 0 or 1, because any other value leaves view null for the lookups
        // below.
        if (orientation == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.live_interact_layout, this);
            smallLayoutParams = new LinearLayout.LayoutParams(tileWidth, portraitTileHeight);
            // In portrait, the full-screen params are the display width by the display height. The
            // landscape branch passes the same two values in the opposite order.
            fullLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            smallWidth = tileWidth;
            smallHeight = portraitTileHeight;
        } else if (orientation == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.meeting_live_interact_layout_land, this);
            smallLayoutParams = new LinearLayout.LayoutParams(tileWidth, landscapeTileHeight);
            smallWidth = tileWidth;
            smallHeight = landscapeTileHeight;
            fullLayoutParams = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }

        // inflate with this as root attaches the layout and returns this, so lookups on view and
        // on this search the same tree.
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        spacer3 = view.findViewById(R.id.spaceView3);
        guestContainer0 = (RelativeLayout) view.findViewById(R.id.rl_guest0);
        renderGuest0 = (MyVideoChatRender) view.findViewById(R.id.guest0);
        closeButton0 = (ImageView) view.findViewById(R.id.iv_close_guest0);
        shotOffLayout0 = (LinearLayout) view.findViewById(R.id.ll_shot_off0);
        sureShotOffText0 = (TextView) view.findViewById(R.id.tv_sure_shot_off0);

        soundOffText0 = (TextView) view.findViewById(R.id.tv_sound_off0);
        setHostText0 = (TextView) view.findViewById(R.id.tv_setHost0);
        audioText0 = (TextView) view.findViewById(R.id.tv_audio0);
        speakerText0 = (TextView) view.findViewById(R.id.tv_speaker0);
        loadingView0 = (SpinKitView) view.findViewById(R.id.spinKitView0);

        spacer1 = view.findViewById(R.id.spaceView1);
        guestContainer1 = (RelativeLayout) view.findViewById(R.id.rl_guest1);
        renderGuest1 = (MyVideoChatRender) view.findViewById(R.id.guest1);
        closeButton1 = (ImageView) view.findViewById(R.id.iv_close_guest1);
        shotOffLayout1 = (LinearLayout) view.findViewById(R.id.ll_shot_off1);
        sureShotOffText1 = (TextView) view.findViewById(R.id.tv_sure_shot_off1);
        soundOffText1 = (TextView) view.findViewById(R.id.tv_sound_off1);

        setHostText1 = (TextView) view.findViewById(R.id.tv_setHost1);
        audioText1 = (TextView) view.findViewById(R.id.tv_audio1);
        speakerText1 = (TextView) view.findViewById(R.id.tv_speaker1);
        loadingView1 = (SpinKitView) view.findViewById(R.id.spinKitView1);

        spacer2 = view.findViewById(R.id.spaceView2);
        guestContainer2 = (RelativeLayout) view.findViewById(R.id.rl_guest2);
        renderGuest2 = (MyVideoChatRender) this.findViewById(R.id.guest2);
        closeButton2 = (ImageView) view.findViewById(R.id.iv_close_guest2);
        shotOffLayout2 = (LinearLayout) view.findViewById(R.id.ll_shot_off2);
        sureShotOffText2 = (TextView) view.findViewById(R.id.tv_sure_shot_off2);

        soundOffText2 = (TextView) view.findViewById(R.id.tv_sound_off2);
        setHostText2 = (TextView) view.findViewById(R.id.tv_setHost2);
        audioText2 = (TextView) view.findViewById(R.id.tv_audio2);
        speakerText2 = (TextView) view.findViewById(R.id.tv_speaker2);
        loadingView2 = (SpinKitView) view.findViewById(R.id.spinKitView2);

        spacer4 = view.findViewById(R.id.spaceView4);
        noVideoView0 = this.findViewById(R.id.rl_no_video0);
        noVideoView1 = this.findViewById(R.id.rl_no_video1);
        noVideoView2 = this.findViewById(R.id.rl_no_video2);

        noVideoIcon2 = (ImageView) this.findViewById(R.id.iv_no_video2);
        noVideoIcon1 = (ImageView) this.findViewById(R.id.iv_no_video1);
        noVideoIcon0 = (ImageView) this.findViewById(R.id.iv_no_video0);

        // Every child that bindClickListeners uses must already have been looked up at this point.
        bindClickListeners();
        // The lists are built in guest order 0, 1, 2 so that a guest's index can select its
        // spinner or panel.
        loadingViews = new ArrayList<>();
        loadingViews.add(loadingView0);
        loadingViews.add(loadingView1);
        loadingViews.add(loadingView2);

        shotOffLayouts = new ArrayList<>();
        shotOffLayouts.add(shotOffLayout0);
        shotOffLayouts.add(shotOffLayout1);
        shotOffLayouts.add(shotOffLayout2);

        // The 500 ms delay lets the first layout pass finish, so getLocationOnScreen returns
        // laid-out positions instead of the zeros an unlaid view reports.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延时500ms后记录各小窗在屏幕上的位置，竖屏时布局变化后固定回该位置
                guestContainer0.getLocationOnScreen(guest0Location);
                guestContainer1.getLocationOnScreen(guest1Location);
                guestContainer2.getLocationOnScreen(guest2Location);

                // Only portrait pins tiles on every layout pass. Landscape relies only on the
                // placement done in swapViews.
                if (orientation == 0) {
                    // This runs on every global layout pass, including the passes caused by swaps.
                    // It moves guest 0 back to its recorded coordinates unless guest 0 is the
                    // full-screen view.
                    guestContainer0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (guestContainer0 != focusedView) {
                                guestContainer0.layout(guest0Location[0], guest0Location[1], guest0Location[0] + guestContainer0.getWidth(), guest0Location[1] + guestContainer0.getHeight());
                            }
                        }
                    });

                    guestContainer1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (guestContainer1 != focusedView) {
                                guestContainer1.layout(guest1Location[0], guest1Location[1], guest1Location[0] + guestContainer1.getWidth(), guest0Location[1] + guestContainer1.getHeight());
                            }
                        }
                    });

                    guestContainer2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (guestContainer2 != focusedView) {
                                guestContainer2.layout(guest2Location[0], guest2Location[1], guest2Location[0] + guestContainer2.getWidth(), guest2Location[1] + guestContainer2.getHeight());
                            }
                        }
                    });
                    // Dereferences videoRender, so setVideoRender must have been called within the
                    // 500 ms before this runs in portrait.
                    videoRender.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (videoRender != focusedView) {
                                Log.i("GD>>>", "videoRender getViewTreeObserver --------  locationX: " + videoLocation[0] + "     locationY: " + videoLocation[1]);
                                videoRender.layout(videoLocation[0], videoLocation[1], videoLocation[0] + videoRender.getWidth(), videoLocation[1] + videoRender.getHeight());
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    /**
     * Every listener is this, so onClick tells the sources apart by view id. The sound-off and
     * speaker texts get no listener here.
     */
    private void bindClickListeners() {

        guestContainer0.setOnClickListener(this);
        closeButton0.setOnClickListener(this);
        sureShotOffText0.setOnClickListener(this);

        setHostText0.setOnClickListener(this);
        audioText0.setOnClickListener(this);

        guestContainer1.setOnClickListener(this);
        closeButton1.setOnClickListener(this);
        sureShotOffText1.setOnClickListener(this);

        setHostText1.setOnClickListener(this);
        audioText1.setOnClickListener(this);

        guestContainer2.setOnClickListener(this);
        closeButton2.setOnClickListener(this);
        sureShotOffText2.setOnClickListener(this);

        setHostText2.setOnClickListener(this);
        audioText2.setOnClickListener(this);
    }

    /**
     * Registers the main renderer and makes it the initial full-screen view. Its screen position
     * is read right away, so calling this before the renderer is laid out records 0,0.
     */
    public void setVideoRender(AVChatSurfaceViewRenderer videoRender, RelativeLayout parentLayout) {
        this.videoRender = videoRender;
        this.focusedView = videoRender;
        this.parentLayout = parentLayout;
        videoRender.getLocationOnScreen(videoLocation);
        // After this, a click on the renderer reaches the video_render case of onClick, which
        // swaps it back to full screen.
        videoRender.setOnClickListener(this);
    }

    /**
     * Drags the touched view, keeping it inside the screen bounds, and swaps it in as a tap when
     * the release barely moved. It returns true, which consumes every event, so the view's own
     * click handling does not see these touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Both pairs start at the press position: touchX/touchY then track movement, while
                // downX/downY stay fixed for the tap test.
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                // For example, a previous touchX of 100 and a currentX of 130 give an offsetX of
                // 30, which moves a left edge at 50 to 80.
                int offsetX = currentX - touchX;
                int offsetY = currentY - touchY;
                int newLeft = v.getLeft() + offsetX;
                int newRight = v.getRight() + offsetX;
                int newTop = v.getTop() + offsetY;
                int newBottom = v.getBottom() + offsetY;

                // Clamping one edge recomputes the other from the view's width, so the size never
                // changes while the view is held at the boundary.
                if (newLeft < 0) {
                    newLeft = 0;
                    newRight = newLeft + v.getWidth();
                }
                // Landscape uses screenHeight as the horizontal limit, matching the swapped order
                // in its fullLayoutParams. For example, a 300 px wide tile pushed to a right edge
                // of 1100 on a 1080 px width is set to run from 780 to 1080.
                if (orientation == 0) {
                    if (newRight > screenWidth) {
                        newRight = screenWidth;
                        newLeft = newRight - v.getWidth();
                    }
                } else {
                    if (newRight > screenHeight) {
                        newRight = screenHeight;
                        newLeft = newRight - v.getWidth();
                    }
                }

                if (newTop < 0) {
                    newTop = 0;
                    newBottom = newTop + v.getHeight();
                }
                // The vertical limits mirror the horizontal ones: screenHeight in portrait and
                // screenWidth in landscape.
                if (orientation == 0) {
                    if (newBottom > screenHeight) {
                        newBottom = screenHeight;
                        newTop = newBottom - v.getHeight();
                    }
                } else {
                    if (newBottom > screenWidth ) {
                        newBottom = screenWidth;
                        newTop = newBottom - v.getHeight();
                    }
                }

                // layout() moves the view without changing its layout params, so a later layout
                // pass may place it again.
                v.layout(newLeft, newTop, newRight, newBottom);
                // Saving the current point makes the next move measure only the change since this
                // event.
                touchX = currentX;
                touchY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                int moveX = (int) (event.getRawX() - downX);
                int moveY = (int) (event.getRawY() - downY);
                // Because the values are ints, this passes when either axis moved exactly 0 px.
                // For example, a press at (200,400) and a release at (200,460) give a moveX of 0
                // and count as a tap.
                if (Math.abs(moveX) < 1 || Math.abs(moveY) < 1) {
                    switch (v.getId()) {
                        case R.id.rl_guest0:
                            if (focusedView != guestContainer0) {
                                // Both indices are taken before any removal, so each view can be
                                // inserted at the other's former slot.
                                int rootIndex = rootLayout.indexOfChild(guestContainer0);
                                int parentIndex = parentLayout.indexOfChild(focusedView);
                                rootLayout.removeView(guestContainer0);
                                // A view must be detached from its old parent before addView,
                                // because addView rejects a child that already has a parent.
                                parentLayout.removeView(focusedView);
                                // Putting the former full-screen view at the tapped tile's slot
                                // keeps the order of the row.
                                rootLayout.addView(focusedView, rootIndex);
                                parentLayout.addView(guestContainer0, parentIndex);
                                // swapViews must run after the reparenting, since it reads viewA's
                                // position and changes viewB's params in their new parents.
                                swapViews(guestContainer0, focusedView);
                                focusedView = guestContainer0;
                                // Tells the listener that guest 0 now fills the screen.
                                // mainListener must be non-null here.
                                mainListener.onViewSwitched(0);
                            }
                            break;
                        case R.id.rl_guest1:
                            if (focusedView != guestContainer1) {
                                int rootIndex = rootLayout.indexOfChild(guestContainer1);
                                int parentIndex = parentLayout.indexOfChild(focusedView);
                                rootLayout.removeView(guestContainer1);
                                parentLayout.removeView(focusedView);
                                rootLayout.addView(focusedView, rootIndex);
                                parentLayout.addView(guestContainer1, parentIndex);
                                swapViews(guestContainer1, focusedView);
                                focusedView = guestContainer1;
                                mainListener.onViewSwitched(1);
                            }
                            break;
                        case R.id.rl_guest2:
                            if (focusedView != guestContainer2) {
                                int rootIndex = rootLayout.indexOfChild(guestContainer2);
                                int parentIndex = parentLayout.indexOfChild(focusedView);
                                rootLayout.removeView(guestContainer2);
                                parentLayout.removeView(focusedView);
                                rootLayout.addView(focusedView, rootIndex);
                                parentLayout.addView(guestContainer2, parentIndex);
                                swapViews(guestContainer2, focusedView);
                                focusedView = guestContainer2;
                                mainListener.onViewSwitched(2);
                            }
                            break;
                        // The renderer case in this method swaps views like the guest cases but
                        // does not call the listener.
                        case R.id.video_render:
                            if (focusedView != videoRender) {
                                int rootIndex = rootLayout.indexOfChild(videoRender);
                                int parentIndex = parentLayout.indexOfChild(focusedView);
                                rootLayout.removeView(videoRender);
                                parentLayout.removeView(focusedView);
                                rootLayout.addView(focusedView, rootIndex);
                                parentLayout.addView(videoRender, parentIndex);
                                swapViews(videoRender, focusedView);
                                focusedView = videoRender;
                            }
                            break;
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guest0:
                // Clicking the view that is already full screen does nothing.
                if (focusedView != guestContainer0) {
                    int rootIndex = rootLayout.indexOfChild(guestContainer0);
                    int parentIndex = parentLayout.indexOfChild(focusedView);
                    rootLayout.removeView(guestContainer0);
                    parentLayout.removeView(focusedView);
                    rootLayout.addView(focusedView, rootIndex);
                    parentLayout.addView(guestContainer0, parentIndex);
                    swapViews(guestContainer0, focusedView);
                    focusedView = guestContainer0;
                    mainListener.onViewSwitched(0);
                }
                break;
            case R.id.iv_close_guest0:
                // Toggles the confirmation panel, and the button's selected state follows the
                // panel's visibility.
                if (shotOffLayout0.getVisibility() == VISIBLE) {
                    shotOffLayout0.setVisibility(GONE);
                    closeButton0.setSelected(false);
                } else {
                    shotOffLayout0.setVisibility(VISIBLE);
                    closeButton0.setSelected(true);
                }
                break;
            // Confirming only hides the panel and clears the button's selected state. No other
            // action happens in this class.
            case R.id.tv_sure_shot_off0:
                shotOffLayout0.setVisibility(GONE);
                closeButton0.setSelected(false);
                break;
            case R.id.rl_guest1:
                if (focusedView != guestContainer1) {
                    int rootIndex = rootLayout.indexOfChild(guestContainer1);
                    int parentIndex = parentLayout.indexOfChild(focusedView);
                    rootLayout.removeView(guestContainer1);
                    parentLayout.removeView(focusedView);
                    rootLayout.addView(focusedView, rootIndex);
                    parentLayout.addView(guestContainer1, parentIndex);
                    swapViews(guestContainer1, focusedView);
                    focusedView = guestContainer1;
                    mainListener.onViewSwitched(1);
                }
                break;
            case R.id.iv_close_guest1:
                if (shotOffLayout1.getVisibility() == VISIBLE) {
                    shotOffLayout1.setVisibility(GONE);
                    closeButton1.setSelected(false);
                } else {
                    shotOffLayout1.setVisibility(VISIBLE);
                    closeButton1.setSelected(true);
                }
                break;
            case R.id.tv_sure_shot_off1:
                shotOffLayout1.setVisibility(GONE);
                closeButton1.setSelected(false);
                break;
            case R.id.rl_guest2:
                if (focusedView != guestContainer2) {
                    int rootIndex = rootLayout.indexOfChild(guestContainer2);
                    int parentIndex = parentLayout.indexOfChild(focusedView);
                    rootLayout.removeView(guestContainer2);
                    parentLayout.removeView(focusedView);
                    rootLayout.addView(focusedView, rootIndex);
                    parentLayout.addView(guestContainer2, parentIndex);
                    swapViews(guestContainer2, focusedView);
                    focusedView = guestContainer2;
                    mainListener.onViewSwitched(2);
                }
                break;
            case R.id.iv_close_guest2:
                if (shotOffLayout2.getVisibility() == VISIBLE) {
                    shotOffLayout2.setVisibility(GONE);
                    closeButton2.setSelected(false);
                } else {
                    shotOffLayout2.setVisibility(VISIBLE);
                    closeButton2.setSelected(true);
                }
                break;
            case R.id.tv_sure_shot_off2:
                shotOffLayout2.setVisibility(GONE);
                closeButton2.setSelected(false);
                break;
            // Renderer swaps started by a click report position 3 to the listener, after guests 0
            // to 2.
            case R.id.video_render:
                if (focusedView != videoRender) {
                    int rootIndex = rootLayout.indexOfChild(videoRender);
                    int parentIndex = parentLayout.indexOfChild(focusedView);
                    rootLayout.removeView(videoRender);
                    parentLayout.removeView(focusedView);
                    rootLayout.addView(focusedView, rootIndex);
                    parentLayout.addView(videoRender, parentIndex);
                    swapViews(videoRender, focusedView);
                    focusedView = videoRender;
                    mainListener.onViewSwitched(3);
                }
                break;
        }
    }

    // viewA 切换为主画面（全屏），viewB 缩为小窗并放到 viewA 原来的位置
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void swapViews(View viewA, View viewB) {
        // viewA's position is read before its new full-screen params are applied. In portrait it
        // supplies viewB's x, and in landscape viewB's y.
        final int[] location = new int[2];
        viewA.getLocationOnScreen(location);
        // Assigns the shared fullLayoutParams instance. Any view that becomes full screen receives
        // this same object.
        viewA.setLayoutParams(fullLayoutParams);
        smallLayoutParams.setMargins(0, topMargin, 0, 0);
        // viewB's existing params object is resized in place to the tile size instead of being
        // replaced.
        viewB.getLayoutParams().width = smallWidth;
        viewB.getLayoutParams().height = smallHeight;

        // The 10 ms post moves the manual placement past the reparenting and the layout changes
        // made above. In portrait, the global-layout listeners place the tiles again on each later
        // pass.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (orientation == 0) {
                    // In portrait, the demoted view takes viewA's former x with the fixed
                    // topMargin top. For example, an x of 400, a topMargin of 1200 and a 300×450
                    // tile give the bounds (400,1200)–(700,1650).
                    viewB.layout(location[0], topMargin, location[0] + smallWidth, topMargin + smallHeight);
                    // Each other small tile is placed back at its recorded x with the common
                    // topMargin top. The two views in this swap are skipped because their
                    // positions were just set.
                    if (viewB != guestContainer0 && viewA != guestContainer0) {
                        guestContainer0.layout(guest0Location[0], topMargin, guest0Location[0] + guestContainer0.getWidth(), topMargin + guestContainer0.getHeight());
                    }
                    if (viewB != guestContainer1 && viewA != guestContainer1) {
                        guestContainer1.layout(guest1Location[0], topMargin, guest1Location[0] + guestContainer1.getWidth(), topMargin + guestContainer1.getHeight());
                    }
                    if (viewB != guestContainer2 && viewA != guestContainer2) {
                        guestContainer2.layout(guest2Location[0], topMargin, guest2Location[0] + guestContainer2.getWidth(), topMargin + guestContainer2.getHeight());
                    }
                    if (viewB != videoRender && viewA != videoRender) {
                        videoRender.layout(videoLocation[0], topMargin, videoLocation[0] + videoRender.getWidth(), topMargin + videoRender.getHeight());
                    }
                } else {
                    // In landscape, the demoted view takes guest 0's recorded x and viewA's former
                    // y. For example, a guest 0 x of 1800, a y of 400 and a small height of 240
                    // give a vertical span of 400 to 640.
                    viewB.layout(guest0Location[0], location[1], guest0Location[0] + smallWidth, location[1] + smallHeight);
                }

                // When the renderer becomes a small tile, its new screen spot replaces
                // videoLocation, so later pinning uses the new spot. This happens in either
                // orientation.
                if (viewB == videoRender) {
                    videoRender.getLocationOnScreen(videoLocation);
                }
            }
        }, 10);
    }

    /**
     * If currentView is the full-screen view, the renderer is swapped back into the full-screen
     * slot with the same steps as a renderer tap. If currentView is not the focused view, nothing
     * happens. No listener is notified.
     */
    public void restoreVideoRender(View currentView) {
        if (focusedView == currentView) {
            int rootIndex = rootLayout.indexOfChild(videoRender);
            int parentIndex = parentLayout.indexOfChild(focusedView);
            rootLayout.removeView(videoRender);
            parentLayout.removeView(focusedView);
            rootLayout.addView(focusedView, rootIndex);
            parentLayout.addView(videoRender, parentIndex);
            swapViews(videoRender, focusedView);
            focusedView = videoRender;
        }
    }

    /**
     * Receives the index of the view that became full screen: 0 to 2 for guests, and 3 for the
     * renderer when a click causes the swap.
     */
    public interface OnMainViewChangeListener {

        void onViewSwitched(int position);
    }
}
