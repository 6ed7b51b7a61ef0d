/*
 * Shows three guest video tiles, numbered 0 to 2, each with a renderer, close button, shot-off
 * confirmation panel and labels, and switches between a grid of small tiles and one enlarged tile
 * when a tile is clicked. initView inflates the portrait or landscape layout picked by the
 * orientation attribute, looks up every child and sends their clicks to onClick, which dispatches
 * by view id. One gridMode flag serves all three tiles and is flipped after each enlarge or
 * restore. The public active and closeButtonsVisible flags are set by callers and read only when
 * the grid is restored; onTouch adds drag-and-tap handling for any view it is attached to.
 */
package com.renrerio.live.widget.live;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.renrerio.live.R;
import com.renrerio.live.utils.common.ViewScaleAnimator;

import java.util.ArrayList;
import java.util.List;

public class InteraceView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {


    /**
     * True while the tiles form the small grid, so the next tile click enlarges; shared by every
     * tile and by onTouch.
     */
    private boolean gridMode = true;
    private View spaceView4;
    public RelativeLayout guestLayout1;
    public ImageView closeGuest1;
    /**
     * fullLayoutParams and smallLayoutParams are each one instance reused for whichever tile is
     * enlarged or restored; setMargins changes that shared instance, and in landscape no margins
     * are ever set, so they stay 0.
     */
    private LinearLayout.LayoutParams fullLayoutParams;
    private LinearLayout.LayoutParams smallLayoutParams;
    /**
     * Set by callers; when the grid is restored, an inactive guest's tile and renderer become
     * INVISIBLE rather than VISIBLE, so the tile keeps its slot in the row.
     */
    public boolean guest0Active = false;
    public boolean guest1Active = false;
    public boolean guest2Active = false;
    private MyVideoChatRender render1;
    private MyVideoChatRender render2;
    private MyVideoChatRender render0;
    public View noVideoLayout1;
    public View noVideoLayout2;
    public View noVideoLayout0;
    public SpinKitView spinner1;
    public LinearLayout shotOffLayout1;
    private TextView sureShotOff1;
    public TextView soundOffText1;
    private TextView setHostText1;
    private TextView audioText1;
    public TextView speakerText1;
    public RelativeLayout guestLayout2;
    public ImageView closeGuest2;
    public SpinKitView spinner2;
    public LinearLayout shotOffLayout2;
    private TextView sureShotOff2;
    public TextView soundOffText2;
    private TextView setHostText2;
    private TextView audioText2;
    public TextView speakerText2;
    public RelativeLayout guestLayout0;
    public ImageView closeGuest0;
    public SpinKitView spinner0;
    public LinearLayout shotOffLayout0;
    private TextView sureShotOff0;
    public TextView soundOffText0;
    private TextView setHostText0;
    private TextView audioText0;
    public TextView speakerText0;
    public ImageView noVideoIcon1;
    public ImageView noVideoIcon2;
    public ImageView noVideoIcon0;
    private View spaceView1;
    private View spaceView2;
    private View spaceView3;
    private LinearLayout rootLayout;

    /**
     * Screen coordinates of the current gesture: last* is the previous move position for per-move
     * deltas, down* the press position used to tell a tap from a drag.
     */
    int lastRawX;
    int lastRawY;
    int downRawX;
    int downRawY;
    private View creatorView;
    /**
     * Portrait top margins for the small and the enlarged tile; both are derived in initView.
     */
    private int smallTopMargin;
    private int bottomOffset;
    /**
     * Read only when a tile returns to the grid: its close button reappears only if this is true.
     */
    public boolean closeButtonsVisible;
    /**
     * Filled in guest order 0, 1, 2, so callers can index these lists by guest number.
     */
    public List<LinearLayout> shotOffLayouts;
    public List<SpinKitView> spinners;

    public InteraceView(Context context) {
        super(context);
        initView(context);
    }

    public InteraceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads orientation (index 0 of Screen_Orientation, default 0); the
        // other two leave the field at 0 and so always build the portrait layout.
        orientation = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation).getInt(0, 0);
        initView(context);
    }

    public InteraceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int orientation;
    private int screenWidth;
    private int screenHeight;

    /**
     * Runs in the constructor and sets every layout param, screen size and child reference that
     * onClick and onTouch later read.
     */
    private void initView(Context context) {
        int biggerWidth = (int) getResources().getDimension(R.dimen.dp_100);
        int biggerHeight = (int) getResources().getDimension(R.dimen.dp_150);
        int smallerHeight = (int) getResources().getDimension(R.dimen.dp_70);

        getResources().getDimension(R.dimen.dp_320);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Height minus width, e.g. 1920 - 1080 = 840: the top margin of an enlarged portrait tile
        // whose height equals the screen width, so the square ends exactly at the bottom edge (840
        // + 1080 = 1920).
        bottomOffset = screenHeight - screenWidth;
        // 770 is passed through AutoUtils' height scaling, so this margin follows the screen
        // height instead of being a fixed pixel count.
        smallTopMargin = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(770);
        View view = null;
        if (orientation == 0) {
            //竖屏
            view = LayoutInflater.from(context).inflate(R.layout.live_interact_layout, this);
            smallLayoutParams = new LinearLayout.LayoutParams(biggerWidth, biggerHeight);
        } else if (orientation == 1) {
            //横屏
            view = LayoutInflater.from(context).inflate(R.layout.live_interact_layout_land, this);
            smallLayoutParams = new LinearLayout.LayoutParams(biggerWidth, smallerHeight);
        }
        // Full width and a height equal to the screen width, which gives the enlarged tile a
        // square shape.
        fullLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);

        rootLayout = (LinearLayout) findViewById(R.id.rl_root);
        spaceView3 = view.findViewById(R.id.spaceView3);
        guestLayout0 = (RelativeLayout) view.findViewById(R.id.rl_guest0);
        render0 = (MyVideoChatRender) view.findViewById(R.id.guest0);
        closeGuest0 = (ImageView) view.findViewById(R.id.iv_close_guest0);
        shotOffLayout0 = (LinearLayout) view.findViewById(R.id.ll_shot_off0);
        sureShotOff0 = (TextView) view.findViewById(R.id.tv_sure_shot_off0);
        soundOffText0 = (TextView) view.findViewById(R.id.tv_sound_off0);
        setHostText0 = (TextView) view.findViewById(R.id.tv_setHost0);
        audioText0 = (TextView) view.findViewById(R.id.tv_audio0);
        speakerText0 = (TextView) view.findViewById(R.id.tv_speaker0);
        spinner0 = (SpinKitView) view.findViewById(R.id.spinKitView0);

        spaceView1 = view.findViewById(R.id.spaceView1);
        guestLayout1 = (RelativeLayout) view.findViewById(R.id.rl_guest1);
        render1 = (MyVideoChatRender) view.findViewById(R.id.guest1);
        closeGuest1 = (ImageView) view.findViewById(R.id.iv_close_guest1);
        shotOffLayout1 = (LinearLayout) view.findViewById(R.id.ll_shot_off1);
        sureShotOff1 = (TextView) view.findViewById(R.id.tv_sure_shot_off1);
        soundOffText1 = (TextView) view.findViewById(R.id.tv_sound_off1);
        setHostText1 = (TextView) view.findViewById(R.id.tv_setHost1);
        audioText1 = (TextView) view.findViewById(R.id.tv_audio1);
        speakerText1 = (TextView) view.findViewById(R.id.tv_speaker1);
        spinner1 = (SpinKitView) view.findViewById(R.id.spinKitView1);


        spaceView2 = view.findViewById(R.id.spaceView2);
        guestLayout2 = (RelativeLayout) view.findViewById(R.id.rl_guest2);
        render2 = (MyVideoChatRender) findViewById(R.id.guest2);
        closeGuest2 = (ImageView) view.findViewById(R.id.iv_close_guest2);
        shotOffLayout2 = (LinearLayout) view.findViewById(R.id.ll_shot_off2);
        sureShotOff2 = (TextView) view.findViewById(R.id.tv_sure_shot_off2);
        soundOffText2 = (TextView) view.findViewById(R.id.tv_sound_off2);
        setHostText2 = (TextView) view.findViewById(R.id.tv_setHost2);
        audioText2 = (TextView) view.findViewById(R.id.tv_audio2);
        speakerText2 = (TextView) view.findViewById(R.id.tv_speaker2);
        spinner2 = (SpinKitView) view.findViewById(R.id.spinKitView2);
        spaceView4 = view.findViewById(R.id.spaceView4);


        noVideoLayout0 = findViewById(R.id.rl_no_video0);
        noVideoLayout1 = findViewById(R.id.rl_no_video1);
        noVideoLayout2 = findViewById(R.id.rl_no_video2);
        noVideoIcon2 = (ImageView) findViewById(R.id.iv_no_video2);
        noVideoIcon1 = (ImageView) findViewById(R.id.iv_no_video1);
        noVideoIcon0 = (ImageView) findViewById(R.id.iv_no_video0);
        // Must come after every child lookup, since it registers listeners on those children.
        setClickListeners();

        spinners = new ArrayList<>();
        spinners.add(spinner0);
        spinners.add(spinner1);
        spinners.add(spinner2);

        shotOffLayouts = new ArrayList<>();
        shotOffLayouts.add(shotOffLayout0);
        shotOffLayouts.add(shotOffLayout1);
        shotOffLayouts.add(shotOffLayout2);

    }

    /**
     * Each call appends the three guest layouts to guestList again, so two calls leave six
     * entries.
     */
    public void setCreatorView(View creatorView) {
        this.creatorView = creatorView;
        guestList.add(guestLayout0);
        guestList.add(guestLayout1);
        guestList.add(guestLayout2);
    }

    private List<View> guestList = new ArrayList<>();

    /**
     * Routes each tile, close button, confirm button, set-host label and audio label to onClick;
     * the speaker labels get no listener.
     */
    private void setClickListeners() {
        //第一个嘉宾的所有的点击事件
        guestLayout0.setOnClickListener(this);
        closeGuest0.setOnClickListener(this);
        sureShotOff0.setOnClickListener(this);
        setHostText0.setOnClickListener(this);
        audioText0.setOnClickListener(this);
        //第二个嘉宾的所有的点击事件
        guestLayout1.setOnClickListener(this);
        closeGuest1.setOnClickListener(this);
        sureShotOff1.setOnClickListener(this);
        setHostText1.setOnClickListener(this);
        audioText1.setOnClickListener(this);
        //第三个嘉宾的所有的点击事件
        guestLayout2.setOnClickListener(this);
        closeGuest2.setOnClickListener(this);
        sureShotOff2.setOnClickListener(this);
        setHostText2.setOnClickListener(this);
        audioText2.setOnClickListener(this);
    }


    /**
     * Drags the touched view with the finger, clamped to the screen, and on release runs the tap
     * test below to toggle it between enlarged and normal scale. Returning true consumes every
     * event, so the view's own onTouchEvent, and with it any click handling, never runs for
     * gestures routed here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int rawX;
        int rawY;
        switch (motionEvent.getAction()) {
            // Both pairs start at the press point: last* advances with every move, down* stays
            // fixed for the release test.
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) motionEvent.getRawX();
                lastRawY = (int) motionEvent.getRawY();

                downRawX = (int) motionEvent.getRawX();
                downRawY = (int) motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) motionEvent.getRawX();
                rawY = (int) motionEvent.getRawY();
                // Delta since the previous move event, not since the press, so each move shifts
                // the view by only the new distance.
                int dxMove = rawX - lastRawX;
                int dyMove = rawY - lastRawY;

                int newLeftMove = view.getLeft() + dxMove;
                int newRightMove = view.getRight() + dxMove;
                int newTopMove = view.getTop() + dyMove;
                int newBottomMove = view.getBottom() + dyMove;
                // Clamp to 0..screenWidth and 0..screenHeight while keeping the view's size: left
                // 10, width 200 and dx -30 give left -20, reset to left 0 and right 200.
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

                // layout() sets the bounds directly without changing LayoutParams, so the parent's
                // next layout pass can move the view back.
                view.layout(newLeftMove, newTopMove, newRightMove, newBottomMove);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                int dxUp = (int) (motionEvent.getRawX() - downRawX);
                int dyUp = (int) (motionEvent.getRawY() - downRawY);

                // treated as a tap unless moved on both axes
                if (Math.abs(dxUp) < 1 || Math.abs(dyUp) < 1) {
                    // In grid mode the view is first raised above its siblings in rootLayout so
                    // the enlarged version is drawn on top; otherwise it is scaled back down.
                    if (gridMode) {
                        rootLayout.bringChildToFront(view);
                        ViewScaleAnimator.scaleBubbleObjectAnim(view, true, getContext());
                    } else {
                        ViewScaleAnimator.scaleBubbleObjectAnim(view, false, getContext());
                    }
                    gridMode = !gridMode;
                }
                break;
        }
        return true;
    }

    /**
     * Three kinds of click per guest: a tile click toggles enlarged and grid, a close button opens
     * or closes that guest's shot-off confirmation, and the confirm button closes it again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_guest0:
                // Enlarge: the tile takes the shared full params, the spacers and both other tiles
                // with their renderers go GONE and free their space, and the tile's own close
                // button is hidden. With the others GONE, the next tile click can only come from
                // this tile and takes the restore branch.
                if (gridMode) {
                    //把第一个视屏图尺寸放大,把第二第三个隐藏/显示
                    if (orientation == 0)
                        fullLayoutParams.setMargins(0, bottomOffset, 0, 0);
                    guestLayout0.setLayoutParams(fullLayoutParams);
                    // Called before the flip, so true here hides the spacers and false in the
                    // restore branch shows them again.
                    setSpacersHidden(gridMode);
                    guestLayout1.setVisibility(GONE);
                    guestLayout2.setVisibility(GONE);
                    render1.setVisibility(GONE);
                    render2.setVisibility(GONE);
                    closeGuest0.setVisibility(GONE);
                } else {
                    if (orientation == 0)
                        smallLayoutParams.setMargins(0, smallTopMargin, 0, 0);
                    // Restore: the tile gets the shared small params back, with smallTopMargin in
                    // portrait, the spacers return, and each other guest shows VISIBLE if active
                    // or INVISIBLE to hold its place.
                    guestLayout0.setLayoutParams(smallLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout1.setVisibility(guest1Active ? VISIBLE : INVISIBLE);
                    guestLayout2.setVisibility(guest2Active ? VISIBLE : INVISIBLE);
                    render1.setVisibility(guest1Active ? VISIBLE : INVISIBLE);
                    render2.setVisibility(guest2Active ? VISIBLE : INVISIBLE);
                    // The close button comes back only when callers have enabled close buttons.
                    if (closeButtonsVisible)
                        closeGuest0.setVisibility(VISIBLE);
                }
                // After enlarging any tile this is false, after restoring it is true again.
                gridMode = !gridMode;
                break;
            case R.id.rl_guest1:
                // Same steps as guest 0, with guests 0 and 2 hidden or restored.
                if (gridMode) {
                    //把第二个视屏图尺寸放大,把第一第三个隐藏
                    if (orientation == 0)
                        fullLayoutParams.setMargins(0, bottomOffset, 0, 0);
                    guestLayout1.setLayoutParams(fullLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout0.setVisibility(GONE);
                    guestLayout2.setVisibility(GONE);
                    render0.setVisibility(GONE);
                    render2.setVisibility(GONE);
                    closeGuest1.setVisibility(GONE);
                } else {
                    if (orientation == 0)
                        smallLayoutParams.setMargins(0, smallTopMargin, 0, 0);
                    guestLayout1.setLayoutParams(smallLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout0.setVisibility(guest0Active ? VISIBLE : INVISIBLE);
                    guestLayout2.setVisibility(guest2Active ? VISIBLE : INVISIBLE);
                    render0.setVisibility(guest0Active ? VISIBLE : INVISIBLE);
                    render2.setVisibility(guest2Active ? VISIBLE : INVISIBLE);
                    if (closeButtonsVisible)
                        closeGuest1.setVisibility(VISIBLE);
                }
                gridMode = !gridMode;
                break;
            case R.id.rl_guest2:
                // Same steps as guest 0, with guests 0 and 1 hidden or restored.
                if (gridMode) {
                    //把第三个视屏图尺寸放大,把第一第二个隐藏
                    if (orientation == 0)
                        fullLayoutParams.setMargins(0, bottomOffset, 0, 0);
                    guestLayout2.setLayoutParams(fullLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout0.setVisibility(GONE);
                    guestLayout1.setVisibility(GONE);
                    render0.setVisibility(GONE);
                    render1.setVisibility(GONE);
                    closeGuest2.setVisibility(GONE);
                } else {
                    if (orientation == 0)
                        smallLayoutParams.setMargins(0, smallTopMargin, 0, 0);
                    guestLayout2.setLayoutParams(smallLayoutParams);
                    setSpacersHidden(gridMode);
                    guestLayout0.setVisibility(guest0Active ? VISIBLE : INVISIBLE);
                    guestLayout1.setVisibility(guest1Active ? VISIBLE : INVISIBLE);
                    render0.setVisibility(guest0Active ? VISIBLE : INVISIBLE);
                    render1.setVisibility(guest1Active ? VISIBLE : INVISIBLE);
                    if (closeButtonsVisible)
                        closeGuest2.setVisibility(VISIBLE);
                }
                gridMode = !gridMode;
                break;
            // Confirming closes the panel and clears the close button's selected state, the same
            // end state as a second close-button tap.
            case R.id.tv_sure_shot_off0:
                shotOffLayout0.setVisibility(GONE);
                closeGuest0.setSelected(false);
                break;
            case R.id.tv_sure_shot_off1:
                shotOffLayout1.setVisibility(GONE);
                closeGuest1.setSelected(false);
                break;
            case R.id.tv_sure_shot_off2:
                shotOffLayout2.setVisibility(GONE);
                closeGuest2.setSelected(false);
                break;
            // The close button toggles its guest's confirmation panel, and its selected state
            // mirrors whether the panel is open.
            case R.id.iv_close_guest0:
                if (shotOffLayout0.getVisibility() == VISIBLE) {
                    shotOffLayout0.setVisibility(GONE);
                    closeGuest0.setSelected(false);
                } else {
                    shotOffLayout0.setVisibility(VISIBLE);
                    closeGuest0.setSelected(true);
                }
                break;
            case R.id.iv_close_guest1:
                if (shotOffLayout1.getVisibility() == VISIBLE) {
                    shotOffLayout1.setVisibility(GONE);
                    closeGuest1.setSelected(false);
                } else {
                    shotOffLayout1.setVisibility(VISIBLE);
                    closeGuest1.setSelected(true);
                }
                break;
            case R.id.iv_close_guest2:
                if (shotOffLayout2.getVisibility() == VISIBLE) {
                    shotOffLayout2.setVisibility(GONE);
                    closeGuest2.setSelected(false);
                } else {
                    shotOffLayout2.setVisibility(VISIBLE);
                    closeGuest2.setSelected(true);
                }
                break;
        }
    }

    /**
     * Receives gridMode before onClick flips it: true hides all four spacers as a tile is
     * enlarged, false shows them as the grid returns.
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
