/*
 * Hosts the audience-side meeting view. One view is shown large as the main view; it starts as the
 * user's own video renderer, which sits in an outside container. Three guest containers are shown
 * as small tiles. A styled orientation attribute picks the portrait or landscape layout and the
 * small and full sizes. A single touch handler serves all four views: moving a finger drags the
 * touched view within the screen, and a tap swaps it with the main view by trading their parents,
 * after which swapViews resizes both and pins each small view at its recorded screen position.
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
 * Implements OnTouchListener itself, so one onTouch handles the three guest containers and the
 * local renderer, and which view a tap targets is decided by that view's id.
 */
public class NewMeetingInteraceViewAudience extends LinearLayout implements View.OnTouchListener {
    private LinearLayout rootLayout;
    public RelativeLayout guest0Container;
    public ImageView noVideo0Image;
    private MyVideoChatRender guest0Render;

    private View spaceView1;
    public RelativeLayout guest1Container;
    private MyVideoChatRender guest1Render;
    private View spaceView2;
    public RelativeLayout guest2Container;
    private MyVideoChatRender guest2Render;
    private View spaceView3;
    private View spaceView4;

    public View noVideo0Layout;
    public View noVideo1Layout;
    public View noVideo2Layout;
    public ImageView noVideo1Image;
    public ImageView noVideo2Image;

    /**
     * Invariant: this is the view currently held in localContainer at full size, and every other
     * view is expected in rootLayout. It is set to the local renderer in setLocalRenderer and
     * replaced on each swap.
     */
    private View mainView; // 主屏幕显示的View
    /**
     * Display size in pixels, read once at construction; the drag bounds and fullLayoutParams use
     * these values, with width and height exchanged in landscape.
     */
    private int screenWidth;
    private int screenHeight;
    private LinearLayout.LayoutParams smallLayoutParams;
    /**
     * One params object is handed to whichever view becomes main: screenWidth by screenHeight in
     * portrait, screenHeight by screenWidth in landscape.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;
    /**
     * Size given to a view leaving the main slot: dp_100 wide, and dp_150 high in portrait or
     * dp_80 high in landscape.
     */
    private int smallWidth;
    private int smallHeight;

    private boolean firstPass = true;

    private Animation scaleSmallAnimation;
    private Animation scaleBigAnimation;
    public boolean videoOn = false;
    public boolean audioOn = false;
    public boolean locked = false;
    private int heightDelta;

    private List<View> guestViews = new ArrayList<>();
    /**
     * Last known on-screen x,y of each small view; the global layout listeners and swapViews lay
     * the views out again at these points. localLocation stays 0,0 until the renderer first leaves
     * the main slot, and until then it is the main view, so it is not repositioned from it.
     */
    final int[] guest0Location = new int[2];
    final int[] guest1Location = new int[2];
    final int[] guest2Location = new int[2];
    final int[] localLocation = new int[2];

    private AVChatSurfaceViewRenderer localRenderer;
    private RelativeLayout localContainer;
    private int autoLayoutSpace;

    /**
     * 0 for portrait and 1 for landscape, read from index 0 of Screen_Orientation with a default
     * of 0; the one-argument constructor never reads it, so it always gets the portrait layout.
     */
    private int orientation;

    public NewMeetingInteraceViewAudience(Context context) {
        super(context);
        initView(context);
    }

    public NewMeetingInteraceViewAudience(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation = typedArray.getInt(0, 0);
        initView(context);
    }

    public NewMeetingInteraceViewAudience(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation = typedArray.getInt(0, 0);
        initView(context);
    }

    /**
     * Inflates the layout chosen by orientation, so orientation must already be set, which is why
     * the constructors read the attribute first. The method then looks up the children, loads both
     * scale animations with fill-after so they keep their end state, attaches the touch listener
     * and schedules the delayed position capture.
     */
    private void initView(final Context context) {
        int width = (int) getResources().getDimension(R.dimen.dp_100);
        int height = (int) getResources().getDimension(R.dimen.dp_150);
        int heightLand = (int) getResources().getDimension(R.dimen.dp_80);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        heightDelta = screenHeight - screenWidth;
        autoLayoutSpace = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(885);

        View inflatedView = null;
        // Example: with 1080 by 1920 display metrics, portrait gets a full size of 1080 by 1920,
        // and landscape gets 1920 by 1080.
        if (orientation == 0) {
            // 竖屏
            inflatedView = LayoutInflater.from(context).inflate(R.layout.meeting_audience_interact_layout_audience, this);
            smallLayoutParams = new LinearLayout.LayoutParams(width, height);
            fullLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);

            smallWidth = width;
            smallHeight = height;
        } else if (orientation == 1) {
            // 横屏
            inflatedView = LayoutInflater.from(context).inflate(R.layout.meeting_audience_interact_layout_audience_land, this);
            smallLayoutParams = new LinearLayout.LayoutParams(width, heightLand);
            smallWidth = width;
            smallHeight = heightLand;
            fullLayoutParams = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
        }

        rootLayout = findViewById(R.id.ll_root);

        scaleBigAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_big);
        scaleBigAnimation.setFillAfter(true);
        scaleSmallAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_small);
        scaleSmallAnimation.setFillAfter(true);

        noVideo0Layout = findViewById(R.id.rl_no_video0);
        noVideo1Layout = findViewById(R.id.rl_no_video1);
        noVideo2Layout = findViewById(R.id.rl_no_video2);
        noVideo0Image = findViewById(R.id.iv_no_video0);
        noVideo2Image = findViewById(R.id.iv_no_video2);
        noVideo1Image = findViewById(R.id.iv_no_video1);

        // Lookups through inflatedView and through this search the same tree, because inflate with
        // a root and attachment returns that root.
        spaceView3 = inflatedView.findViewById(R.id.spaceView3);
        guest0Container = inflatedView.findViewById(R.id.rl_guest0);
        guest0Render = inflatedView.findViewById(R.id.guest0);

        spaceView1 = inflatedView.findViewById(R.id.spaceView1);
        guest1Container = inflatedView.findViewById(R.id.rl_guest1);
        guest1Render = inflatedView.findViewById(R.id.guest1);

        spaceView2 = inflatedView.findViewById(R.id.spaceView2);
        guest2Container = inflatedView.findViewById(R.id.rl_guest2);
        guest2Render = findViewById(R.id.guest2);

        spaceView4 = inflatedView.findViewById(R.id.spaceView4);

        guestViews.add(guest0Container);
        guestViews.add(guest1Container);
        guestViews.add(guest2Container);

        bindTouchListeners();//绑定三个嘉宾视图的触摸监听

        // 延时获取各视图在屏幕上的位置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // These positions are captured 500 ms after construction, when the first layout
                // has had time to run, and updated by swapViews when a container takes a new slot.
                // The listeners below put each container that is not the main view back at these
                // coordinates after every global layout.
                guest0Container.getLocationOnScreen(guest0Location);
                guest1Container.getLocationOnScreen(guest1Location);
                guest2Container.getLocationOnScreen(guest2Location);

                // The re-pinning listeners are installed only in portrait; in landscape, only
                // swapViews puts small views back at their stored spots.
                if (orientation == 0) {
                    guest0Container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Skipped while this container is the main view, so that the full-size
                            // view keeps the position its parent gives it.
                            if (guest0Container != mainView) {
                                guest0Container.layout(guest0Location[0], guest0Location[1],
                                        guest0Location[0] + guest0Container.getWidth(), guest0Location[1] + guest0Container.getHeight());
                            }
                        }
                    });

                    guest1Container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (guest1Container != mainView) {
                                guest1Container.layout(guest1Location[0], guest1Location[1],
                                        guest1Location[0] + guest1Container.getWidth(), guest1Location[1] + guest1Container.getHeight());
                            }
                        }
                    });

                    guest2Container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (guest2Container != mainView) {
                                guest2Container.layout(guest2Location[0], guest2Location[1],
                                        guest2Location[0] + guest2Container.getWidth(), guest2Location[1] + guest2Container.getHeight());
                            }
                        }
                    });

                    // localRenderer must have been set through setLocalRenderer by the time this
                    // runs, 500 ms after construction. Because localLocation is filled only by
                    // swapViews, this listener acts only after the renderer has once shrunk out of
                    // the main slot.
                    localRenderer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (localRenderer != mainView) {
                                Log.i("GD>>>", "videoRender getViewTreeObserver --------  locationX: " + localLocation[0] + "     locationY: " + localLocation[1]);
                                localRenderer.layout(localLocation[0], localLocation[1],
                                        localLocation[0] + localRenderer.getWidth(), localLocation[1] + localRenderer.getHeight());
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    // 绑定三个嘉宾视图的触摸监听
    private void bindTouchListeners() {
        guest0Container.setOnTouchListener(this);
        guest1Container.setOnTouchListener(this);
        guest2Container.setOnTouchListener(this);
    }

    // 加载传递进来的自己的视频视图
    public void setLocalRenderer(AVChatSurfaceViewRenderer videoRender, RelativeLayout localContainer) {
        // The renderer becomes the initial main view, so localContainer must already hold it: each
        // tap swap looks up mainView's index in localContainer.
        this.localRenderer = videoRender;
        mainView = videoRender;
        this.localContainer = localContainer;
        videoRender.setOnTouchListener(this);   // 己方视频视图设置触摸监听
    }

    int lastRawX, lastRawY; // 最新的X和Y位置
    int downRawX, downRawY; // 最新的按下位置
    // 己方与三个嘉宾视图的触摸监听
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // Returning true for every action keeps this view receiving the rest of the gesture; it
        // also means click listeners on these views get no events from here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both positions are reset on each new touch: lastRaw follows every move step,
                // while downRaw is kept for the tap test on release.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // 移动值的直接距离
                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;
                // The new bounds are the old ones shifted by the finger's travel since the
                // previous event, then clamped to the screen on each axis with the size kept
                // fixed.
                int top = v.getTop() + offsetY, left = v.getLeft() + offsetX;
                // 偏移后的距离
                int right = v.getRight() + offsetX, bottom = v.getBottom() + offsetY;
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }

                // Portrait example: with screenWidth 1080, a view 300 pixels wide at left 700
                // dragged +200 gets right 1200, which is clamped to 1080, giving left 780.
                // Landscape uses screenHeight as the horizontal limit, matching the exchanged full
                // size.
                if (orientation == 0) {
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                } else {
                    if (right > screenHeight) {
                        right = screenHeight;
                        left = right - v.getWidth();
                    }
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
                } else {
                    if (bottom > screenWidth) {
                        bottom = screenWidth;
                        top = bottom - v.getHeight();
                    }
                }
                // Moves the view by setting its bounds directly; its layout params and the stored
                // locations are left unchanged.
                v.layout(left, top, right, bottom);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // 抬起时位移小于1视为点击
                int upX = (int) (event.getRawX() - downRawX);
                int upY = (int) (event.getRawY() - downRawY);
                if (Math.abs(upX) < 1 && Math.abs(upY) < 1) {
                    switch (v.getId()) {
                        case R.id.rl_guest0:
                            // Tapping the current main view does nothing. Both indices are read
                            // before either removal, since removing a child shifts the indices
                            // after it; the tapped view then takes mainView's slot in
                            // localContainer, and mainView takes the tapped view's slot in
                            // rootLayout.
                            if (mainView != guest0Container) {
                                // 获取索引
                                int rootIndex = rootLayout.indexOfChild(guest0Container);
                                int containerIndex = localContainer.indexOfChild(mainView);

                                // step1: 换掉布局里面的控件
                                rootLayout.removeView(guest0Container);
                                localContainer.removeView(mainView);

                                rootLayout.addView(mainView, rootIndex);
                                localContainer.addView(guest0Container, containerIndex);

                                // step2: 交换这两个view的本身的布局样式
                                swapViews(guest0Container, mainView);

                                // step3: 给你的mainView 赋值最新的点击view
                                mainView = guest0Container;
                            }
                            break;
                        case R.id.rl_guest1:
                            if (mainView != guest1Container) {
                                // 获取索引
                                int rootIndex = rootLayout.indexOfChild(guest1Container);
                                int containerIndex = localContainer.indexOfChild(mainView);
                                rootLayout.removeView(guest1Container);
                                localContainer.removeView(mainView);
                                rootLayout.addView(mainView, rootIndex);
                                localContainer.addView(guest1Container, containerIndex);
                                swapViews(guest1Container, mainView);
                                mainView = guest1Container;
                            }
                            break;
                        case R.id.rl_guest2:
                            if (mainView != guest2Container) {
                                // 获取索引
                                int rootIndex = rootLayout.indexOfChild(guest2Container);
                                int containerIndex = localContainer.indexOfChild(mainView);
                                rootLayout.removeView(guest2Container);
                                localContainer.removeView(mainView);

                                rootLayout.addView(mainView, rootIndex);
                                localContainer.addView(guest2Container, containerIndex);
                                swapViews(guest2Container, mainView);
                                mainView = guest2Container;
                            }
                            break;
                        // The renderer is matched by the id video_render, so the renderer passed
                        // to setLocalRenderer needs that id for a tap on it to swap.
                        case R.id.video_render:
                            if (mainView != localRenderer) {
                                // 获取索引
                                int rootIndex = rootLayout.indexOfChild(localRenderer);
                                int containerIndex = localContainer.indexOfChild(mainView);
                                rootLayout.removeView(localRenderer);
                                localContainer.removeView(mainView);

                                rootLayout.addView(mainView, rootIndex);
                                localContainer.addView(localRenderer, containerIndex);
                                swapViews(localRenderer, mainView);
                                mainView = localRenderer;
                            }
                            break;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * smallView是本次点击的View, 放大为全屏布局(fullLayoutParams)
     * bigView是此前的主视图, 缩小并放到smallView原来的位置
     */

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void swapViews(final View smallView, final View bigView) {
        // The tapped view's screen position is captured before it gets the full params, which move
        // it; that position becomes the slot for the shrinking view.
        final int[] smallViewLocation = new int[2];
        smallView.getLocationOnScreen(smallViewLocation);
        smallView.setLayoutParams(fullLayoutParams); // 放大

        // The old main view is shrunk by editing its current params in place, and the new size
        // takes effect on the next layout pass.
        bigView.getLayoutParams().width = smallWidth;
        bigView.getLayoutParams().height = smallHeight;

        // After 10 ms, once layout has had a chance to run, the views are placed by hand. The
        // shrunk view goes to the captured point and its new location is recorded. Every small
        // view not in this swap is put back at its stored spot, because the relayout may have
        // moved it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 手动对rect位置重新赋值 防止错位
                bigView.layout(smallViewLocation[0], smallViewLocation[1],
                        smallViewLocation[0] + smallWidth, smallViewLocation[1] + smallHeight);

                // Only the view that just shrank gets a new recorded location; the others keep
                // theirs.
                if (localRenderer == bigView) {
                    // 记录自己渲染视图的位置
                    localRenderer.getLocationOnScreen(localLocation);
                }
                if (guest0Container == bigView) {
                    guest0Container.getLocationOnScreen(guest0Location);
                }
                if (guest1Container == bigView) {
                    guest1Container.getLocationOnScreen(guest1Location);
                }
                if (guest2Container == bigView) {
                    guest2Container.getLocationOnScreen(guest2Location);
                }
                if (bigView != guest0Container && smallView != guest0Container) {
                    guest0Container.layout(guest0Location[0], guest0Location[1],
                            guest0Location[0] + guest0Container.getWidth(), guest0Location[1] + guest0Container.getHeight());
                }
                if (bigView != guest1Container && smallView != guest1Container) {
                    guest1Container.layout(guest1Location[0], guest1Location[1],
                            guest1Location[0] + guest1Container.getWidth(), guest1Location[1] + guest1Container.getHeight());
                }
                if (bigView != guest2Container && smallView != guest2Container) {
                    guest2Container.layout(guest2Location[0], guest2Location[1],
                            guest2Location[0] + guest2Container.getWidth(), guest2Location[1] + guest2Container.getHeight());
                }
                if (bigView != localRenderer && smallView != localRenderer) {
                    localRenderer.layout(localLocation[0], localLocation[1],
                            localLocation[0] + localRenderer.getWidth(), localLocation[1] + localRenderer.getHeight());
                }
            }
        }, 10);
    }

    // 如果传入的视图是主视图, 将自己的视频视图换回主位置
    public void restoreMainView(View container) {
        // If the given view is the current main view, the local renderer is swapped back into the
        // main slot, exactly as a tap on it would do; otherwise nothing changes.
        View video = container;
        if (mainView == video) {
            int rootIndex = rootLayout.indexOfChild(localRenderer);
            int containerIndex = localContainer.indexOfChild(mainView);
            rootLayout.removeView(localRenderer);
            localContainer.removeView(mainView);
            rootLayout.addView(mainView, rootIndex);
            localContainer.addView(localRenderer, containerIndex);
            swapViews(localRenderer, mainView);
            mainView = localRenderer;
        }
    }
}
