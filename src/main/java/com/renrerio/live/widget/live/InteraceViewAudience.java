/*
 * Audience-side view of three guest video tiles, numbered 0 to 2, with touch as its only
 * interaction: a tile follows the finger when dragged, and a tap toggles it between normal and
 * enlarged. In portrait (orientation 0) a tap runs setBig, which swaps LayoutParams so one tile
 * fills a square at the bottom and the others vanish, then restores the grid on the next tap. In
 * landscape (orientation 1) a tap instead animates the tile's scale through ViewScaleAnimator and
 * tracks the enlarged tile in scaledView. One gridMode flag drives both paths and is flipped after
 * every tap.
 */
package com.renrerio.live.widget.live;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrerio.live.R;
import com.renrerio.live.utils.common.ViewScaleAnimator;

public class InteraceViewAudience extends LinearLayout implements View.OnTouchListener {


    /**
     * True means the next tap enlarges; in portrait it alternates with each tap, in landscape
     * onTouch recomputes it from scaledView before use.
     */
    private boolean gridMode = true;
    /**
     * Landscape only: the tile currently enlarged, or null when none is.
     */
    private View scaledView;
    private View spaceView4;
    public RelativeLayout guestLayout1;
    /**
     * Both params objects are created only in portrait and are shared by all tiles, so setBig may
     * run only in portrait.
     */
    private LinearLayout.LayoutParams fullLayoutParams;
    private LinearLayout.LayoutParams smallLayoutParams;
    /**
     * Set by callers; read when the grid is restored, where an inactive guest's tile and renderer
     * become INVISIBLE instead of VISIBLE.
     */
    public boolean guest1Active = false;
    public boolean guest2Active = false;
    public boolean guest0Active = false;
    private MyVideoChatRender render1;
    private MyVideoChatRender render2;
    private MyVideoChatRender render0;
    public View noVideoLayout1;
    public View noVideoLayout2;
    public View noVideoLayout0;
    public RelativeLayout guestLayout2;
    public RelativeLayout guestLayout0;
    public ImageView noVideoIcon1;
    public ImageView noVideoIcon2;
    public ImageView noVideoIcon0;
    private View spaceView1;
    private View spaceView2;
    private View spaceView3;
    /**
     * Found only in landscape, where a tapped tile is brought to its front before growing.
     */
    private RelativeLayout rootLayout;

    /**
     * Screen coordinates of the gesture: last* feeds the per-move delta, down* the tap test on
     * release.
     */
    int lastRawX;
    int lastRawY;
    int downRawX;
    int downRawY;
    private int smallTopMargin;
    private int bottomOffset;
    /**
     * Both are loaded with fillAfter set, so after either animation ends the view keeps its final
     * transform.
     */
    private Animation scaleBigAnim;
    private Animation scaleSmallAnim;

    public InteraceViewAudience(Context context) {
        super(context);
        initView(context);
    }

    private int orientation;

    public InteraceViewAudience(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both attribute constructors read orientation (Screen_Orientation index 0, default 0);
        // the one-argument constructor leaves it 0, i.e. portrait.
        orientation = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation).getInt(0, 0);
        initView(context);
    }

    public InteraceViewAudience(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        orientation = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation).getInt(0, 0);
        initView(context);
    }

    private int screenWidth;
    private int screenHeight;

    private void initView(Context context) {
        int biggerWidth = (int) getResources().getDimension(R.dimen.dp_100);
        int biggerHeight = (int) getResources().getDimension(R.dimen.dp_150);
        getResources().getDimension(R.dimen.dp_70);
        getResources().getDimension(R.dimen.dp_25);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Height minus width, e.g. 1920 - 1080 = 840: the top margin that puts a tile as tall as
        // the screen width flush with the bottom edge.
        bottomOffset = screenHeight - screenWidth;
        // 780 goes through AutoUtils' height scaling, so the small-tile margin follows the screen
        // height.
        smallTopMargin = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(780);
        View view = null;
        if (orientation == 0) {
            //竖屏
            view = LayoutInflater.from(context).inflate(R.layout.audience_interact_layout_audience, this);
            smallLayoutParams = new LinearLayout.LayoutParams(biggerWidth, biggerHeight);
            fullLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
        } else if (orientation == 1) {
            //横屏
            view = LayoutInflater.from(context).inflate(R.layout.audience_interact_layout_audience_land, this);
            rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        }
        scaleBigAnim = AnimationUtils.loadAnimation(context, R.anim.scale_big);
        scaleBigAnim.setFillAfter(true);
        scaleSmallAnim = AnimationUtils.loadAnimation(context, R.anim.scale_small);
        scaleSmallAnim.setFillAfter(true);
        spaceView3 = view.findViewById(R.id.spaceView3);
        guestLayout0 = (RelativeLayout) view.findViewById(R.id.rl_guest0);
        render0 = (MyVideoChatRender) view.findViewById(R.id.guest0);
        noVideoLayout0 = findViewById(R.id.rl_no_video0);
        noVideoLayout1 = findViewById(R.id.rl_no_video1);
        noVideoLayout2 = findViewById(R.id.rl_no_video2);
        noVideoIcon2 = (ImageView) findViewById(R.id.iv_no_video2);
        noVideoIcon1 = (ImageView) findViewById(R.id.iv_no_video1);
        noVideoIcon0 = (ImageView) findViewById(R.id.iv_no_video0);

        spaceView1 = view.findViewById(R.id.spaceView1);
        guestLayout1 = (RelativeLayout) view.findViewById(R.id.rl_guest1);
        render1 = (MyVideoChatRender) view.findViewById(R.id.guest1);
        spaceView2 = view.findViewById(R.id.spaceView2);
        guestLayout2 = (RelativeLayout) view.findViewById(R.id.rl_guest2);
        render2 = (MyVideoChatRender) findViewById(R.id.guest2);
        spaceView4 = view.findViewById(R.id.spaceView4);
        // Runs last, after all three tile layouts have been looked up.
        setTouchListeners();
    }

    /**
     * Only the tile layouts get listeners, and there is no click handling: every gesture on a tile
     * goes to onTouch.
     */
    private void setTouchListeners() {
        guestLayout0.setOnTouchListener(this);
        guestLayout1.setOnTouchListener(this);
        guestLayout2.setOnTouchListener(this);
    }

    /**
     * Drags the touched tile, clamped to the screen, and on a release with no movement runs the
     * tap toggle. Returning true consumes every event, so the tile's own touch handling never
     * runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int rawX;
        int rawY;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) motionEvent.getRawX();
                lastRawY = (int) motionEvent.getRawY();

                downRawX = (int) motionEvent.getRawX();
                downRawY = (int) motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) motionEvent.getRawX();
                rawY = (int) motionEvent.getRawY();
                // Delta since the previous move event; last* is advanced after layout, so the next
                // move adds only new distance.
                int dxMove = rawX - lastRawX;
                int dyMove = rawY - lastRawY;

                int newLeftMove = view.getLeft() + dxMove;
                int newRightMove = view.getRight() + dxMove;
                int newTopMove = view.getTop() + dyMove;
                int newBottomMove = view.getBottom() + dyMove;
                // Clamp to the screen while keeping size: left 10, width 200 and dx -30 give left
                // -20, reset to 0 with right 200.
                if (newLeftMove < 0) {
                    newLeftMove = 0;
                    newRightMove = view.getWidth() + newLeftMove;
                }
                if (newRightMove > screenWidth) {
                    newRightMove = screenWidth;
                    newLeftMove = screenWidth - view.getWidth();
                }
                if (newTopMove < 0) {
                    newTopMove = 0;
                    newBottomMove = view.getHeight() + newTopMove;
                }
                if (newBottomMove > screenHeight) {
                    newBottomMove = screenHeight;
                    newTopMove = screenHeight - view.getHeight();
                }

                // layout() sets bounds directly without changing LayoutParams, so the parent's
                // next layout pass can move the tile back.
                view.layout(newLeftMove, newTopMove, newRightMove, newBottomMove);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // Measured from ACTION_DOWN. For example, dx 0 and dy 40 is a drag, not a tap.
                int dxUp = (int) (motionEvent.getRawX() - downRawX);
                int dyUp = (int) (motionEvent.getRawY() - downRawY);

                // treated as a tap only when not moved on either axis
                if (Math.abs(dxUp) < 1 && Math.abs(dyUp) < 1) {
                    if (orientation != 0) {
                        // In landscape the flag follows the tapped tile: a different tile grows
                        // and the previously enlarged one shrinks back.
                        if (scaledView != null && scaledView != view) {
                            ViewScaleAnimator.scaleBubbleValueAnim(scaledView, false, getContext());
                        }
                        gridMode = view != scaledView;
                        scaledView = gridMode ? view : null;
                    }
                    if (gridMode) {
                        // setBig reads gridMode itself, so both branches call it. The flag
                        // must flip only after it returns.
                        if (orientation == 0) {
                            setBig(view);
                        } else {
                            rootLayout.bringChildToFront(view);
                            ViewScaleAnimator.scaleBubbleValueAnim(view, true, getContext());
                        }
                    } else {
                        if (orientation == 0) {
                            setBig(view);
                        } else {
                            ViewScaleAnimator.scaleBubbleValueAnim(view, false, getContext());
                        }

                    }
                    // In landscape this value is recomputed on the next tap before use; in
                    // portrait it makes taps alternate between enlarging and restoring.
                    gridMode = !gridMode;
                }
                break;
        }
        return true;
    }

    /**
     * Portrait only, and reads gridMode: true gives the tapped tile the full params with top
     * margin bottomOffset, hides the spacers and sets the other two tiles and renderers GONE;
     * false gives it the small params with smallTopMargin, shows the spacers and brings each other
     * guest back VISIBLE if active or INVISIBLE to keep its slot.
     */
    private void setBig(View view) {
        switch (view.getId()) {
            case R.id.rl_guest0:
                // The params objects are shared, so setMargins here changes the instance that any
                // tile uses next.
                if (gridMode) {
                    //把第一个视屏图尺寸放大,把第二第三个隐藏/显示
                    fullLayoutParams.setMargins(0, bottomOffset, 0, 0);
                    guestLayout0.setLayoutParams(fullLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout1.setVisibility(GONE);
                    guestLayout2.setVisibility(GONE);
                    render1.setVisibility(GONE);
                    render2.setVisibility(GONE);
                } else {
                    smallLayoutParams.setMargins(0, smallTopMargin, 0, 0);
                    guestLayout0.setLayoutParams(smallLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout1.setVisibility(guest1Active ? VISIBLE : INVISIBLE);
                    guestLayout2.setVisibility(guest2Active ? VISIBLE : INVISIBLE);
                    render1.setVisibility(guest1Active ? VISIBLE : INVISIBLE);
                    render2.setVisibility(guest2Active ? VISIBLE : INVISIBLE);
                }
                break;
            case R.id.rl_guest1:
                // Same steps as guest 0, with guests 0 and 2 hidden or restored.
                if (gridMode) {
                    //把第二个视屏图尺寸放大,把第一第三个隐藏
                    fullLayoutParams.setMargins(0, bottomOffset, 0, 0);
                    guestLayout1.setLayoutParams(fullLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout0.setVisibility(GONE);
                    guestLayout2.setVisibility(GONE);
                    render0.setVisibility(GONE);
                    render2.setVisibility(GONE);
                } else {
                    smallLayoutParams.setMargins(0, smallTopMargin, 0, 0);
                    guestLayout1.setLayoutParams(smallLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout0.setVisibility(guest0Active ? VISIBLE : INVISIBLE);
                    guestLayout2.setVisibility(guest2Active ? VISIBLE : INVISIBLE);
                    render0.setVisibility(guest0Active ? VISIBLE : INVISIBLE);
                    render2.setVisibility(guest2Active ? VISIBLE : INVISIBLE);
                }
                break;
            case R.id.rl_guest2:
                // Same steps as guest 0, with guests 0 and 1 hidden or restored.
                if (gridMode) {
                    //把第三个视屏图尺寸放大,把第一第二个隐藏
                    fullLayoutParams.setMargins(0, bottomOffset, 0, 0);
                    guestLayout2.setLayoutParams(fullLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout1.setVisibility(GONE);
                    guestLayout0.setVisibility(GONE);
                    render0.setVisibility(GONE);
                    render1.setVisibility(GONE);
                } else {
                    smallLayoutParams.setMargins(0, smallTopMargin, 0, 0);
                    guestLayout2.setLayoutParams(smallLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout0.setVisibility(guest0Active ? VISIBLE : INVISIBLE);
                    guestLayout1.setVisibility(guest1Active ? VISIBLE : INVISIBLE);
                    render0.setVisibility(guest0Active ? VISIBLE : INVISIBLE);
                    render1.setVisibility(guest1Active ? VISIBLE : INVISIBLE);
                }
                break;
        }
    }

    /**
     * Receives gridMode before onTouch flips it: true hides all four spacers when a tile is
     * enlarged, false shows them when the grid returns.
     */
    private void setSpacersHidden(boolean hidden) {
        if (hidden) {
            spaceView1.setVisibility(GONE);
            spaceView2.setVisibility(GONE);
            spaceView3.setVisibility(GONE);
            spaceView4.setVisibility(GONE);
        } else {
            spaceView1.setVisibility(VISIBLE);
            spaceView2.setVisibility(VISIBLE);
            spaceView3.setVisibility(VISIBLE);
            spaceView4.setVisibility(VISIBLE);
        }
    }


}
