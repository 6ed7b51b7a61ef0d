/*
 * Shows a main video area plus three small guest windows and a video renderer, any of which the
 * user can drag or tap to swap into the main area. initView picks the layout and window sizes from
 * an orientation attribute (0, or 1 for the landscape layout with swapped screen bounds), so that
 * attribute is read first. Small windows sit in rootLayout and the main view sits in mainParent,
 * supplied by setVideoRender. onTouch drags a window on move and, on a tap, exchanges the tapped
 * window with mainView across the two parents. It then calls swapViews, which resizes both views
 * and later pins the shrunk view and the other small windows at their saved screen positions.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.renrerio.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener itself so one onTouch serves the three guest containers and the video
 * renderer; mainView tracks which of those four currently fills mainParent.
 */
public class NewLiveInteraceViewAudience extends LinearLayout implements View.OnTouchListener {
    private RelativeLayout guest0Layout;
    private RelativeLayout guest1Layout;
    private RelativeLayout guest2Layout;

    private List<View> guestLayouts = new ArrayList<>();
    private AVChatSurfaceViewRenderer videoRender;
    private RelativeLayout mainParent;
    private boolean autoLayoutEnabled = true;
    private Animation scaleSmallAnim;
    private Animation scaleBigAnim;
    private LinearLayout.LayoutParams smallLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    /**
     * Saved screen positions of the guest windows: first read 500 ms after initView, then
     * refreshed by swapViews for a window that leaves the main area.
     */
    final int[] guest0Location = new int[2];
    final int[] guest1Location = new int[2];
    final int[] guest2Location = new int[2];
    /**
     * Holds zeros until a swap first moves videoRender out of the main area and swapViews records
     * its position.
     */
    final int[] videoRenderLocation = new int[2];
    public View noVideoLayout0;
    public View noVideoLayout1;
    public View noVideoLayout2;
    /**
     * Position of the previous move event, so each ACTION_MOVE shifts the view by the step since
     * the last event rather than since the press.
     */
    int lastRawX;
    int lastRawY;
    /**
     * Press position, compared with the release position to tell a tap from a drag.
     */
    int downRawX;
    int downRawY;
    public boolean isMoving = false;
    public boolean isAnimating = false;
    public ImageView noVideoImage2;
    public ImageView noVideoImage1;
    public ImageView noVideoImage0;
    public boolean isSwapping = false;
    /**
     * 0 or 1, read from the Screen_Orientation attribute; stays 0 with the context-only
     * constructor, which reads no attributes.
     */
    private int orientation;
    /**
     * The view currently in mainParent at full size; it becomes videoRender when setVideoRender is
     * called.
     */
    private View mainView;
    private LinearLayout rootLayout;
    private int screenDiff;
    private int scaledHeight;
    /**
     * Size given to a view when it leaves the main area: dp_100 wide, and dp_150 high for
     * orientation 0 or dp_80 for orientation 1.
     */
    private int smallHeight;
    private int smallWidth;
    private View space1;
    private View space2;
    private View space3;
    private View space4;
    private MyVideoChatRender guest2Render;
    private MyVideoChatRender guest1Render;
    private MyVideoChatRender guest0Render;
    private int screenWidth;
    private int screenHeight;

    public NewLiveInteraceViewAudience(Context context) {
        super(context);
        initView(context);
    }

    public NewLiveInteraceViewAudience(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Orientation must be set before initView, which chooses the inflated layout and the small
        // and full sizes from it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation = a.getInt(0, 0);
        initView(context);
    }

    public NewLiveInteraceViewAudience(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation = a.getInt(0, 0);
        initView(context);
    }

    private void initView(Context context) {
        View view = null;
        // Dimension resources come back in pixels and are truncated to int.
        final int smallWidth = (int) getResources().getDimension(R.dimen.dp_100);
        int smallHeight = (int) getResources().getDimension(R.dimen.dp_150);
        final int smallHeightLand = (int) getResources().getDimension(R.dimen.dp_80);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenDiff = screenHeight - screenWidth;
        scaledHeight = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(885);
        if (orientation == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.audience_interact_layout_audience, this);
            smallLayoutParams = new LinearLayout.LayoutParams(smallWidth, smallHeight);
            // Full size equals the display metrics, so the main view covers the whole screen.
            fullLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            this.smallWidth = smallWidth;
            this.smallHeight = smallHeight;
        } else if (orientation == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.meeting_audience_interact_layout_audience_land, this);
            smallLayoutParams = new LinearLayout.LayoutParams(smallWidth, smallHeightLand);
            this.smallWidth = smallWidth;
            this.smallHeight = smallHeightLand;
            // Width and height are swapped here, matching the swapped bounds onTouch uses when
            // dragging in orientation 1.
            fullLayoutParams = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        scaleBigAnim = AnimationUtils.loadAnimation(context, R.anim.scale_big);
        // setFillAfter keeps a view at the animation's final frame after the animation ends.
        scaleBigAnim.setFillAfter(true);
        scaleSmallAnim = AnimationUtils.loadAnimation(context, R.anim.scale_small);
        scaleSmallAnim.setFillAfter(true);
        noVideoLayout0 = findViewById(R.id.rl_no_video0);
        noVideoLayout1 = findViewById(R.id.rl_no_video1);
        noVideoLayout2 = findViewById(R.id.rl_no_video2);
        noVideoImage0 = (ImageView) findViewById(R.id.iv_no_video0);
        noVideoImage2 = (ImageView) findViewById(R.id.iv_no_video2);
        noVideoImage1 = (ImageView) findViewById(R.id.iv_no_video1);
        space3 = view.findViewById(R.id.spaceView3);
        guest0Layout = (RelativeLayout) view.findViewById(R.id.rl_guest0);
        guest0Render = (MyVideoChatRender) view.findViewById(R.id.guest0);
        space1 = view.findViewById(R.id.spaceView1);
        guest1Layout = (RelativeLayout) view.findViewById(R.id.rl_guest1);
        guest1Render = (MyVideoChatRender) view.findViewById(R.id.guest1);
        space2 = view.findViewById(R.id.spaceView2);
        guest2Layout = (RelativeLayout) view.findViewById(R.id.rl_guest2);
        guest2Render = (MyVideoChatRender) findViewById(R.id.guest2);
        space4 = view.findViewById(R.id.spaceView4);
        guestLayouts.add(guest0Layout);
        guestLayouts.add(guest1Layout);
        guestLayouts.add(guest2Layout);
        // Guest containers get their listener here; the video renderer gets its listener in
        // setVideoRender.
        setGuestTouchListeners();
        final Handler handler = new Handler();
        // Once laid out, remember the initial screen positions and keep the small windows pinned there
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Screen positions are taken after the 500 ms delay, once the LinearLayout has
                // placed the windows, and updated by swapViews when a window takes a new slot.
                // swapViews and the listeners below pin small windows back to these positions.
                guest0Layout.getLocationOnScreen(guest0Location);
                guest1Layout.getLocationOnScreen(guest1Location);
                guest2Layout.getLocationOnScreen(guest2Location);
                // Pinning listeners are added only for orientation 0; in orientation 1 small
                // windows are placed again only by swapViews.
                if (orientation == 0) {
                    // Each layout pass would put the window back at its LinearLayout slot, so this
                    // listener moves it again to its saved position unless it is the main view.
                    guest0Layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (guest0Layout != mainView) {
                                guest0Layout.layout(guest0Location[0], guest0Location[1], guest0Location[0] + guest0Layout.getWidth(), guest0Location[1] + guest0Layout.getHeight());
                            }
                        }
                    });
                    guest1Layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (guest1Layout != mainView) {
                                guest1Layout.layout(guest1Location[0], guest1Location[1], guest1Location[0] + guest1Layout.getWidth(), guest1Location[1] + guest1Layout.getHeight());
                            }
                        }
                    });
                    guest2Layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (guest2Layout != mainView) {
                                guest2Layout.layout(guest2Location[0], guest2Location[1], guest2Location[0] + guest2Layout.getWidth(), guest2Location[1] + guest2Layout.getHeight());
                            }
                        }
                    });
                    // setVideoRender must have been called before this runs, because the listener
                    // is registered on videoRender.
                    videoRender.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (videoRender != mainView) {
                                Log.i("GD>>>", "videoRender getViewTreeObserver --------  locationX: " + videoRenderLocation[0] + "     locationY: " + videoRenderLocation[1]);
                                videoRender.layout(videoRenderLocation[0], videoRenderLocation[1], videoRenderLocation[0] + videoRender.getWidth(), videoRenderLocation[1] + videoRender.getHeight());
                            }
                        }
                    });
                }

            }
        }, 500);


    }

    private void setGuestTouchListeners() {
        guest0Layout.setOnTouchListener(this);
        guest1Layout.setOnTouchListener(this);
        guest2Layout.setOnTouchListener(this);

    }

    /**
     * Makes the renderer the first main view; mainParent should already contain it so indexOfChild
     * finds it when the first tap swaps it out.
     */
    public void setVideoRender(AVChatSurfaceViewRenderer videoRender, RelativeLayout mainParent) {
        this.videoRender = videoRender;
        this.mainView = videoRender;
        this.mainParent = mainParent;
        videoRender.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) e.getRawX();
                lastRawY = (int) e.getRawY();
                downRawX = (int) e.getRawX();
                downRawY = (int) e.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                // Both deltas use int pixels: a press at 100.7 stored as 100 and a release at
                // 100.9 give (int)0.9 = 0, a tap; a release at 101.2 gives 1, a drag.
                int upDx = (int) (e.getRawX() - downRawX);
                int upDy = (int) (e.getRawY() - downRawY);

                // Treated as a tap: swap the touched view into the main area
                if (Math.abs(upDx) < 1 && Math.abs(upDy) < 1) {
                    switch (v.getId()) {
                        case R.id.rl_guest0:
                            if (mainView != guest0Layout) {
                                // Both indices are read before any removal, since removing shifts
                                // indices; each view then takes the slot the other left, e.g. a
                                // window at rootLayout index 2 and main at mainParent index 0 swap
                                // to index 2 and index 0. Each view is removed before it is added
                                // elsewhere because a view can have only one parent.
                                int rootIndex = rootLayout.indexOfChild(guest0Layout);
                                int mainParentIndex = mainParent.indexOfChild(mainView);
                                rootLayout.removeView(guest0Layout);
                                mainParent.removeView(mainView);
                                rootLayout.addView(mainView, rootIndex);
                                mainParent.addView(guest0Layout, mainParentIndex);
                                swapViews(guest0Layout, mainView);
                                // mainView is updated after swapViews so the pinning listeners
                                // stop moving the new main view and start pinning the old one.
                                mainView = guest0Layout;
                            }
                            break;
                        case R.id.rl_guest1:
                            if (mainView != guest1Layout) {
                                int rootIndex = rootLayout.indexOfChild(guest1Layout);
                                int mainParentIndex = mainParent.indexOfChild(mainView);
                                rootLayout.removeView(guest1Layout);
                                mainParent.removeView(mainView);
                                rootLayout.addView(mainView, rootIndex);
                                mainParent.addView(guest1Layout, mainParentIndex);
                                swapViews(guest1Layout, mainView);
                                mainView = guest1Layout;
                            }
                            break;
                        case R.id.rl_guest2:
                            if (mainView != guest2Layout) {
                                int rootIndex = rootLayout.indexOfChild(guest2Layout);
                                int mainParentIndex = mainParent.indexOfChild(mainView);
                                rootLayout.removeView(guest2Layout);
                                mainParent.removeView(mainView);
                                rootLayout.addView(mainView, rootIndex);
                                mainParent.addView(guest2Layout, mainParentIndex);
                                swapViews(guest2Layout, mainView);
                                mainView = guest2Layout;
                            }
                            break;
                        // Matches only if the renderer passed to setVideoRender has the id
                        // video_render.
                        case R.id.video_render:
                            if (mainView != videoRender) {

                                int rootIndex = rootLayout.indexOfChild(videoRender);
                                int mainParentIndex = mainParent.indexOfChild(mainView);
                                rootLayout.removeView(videoRender);
                                mainParent.removeView(mainView);
                                rootLayout.addView(mainView, rootIndex);
                                mainParent.addView(videoRender, mainParentIndex);
                                swapViews(videoRender, mainView);
                                mainView = videoRender;
                            }
                            break;
                        default:

                            break;
                    }
                }
                break;


            case MotionEvent.ACTION_MOVE:
                int rawX = (int) e.getRawX();
                int rawY = (int) e.getRawY();
                // With lastRawX 200 and this event at 215, dx is 15, so the view's left and right
                // both move 15 pixels.
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                int left = v.getLeft() + dx;
                int right = v.getRight() + dx;
                int top = v.getTop() + dy;
                int bottom = v.getBottom() + dy;

                // Keep the dragged view inside the screen bounds
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                // In orientation 0, with screenWidth 1080 and a 300-pixel-wide view whose right
                // would reach 1200, right becomes 1080 and left 780; orientation 1 checks against
                // the swapped sizes.
                if (orientation == 0) {
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                } else if (right > screenHeight) {

                    right = screenHeight;
                    left = right - v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (orientation == 0) {
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                } else if (bottom > screenWidth) {
                    bottom = screenWidth;
                    top = bottom - v.getHeight();
                }

                // Moves the view by setting its bounds directly; its layout params stay unchanged.
                v.layout(left, top, right, bottom);
                // Stored after the move so the next delta is measured from this event.
                lastRawX = (int) e.getRawX();
                lastRawY = (int) e.getRawY();
                break;

        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void swapViews(final View newMain, final View oldMain) {
        final int[] location = new int[2];
        // Read now, before the delayed step, and used as the spot where oldMain is placed.
        newMain.getLocationOnScreen(location);
        // The same fullLayoutParams instance is given to every view that becomes main.
        newMain.setLayoutParams(fullLayoutParams);

        // oldMain's existing params object is changed in place rather than replaced.
        oldMain.getLayoutParams().width = smallWidth;
        oldMain.getLayoutParams().height = smallHeight;
        Handler handler = new Handler();
        // The Handler posts to the calling thread's looper; after the 10 ms delay the placement
        // runs as a later message than the parent changes made before this call.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // oldMain takes newMain's former screen position at the small size.
                oldMain.layout(location[0], location[1], location[0] + smallWidth, location[1] + smallHeight);
                // The moved view's saved position is refreshed so the pinning listeners and later
                // swaps keep it at its new spot.
                if (videoRender == oldMain) {
                    videoRender.getLocationOnScreen(videoRenderLocation);
                }
                if (guest0Layout == oldMain) {
                    guest0Layout.getLocationOnScreen(guest0Location);
                }
                if (guest1Layout == oldMain) {
                    guest1Layout.getLocationOnScreen(guest1Location);
                }
                if (guest2Layout == oldMain) {
                    guest2Layout.getLocationOnScreen(guest2Location);
                }
                // Windows not involved in this swap are put back at their saved positions, since
                // the parent changes can trigger layout passes that move them.
                if (oldMain != guest0Layout && newMain != guest0Layout) {
                    guest0Layout.layout(guest0Location[0], guest0Location[1], guest0Location[0] + guest0Layout.getWidth(), guest0Location[1] + guest0Layout.getHeight());
                }
                if (oldMain != guest1Layout && newMain != guest1Layout) {
                    guest1Layout.layout(guest1Location[0], guest1Location[1], guest1Location[0] + guest1Layout.getWidth(), guest1Location[1] + guest1Layout.getHeight());
                }
                if (oldMain != guest2Layout && newMain != guest2Layout) {
                    guest2Layout.layout(guest2Location[0], guest2Location[1], guest2Location[0] + guest2Layout.getWidth(), guest2Location[1] + guest2Layout.getHeight());
                }
                if (oldMain != videoRender && newMain != videoRender) {
                    videoRender.layout(videoRenderLocation[0], videoRenderLocation[1], videoRenderLocation[0] + videoRender.getWidth(), videoRenderLocation[1] + videoRender.getHeight());
                }
            }

        }, 10);


    }

    /**
     * Acts only when the given view is the current main view, swapping videoRender back into
     * mainParent with the same index-preserving steps as a tap; any other view leaves the layout
     * unchanged.
     */
    public void resetMainView(View mainView) {
        if (this.mainView == mainView) {
            int rootIndex = rootLayout.indexOfChild(videoRender);
            int mainParentIndex = mainParent.indexOfChild(this.mainView);
            rootLayout.removeView(videoRender);
            mainParent.removeView(this.mainView);
            rootLayout.addView(this.mainView, rootIndex);
            mainParent.addView(videoRender, mainParentIndex);
            swapViews(videoRender, this.mainView);
            this.mainView = videoRender;
        }
    }
}
