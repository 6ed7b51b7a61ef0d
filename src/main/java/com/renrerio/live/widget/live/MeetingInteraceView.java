/*
 * Meeting version of the three-guest tile panel. It picks a portrait or landscape layout from a
 * styled attribute, lets one guest tile be tapped up to a full-width area and back, and toggles
 * each guest's shot-off panel from its close icon. init measures the screen, derives the margins
 * and both layout-param sets, inflates the chosen layout, caches every child view and registers
 * this object for clicks. onClick and onTouch share one collapsed flag; onTouch also drags a view
 * within the screen and treats a motionless press as a tap that scales the view.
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

public class MeetingInteraceView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    private LinearLayout.LayoutParams fullLayoutParams;
    private LinearLayout.LayoutParams smallLayoutParams;

    public MeetingInteraceView(Context context) {
        super(context);
        init(context);
    }

    public MeetingInteraceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the orientation attribute; the other two leave
        // screenOrientation at 0 and so build the portrait layout. The value must be set before
        // init runs, because init reads it.
        screenOrientation = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation).getInt(0, 0);
        init(context);
    }

    public MeetingInteraceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Density-scaled pixel sizes: width and height size the small tile in portrait, and
        // landscapeSmallHeight replaces the height in landscape.
        int width = (int) getResources().getDimension(R.dimen.dp_100);
        int height = (int) getResources().getDimension(R.dimen.dp_150);
        int landscapeSmallHeight = (int) getResources().getDimension(R.dimen.dp_70);
        getResources().getDimension(R.dimen.dp_320);
        // Display size in pixels; onTouch also uses it as the drag bounds.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Top margin that pushes a full tile, whose height equals the screen width, down to the
        // bottom of the screen. Example: on a 1080 x 1920 screen the margin is 1920 - 1080 = 840,
        // and the 1080 px tall tile sits below it.
        fullTopMargin = screenHeight - screenWidth;
        // Top margin for a tile in the small row in portrait, computed by AutoUtils from the value
        // 885.
        smallTopMargin = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(885);
        View parent = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // screenOrientation: 0 = portrait layout, 1 = landscape layout
        if (screenOrientation == 0) {

            parent = inflater.inflate(R.layout.meeting_live_interact_layout, this);
            smallLayoutParams = new LayoutParams(width, height);
        } else if (screenOrientation == 1) {

            parent = inflater.inflate(R.layout.live_interact_layout_land, this);
            smallLayoutParams = new LayoutParams(width, landscapeSmallHeight);
        }


        // One object is shared by all three tiles; its height is fixed at screenWidth pixels
        // rather than matching the parent.
        fullLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, screenWidth);
        // Looked up on this view; onTouch calls bringChildToFront on it.
        rootLayout = (LinearLayout) findViewById(R.id.rl_root);

        spaceView3 = parent.findViewById(R.id.spaceView3);
        guest0Layout = (RelativeLayout) parent.findViewById(R.id.rl_guest0);
        // The renderer widgets are cast to MyVideoChatRender, so the layout files must declare
        // that type for these ids or the cast throws.
        guest0Renderer = (MyVideoChatRender) parent.findViewById(R.id.guest0);
        closeGuest0 = (ImageView) parent.findViewById(R.id.iv_close_guest0);
        shotOff0Layout = (LinearLayout) parent.findViewById(R.id.ll_shot_off0);
        sureShotOff0 = (TextView) parent.findViewById(R.id.tv_sure_shot_off0);
        soundOff0 = (TextView) parent.findViewById(R.id.tv_sound_off0);
        setHost0 = (TextView) parent.findViewById(R.id.tv_setHost0);
        audioButton0 = (TextView) parent.findViewById(R.id.tv_audio0);
        speaker0 = (TextView) parent.findViewById(R.id.tv_speaker0);
        spinKit0 = (SpinKitView) parent.findViewById(R.id.spinKitView0);

        spaceView1 = parent.findViewById(R.id.spaceView1);
        guest1Layout = (RelativeLayout) parent.findViewById(R.id.rl_guest1);
        guest1Renderer = (MyVideoChatRender) parent.findViewById(R.id.guest1);
        closeGuest1 = (ImageView) parent.findViewById(R.id.iv_close_guest1);
        shotOff1Layout = (LinearLayout) parent.findViewById(R.id.ll_shot_off1);
        sureShotOff1 = (TextView) parent.findViewById(R.id.tv_sure_shot_off1);
        soundOff1 = (TextView) parent.findViewById(R.id.tv_sound_off1);
        setHost1 = (TextView) parent.findViewById(R.id.tv_setHost1);
        audioButton1 = (TextView) parent.findViewById(R.id.tv_audio1);
        speaker1 = (TextView) parent.findViewById(R.id.tv_speaker1);
        spinKit1 = (SpinKitView) parent.findViewById(R.id.spinKitView1);

        spaceView2 = parent.findViewById(R.id.spaceView2);
        guest2Layout = (RelativeLayout) parent.findViewById(R.id.rl_guest2);
        guest2Renderer = (MyVideoChatRender) findViewById(R.id.guest2);
        closeGuest2 = (ImageView) parent.findViewById(R.id.iv_close_guest2);
        shotOff2Layout = (LinearLayout) parent.findViewById(R.id.ll_shot_off2);
        sureShotOff2 = (TextView) parent.findViewById(R.id.tv_sure_shot_off2);
        soundOff2 = (TextView) parent.findViewById(R.id.tv_sound_off2);
        setHost2 = (TextView) parent.findViewById(R.id.tv_setHost2);
        audioButton2 = (TextView) parent.findViewById(R.id.tv_audio2);
        speaker2 = (TextView) parent.findViewById(R.id.tv_speaker2);
        spinKit2 = (SpinKitView) parent.findViewById(R.id.spinKitView2);
        spaceView4 = parent.findViewById(R.id.spaceView4);

        // The no-video overlays and icons are public and are not changed anywhere in this class.
        noVideo0 = findViewById(R.id.rl_no_video0);
        noVideo1 = findViewById(R.id.rl_no_video1);
        noVideo2 = findViewById(R.id.rl_no_video2);
        noVideoIcon2 = (ImageView) findViewById(R.id.iv_no_video2);
        noVideoIcon1 = (ImageView) findViewById(R.id.iv_no_video1);
        noVideoIcon0 = (ImageView) findViewById(R.id.iv_no_video0);

        bindListeners();

        // List position equals guest number, so spinKits.get(2) is spinKit2 and
        // shotOffLayouts.get(2) is shotOff2Layout.
        spinKits = new ArrayList<>();
        spinKits.add(spinKit0);
        spinKits.add(spinKit1);
        spinKits.add(spinKit2);

        shotOffLayouts = new ArrayList<>();
        shotOffLayouts.add(shotOff0Layout);
        shotOffLayouts.add(shotOff1Layout);
        shotOffLayouts.add(shotOff2Layout);
    }

    private void bindListeners() {
        guest0Layout.setOnClickListener(this);
        closeGuest0.setOnClickListener(this);
        sureShotOff0.setOnClickListener(this);
        setHost0.setOnClickListener(this);
        audioButton0.setOnClickListener(this);

        guest1Layout.setOnClickListener(this);
        closeGuest1.setOnClickListener(this);
        sureShotOff1.setOnClickListener(this);
        setHost1.setOnClickListener(this);
        audioButton1.setOnClickListener(this);

        guest2Layout.setOnClickListener(this);
        closeGuest2.setOnClickListener(this);
        sureShotOff2.setOnClickListener(this);
        setHost2.setOnClickListener(this);
        audioButton2.setOnClickListener(this);
    }

    /**
     * Shared by onClick and onTouch: true while tiles are in the small row, false while one is
     * expanded or scaled up. Each tap path flips it, so a tap on one path decides which branch the
     * other path takes next.
     */
    private boolean collapsed = true;

    private View spaceView3;
    public RelativeLayout guest0Layout;
    private MyVideoChatRender guest0Renderer;
    public ImageView closeGuest0;
    public LinearLayout shotOff0Layout;
    private TextView sureShotOff0;
    public TextView soundOff0;
    private TextView setHost0;
    private TextView audioButton0;
    public TextView speaker0;

    public RelativeLayout guest1Layout;
    private MyVideoChatRender guest1Renderer;
    public ImageView closeGuest1;
    public LinearLayout shotOff1Layout;
    private TextView sureShotOff1;
    public TextView soundOff1;
    private TextView setHost1;
    private TextView audioButton1;
    public TextView speaker1;

    public RelativeLayout guest2Layout;
    private MyVideoChatRender guest2Renderer;
    public ImageView closeGuest2;
    public LinearLayout shotOff2Layout;
    private TextView sureShotOff2;
    public TextView soundOff2;
    private TextView setHost2;
    private TextView audioButton2;
    public TextView speaker2;
    private View spaceView4;

    public View noVideo0;
    public View noVideo1;
    public View noVideo2;
    public ImageView noVideoIcon2;
    public ImageView noVideoIcon1;
    public ImageView noVideoIcon0;


    public SpinKitView spinKit0;
    public SpinKitView spinKit1;
    public SpinKitView spinKit2;
    public List<SpinKitView> spinKits;
    private View spaceView2;
    private View spaceView1;
    /**
     * Read when the row is restored: true shows that guest's tile and renderer, and false makes
     * them INVISIBLE so the row keeps the slot.
     */
    public boolean guest0VideoOn = false;
    public boolean guest1VideoOn = false;
    public boolean guest2VideoOn = false;
    private int screenWidth;
    private int screenHeight;
    private int fullTopMargin;
    private int smallTopMargin;
    private int screenOrientation;
    public List<LinearLayout> shotOffLayouts;
    private LinearLayout rootLayout;
    /**
     * When false, an expanded tile's close icon stays hidden after the row is restored; when true,
     * it is shown again.
     */
    public boolean closeButtonsEnabled;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_guest0:
                // The close icon toggles the panel, and the icon's selected state is kept equal to
                // whether the panel is open.
                if (shotOff0Layout.getVisibility() == View.VISIBLE) {
                    shotOff0Layout.setVisibility(GONE);
                    closeGuest0.setSelected(false);
                } else {
                    shotOff0Layout.setVisibility(VISIBLE);
                    closeGuest0.setSelected(true);
                }
                break;
            // Confirming closes the panel and clears the selected state, matching the closed state
            // of the toggle above.
            case R.id.tv_sure_shot_off0:
                shotOff0Layout.setVisibility(GONE);
                closeGuest0.setSelected(false);
                break;
            case R.id.rl_guest0:
                if (collapsed) {
                    // Only the portrait layout gets margins. The same fullLayoutParams object
                    // serves all three tiles, so this margin also applies to any other tile that
                    // uses it later.
                    if (screenOrientation == 0) {
                        fullLayoutParams.setMargins(0, fullTopMargin, 0, 0);
                    }
                    guest0Layout.setLayoutParams(fullLayoutParams);
                    setSpaceViewsHidden(collapsed);
                    guest1Layout.setVisibility(GONE);
                    guest2Layout.setVisibility(GONE);

                    // Renderers have their visibility set apart from their containers; on restore
                    // they follow the same guestNVideoOn flags.
                    guest1Renderer.setVisibility(GONE);
                    guest2Renderer.setVisibility(GONE);

                    // The expanded tile's close icon is hidden while the tile fills the area;
                    // closeButtonsEnabled decides whether it comes back.
                    closeGuest0.setVisibility(GONE);
                } else {
                    if (screenOrientation == 0) {
                        // In portrait, restoring applies the small-row top margin to the shared
                        // smallLayoutParams before the tile takes it.
                        smallLayoutParams.setMargins(0, smallTopMargin, 0, 0);
                    }

                    guest0Layout.setLayoutParams(smallLayoutParams);
                    // collapsed is false here, so this call shows the spacers again.
                    setSpaceViewsHidden(collapsed);

                    guest1Layout.setVisibility(guest1VideoOn ? View.VISIBLE : View.INVISIBLE);
                    guest2Layout.setVisibility(guest2VideoOn ? View.VISIBLE : View.INVISIBLE);

                    guest1Renderer.setVisibility(guest1VideoOn ? View.VISIBLE : View.INVISIBLE);
                    guest2Renderer.setVisibility(guest2VideoOn ? View.VISIBLE : View.INVISIBLE);

                    if (closeButtonsEnabled) {
                        closeGuest0.setVisibility(VISIBLE);
                    }
                }
                // Flipped after either branch, so the next tap on a tile or bubble takes the
                // opposite branch.
                collapsed = !collapsed;
                break;
            case R.id.iv_close_guest1:
                if (shotOff1Layout.getVisibility() == View.VISIBLE) {
                    shotOff1Layout.setVisibility(GONE);
                    closeGuest1.setSelected(false);
                } else {
                    shotOff1Layout.setVisibility(VISIBLE);
                    closeGuest1.setSelected(true);
                }
                break;
            case R.id.tv_sure_shot_off1:
                shotOff1Layout.setVisibility(GONE);
                closeGuest1.setSelected(false);
                break;
            case R.id.rl_guest1:
                // Same expand and restore as guest 0, with guest 1 expanded and guests 0 and 2
                // hidden.
                if (collapsed) {
                    if (screenOrientation == 0) {
                        fullLayoutParams.setMargins(0, fullTopMargin, 0, 0);
                    }
                    guest1Layout.setLayoutParams(fullLayoutParams);
                    setSpaceViewsHidden(collapsed);
                    guest0Layout.setVisibility(GONE);
                    guest2Layout.setVisibility(GONE);

                    guest0Renderer.setVisibility(GONE);
                    guest2Renderer.setVisibility(GONE);

                    closeGuest1.setVisibility(GONE);
                } else {
                    if (screenOrientation == 0) {
                        smallLayoutParams.setMargins(0, smallTopMargin, 0, 0);
                    }

                    guest1Layout.setLayoutParams(smallLayoutParams);
                    setSpaceViewsHidden(collapsed);

                    guest0Layout.setVisibility(guest0VideoOn ? View.VISIBLE : View.INVISIBLE);
                    guest2Layout.setVisibility(guest2VideoOn ? View.VISIBLE : View.INVISIBLE);

                    guest0Renderer.setVisibility(guest0VideoOn ? View.VISIBLE : View.INVISIBLE);
                    guest2Renderer.setVisibility(guest2VideoOn ? View.VISIBLE : View.INVISIBLE);

                    if (closeButtonsEnabled) {
                        closeGuest1.setVisibility(VISIBLE);
                    }
                }
                collapsed = !collapsed;
                break;
            case R.id.iv_close_guest2:
                if (shotOff2Layout.getVisibility() == View.VISIBLE) {
                    shotOff2Layout.setVisibility(GONE);
                    closeGuest2.setSelected(false);
                } else {
                    shotOff2Layout.setVisibility(VISIBLE);
                    closeGuest2.setSelected(true);
                }
                break;
            case R.id.tv_sure_shot_off2:
                shotOff2Layout.setVisibility(GONE);
                closeGuest2.setSelected(false);
                break;
            case R.id.rl_guest2:
                // Same expand and restore for guest 2, hiding guests 0 and 1 while it is expanded.
                if (collapsed) {
                    if (screenOrientation == 0) {
                        fullLayoutParams.setMargins(0, fullTopMargin, 0, 0);
                    }
                    guest2Layout.setLayoutParams(fullLayoutParams);
                    setSpaceViewsHidden(collapsed);
                    guest1Layout.setVisibility(GONE);
                    guest0Layout.setVisibility(GONE);

                    guest0Renderer.setVisibility(GONE);
                    guest1Renderer.setVisibility(GONE);

                    closeGuest2.setVisibility(GONE);
                } else {
                    if (screenOrientation == 0) {
                        smallLayoutParams.setMargins(0, smallTopMargin, 0, 0);
                    }

                    guest2Layout.setLayoutParams(smallLayoutParams);
                    setSpaceViewsHidden(collapsed);

                    guest0Layout.setVisibility(guest0VideoOn ? View.VISIBLE : View.INVISIBLE);
                    guest1Layout.setVisibility(guest1VideoOn ? View.VISIBLE : View.INVISIBLE);

                    guest0Renderer.setVisibility(guest0VideoOn ? View.VISIBLE : View.INVISIBLE);
                    guest1Renderer.setVisibility(guest1VideoOn ? View.VISIBLE : View.INVISIBLE);

                    if (closeButtonsEnabled) {
                        closeGuest2.setVisibility(VISIBLE);
                    }
                }
                collapsed = !collapsed;
                break;
        }
    }

    // Passing true hides the spacer views (a guest view fills the screen), false shows them again.
    private void setSpaceViewsHidden(boolean hidden) {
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


    /**
     * Raw screen coordinates: lastRaw values advance on every move to give step deltas, while
     * downRaw values stay at the press point to tell a tap from a drag.
     */
    int lastRawX, lastRawY;
    int downRawX, downRawY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag the view, keeping it inside the screen bounds
                int mRawX = (int) event.getRawX();
                int mRawY = (int) event.getRawY();
                // Movement since the previous event, not since the press.
                int dx = mRawX - lastRawX;
                int dy = mRawY - lastRawY;

                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;
                // Clamping keeps the view's full width inside 0 to screenWidth. Example: a 200 px
                // wide view at left 870 moved by dx 30 gives left 900 and right 1100; on a 1080 px
                // screen right becomes 1080 and left becomes 880.
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - v.getHeight();
                }
                // layout() moves the view directly; the parent's next layout pass can put it back
                // where its layout params place it.
                v.layout(left, top, right, bottom);
                // Storing the position after the move means the next move adds only its own delta.
                lastRawX = mRawX;
                lastRawY = mRawY;
                break;
            case MotionEvent.ACTION_UP:
                // Measured from the press point rather than the last move. The casts drop
                // fractions: a press at 100.3 is stored as 100, and a release at 100.7 gives (int)
                // 0.7 = 0.
                int upDx = (int) (event.getRawX() - downRawX);
                int upDy = (int) (event.getRawY() - downRawY);
                // Treated as a tap when the pointer did not move along either axis
                if (Math.abs(upDx) < 1 && Math.abs(upDy) < 1) {
                    // A tap on a collapsed view first brings it to the front of rootLayout's
                    // children and then scales it up.
                    if (collapsed) {
                        rootLayout.bringChildToFront(v);
                        ViewScaleAnimator.scaleBubbleObjectAnim(v, true, getContext());
                    } else {
                        ViewScaleAnimator.scaleBubbleObjectAnim(v, false, getContext());
                    }
                    // Flips the same flag that onClick reads, so a tile tap after a bubble tap
                    // takes the opposite branch.
                    collapsed = !collapsed;
                }
                break;
        }
        // Returning true consumes every event, so the view's own touch handling does not run and
        // its click listeners do not fire; taps reach only this method.
        return true;
    }
}
