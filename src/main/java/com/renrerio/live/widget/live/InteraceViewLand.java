/*
 * Lays out three guest video tiles, numbered 0 to 2, separated by spacer views, and lets any one
 * tile be tapped up to fill the widget and tapped again to return to the row. init inflates the
 * layout into this view, looks up each guest's container, renderer, close icon, shot-off panel,
 * action texts and spinner, registers this object for clicks and groups the spinners and panels
 * into lists indexed by guest number. onClick is the single entry point for every tap. It shares
 * one collapsed flag across all three tiles and, when restoring the row, reads the public
 * guestNVisible flags, which nothing in this class assigns.
 */
package com.renrerio.live.widget.live;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.renrerio.live.R;

import java.util.ArrayList;
import java.util.List;

public class InteraceViewLand extends LinearLayout implements View.OnClickListener {

    private LinearLayout.LayoutParams fullLayoutParams;
    private LinearLayout.LayoutParams smallLayoutParams;

    public InteraceViewLand(Context context) {
        super(context);
        init(context);
    }

    public InteraceViewLand(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InteraceViewLand(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this view, and the inflater returns this view as parent.
        View parent = inflater.inflate(R.layout.live_interact_layout, this);

        scaleBigAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_big);
        // setFillAfter(true) keeps a scale animation's final size on screen after it ends instead
        // of snapping back to the start.
        scaleBigAnimation.setFillAfter(true);
        scaleSmallAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_small);
        scaleSmallAnimation.setFillAfter(true);

        spaceView3 = parent.findViewById(R.id.spaceView3);
        guest0Layout = (RelativeLayout) parent.findViewById(R.id.rl_guest0);
        guest0Renderer = (AVChatSurfaceViewRenderer) parent.findViewById(R.id.guest0);
        closeGuest0 = (ImageView) parent.findViewById(R.id.iv_close_guest0);
        guest0ShotOffLayout = (LinearLayout) parent.findViewById(R.id.ll_shot_off0);
        guest0SureShotOff = (TextView) parent.findViewById(R.id.tv_sure_shot_off0);
        guest0SetHost = (TextView) parent.findViewById(R.id.tv_setHost0);
        spinKit0 = (SpinKitView) parent.findViewById(R.id.spinKitView0);

        spaceView1 = parent.findViewById(R.id.spaceView1);
        guest1Layout = (RelativeLayout) parent.findViewById(R.id.rl_guest1);
        guest1Renderer = (AVChatSurfaceViewRenderer) parent.findViewById(R.id.guest1);
        closeGuest1 = (ImageView) parent.findViewById(R.id.iv_close_guest1);
        shotOff1Layout = (LinearLayout) parent.findViewById(R.id.ll_shot_off1);
        sureShotOff1 = (TextView) parent.findViewById(R.id.tv_sure_shot_off1);
        setHost1 = (TextView) parent.findViewById(R.id.tv_setHost1);
        spinKit1 = (SpinKitView) parent.findViewById(R.id.spinKitView1);

        spaceView2 = parent.findViewById(R.id.spaceView2);
        guest2Layout = (RelativeLayout) parent.findViewById(R.id.rl_guest2);
        // Calling findViewById on this view reaches the same child as parent.findViewById, because
        // parent is this view.
        guest2Renderer = (AVChatSurfaceViewRenderer) findViewById(R.id.guest2);
        closeGuest2 = (ImageView) parent.findViewById(R.id.iv_close_guest2);
        shotOff2Layout = (LinearLayout) parent.findViewById(R.id.ll_shot_off2);
        sureShotOff2 = (TextView) parent.findViewById(R.id.tv_sure_shot_off2);
        setHost2 = (TextView) parent.findViewById(R.id.tv_setHost2);
        spinKit2 = (SpinKitView) parent.findViewById(R.id.spinKitView2);
        spaceView4 = parent.findViewById(R.id.spaceView4);

        bindListeners();

        // Pixel sizes for a guest tile in the row; the full params instead match the parent in
        // both directions.
        int width = (int) getResources().getDimension(R.dimen.dp_100);
        int height = (int) getResources().getDimension(R.dimen.dp_150);
        fullLayoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        smallLayoutParams = new LayoutParams(width, height);

        // List position equals guest number, so spinKits.get(1) is spinKit1; keep this order when
        // adding or removing guests.
        spinKits = new ArrayList<>();
        spinKits.add(spinKit0);
        spinKits.add(spinKit1);
        spinKits.add(spinKit2);

        // Same index rule: shotOffLayouts.get(0) is guest 0's confirmation panel.
        shotOffLayouts = new ArrayList<>();
        shotOffLayouts.add(guest0ShotOffLayout);
        shotOffLayouts.add(shotOff1Layout);
        shotOffLayouts.add(shotOff2Layout);
    }

    /**
     * Every tile container, close icon and panel action sends its clicks to onClick, which tells
     * the tapped view apart by its id.
     */
    private void bindListeners() {
        guest0Layout.setOnClickListener(this);
        closeGuest0.setOnClickListener(this);
        guest0SureShotOff.setOnClickListener(this);
        guest0SetHost.setOnClickListener(this);

        guest1Layout.setOnClickListener(this);
        closeGuest1.setOnClickListener(this);
        sureShotOff1.setOnClickListener(this);
        setHost1.setOnClickListener(this);

        guest2Layout.setOnClickListener(this);
        closeGuest2.setOnClickListener(this);
        sureShotOff2.setOnClickListener(this);
        setHost2.setOnClickListener(this);
    }

    /**
     * One flag covers all three tiles: it is true while they sit in the row and false while one
     * fills the widget. The other tiles are GONE while one is expanded, so the next tile tap comes
     * from the expanded tile and restores the row.
     */
    private boolean collapsed = true;
    private Animation scaleBigAnimation;
    private Animation scaleSmallAnimation;

    private View spaceView3;
    private RelativeLayout guest0Layout;
    private AVChatSurfaceViewRenderer guest0Renderer;
    private ImageView closeGuest0;
    private LinearLayout guest0ShotOffLayout;
    private TextView guest0SureShotOff;
    private TextView guest0SetHost;

    private View spaceView1;
    private RelativeLayout guest1Layout;
    private AVChatSurfaceViewRenderer guest1Renderer;
    private ImageView closeGuest1;
    private LinearLayout shotOff1Layout;
    private TextView sureShotOff1;
    private TextView setHost1;

    private View spaceView2;
    private RelativeLayout guest2Layout;
    private AVChatSurfaceViewRenderer guest2Renderer;
    private ImageView closeGuest2;
    private LinearLayout shotOff2Layout;
    private TextView sureShotOff2;
    private TextView setHost2;
    private View spaceView4;

    /**
     * Public, so other classes can reach each guest's spinner directly or through spinKits.
     */
    public SpinKitView spinKit0;
    public SpinKitView spinKit1;
    public SpinKitView spinKit2;
    public List<SpinKitView> spinKits;

    /**
     * Read only when the row is restored: a true flag makes that guest's tile VISIBLE, and false
     * makes it INVISIBLE so it keeps its slot and the other tiles do not shift.
     */
    public boolean guest0Visible;
    public boolean guest1Visible;
    public boolean guest2Visible;
    public List<LinearLayout> shotOffLayouts;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon opens the confirmation panel; both the confirm and set-host texts
            // only hide it again here.
            case R.id.iv_close_guest0:
                guest0ShotOffLayout.setVisibility(VISIBLE);
                break;
            case R.id.tv_sure_shot_off0:
                guest0ShotOffLayout.setVisibility(GONE);
                break;
            case R.id.tv_setHost0:
                guest0ShotOffLayout.setVisibility(GONE);
                break;
            case R.id.rl_guest0:
                // collapsed is true in this branch, so the spacers are hidden and the tile takes
                // the freed space.
                if (collapsed) {
                    setSpaceViewsHidden(collapsed);
                    guest1Layout.setVisibility(GONE);
                    guest2Layout.setVisibility(GONE);
                    guest0Layout.setLayoutParams(fullLayoutParams);
                } else {
                    // collapsed is false in this branch, so the spacers come back before the other
                    // tiles are restored.
                    setSpaceViewsHidden(collapsed);
                    guest1Layout.setVisibility(guest1Visible ? View.VISIBLE : View.INVISIBLE);
                    guest2Layout.setVisibility(guest2Visible ? View.VISIBLE : View.INVISIBLE);
                    guest0Layout.setLayoutParams(smallLayoutParams);
                }
                // Flipped after either branch, so the next tile tap takes the opposite branch.
                collapsed = !collapsed;
                break;
            case R.id.iv_close_guest1:
                shotOff1Layout.setVisibility(VISIBLE);
                break;
            case R.id.tv_sure_shot_off1:
                shotOff1Layout.setVisibility(GONE);
                break;
            case R.id.tv_setHost1:
                shotOff1Layout.setVisibility(GONE);
                break;
            case R.id.rl_guest1:
                // Same toggle as guest 0 with the roles swapped: guest 1 expands while guests 0
                // and 2 are GONE.
                if (collapsed) {
                    setSpaceViewsHidden(collapsed);
                    guest0Layout.setVisibility(GONE);
                    guest2Layout.setVisibility(GONE);
                    guest1Layout.setLayoutParams(fullLayoutParams);
                } else {
                    setSpaceViewsHidden(collapsed);
                    guest0Layout.setVisibility(guest0Visible ? View.VISIBLE : View.INVISIBLE);
                    guest2Layout.setVisibility(guest2Visible ? View.VISIBLE : View.INVISIBLE);
                    guest1Layout.setLayoutParams(smallLayoutParams);
                }
                collapsed = !collapsed;
                break;
            case R.id.iv_close_guest2:
                shotOff2Layout.setVisibility(VISIBLE);
                break;
            case R.id.tv_sure_shot_off2:
                shotOff2Layout.setVisibility(GONE);
                break;
            case R.id.tv_setHost2:
                shotOff2Layout.setVisibility(GONE);
                break;
            case R.id.tv_cancel_shot_off2:
                shotOff2Layout.setVisibility(GONE);
                break;
            case R.id.rl_guest2:
                // Same toggle for guest 2, which hides guests 0 and 1 while it is expanded.
                if (collapsed) {
                    setSpaceViewsHidden(collapsed);
                    guest1Layout.setVisibility(GONE);
                    guest0Layout.setVisibility(GONE);
                    guest2Layout.setLayoutParams(fullLayoutParams);
                } else {
                    setSpaceViewsHidden(collapsed);
                    guest0Layout.setVisibility(guest0Visible ? View.VISIBLE : View.INVISIBLE);
                    guest1Layout.setVisibility(guest1Visible ? View.VISIBLE : View.INVISIBLE);
                    guest2Layout.setLayoutParams(smallLayoutParams);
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

}
