/*
 * Shows one guest video tile whose container switches between a fixed small box and the full size
 * of its parent on each tap. init inflates the item layout into this view, looks up the child
 * views, registers this object as their click listener and builds both layout-param sets. onClick
 * then routes every tap by view id: the close icon opens a confirmation panel, and either of the
 * panel's two choices hides it again.
 */
package com.renrerio.live.widget.live;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.renrerio.live.R;

public class InteraceViewItem extends LinearLayout implements View.OnClickListener {

    /**
     * Both param objects are built once in init and reused, so the tile changes size by swapping
     * which object it holds rather than by editing sizes.
     */
    private LinearLayout.LayoutParams fullLayoutParams;
    private LinearLayout.LayoutParams smallLayoutParams;

    public InteraceViewItem(Context context) {
        super(context);
        init(context);
    }

    public InteraceViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InteraceViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root the inflater attaches the layout to this view and returns this
        // view, so the lookups below search this widget's own children.
        View parent = inflater.inflate(R.layout.live_interact_layout_item, this);

        spaceView = parent.findViewById(R.id.spaceView1);
        guest2Layout = (RelativeLayout) parent.findViewById(R.id.rl_guest2);
        guest2Renderer = (AVChatSurfaceViewRenderer)parent.findViewById(R.id.guest2);
        closeGuest2Button = (ImageView) parent.findViewById(R.id.iv_close_guest2);
        shotOffLayout = (LinearLayout) parent.findViewById(R.id.ll_shot_off2);
        sureShotOffView = (TextView) parent.findViewById(R.id.tv_sure_shot_off2);
        cancelShotOffView = (TextView) parent.findViewById(R.id.tv_cancel_shot_off2);
        bindListeners();
        // getDimension returns pixels already scaled for screen density, and the cast drops any
        // fraction, giving the small box's width and height.
        int width = (int)getResources().getDimension(R.dimen.dp_100);
        int height = (int)getResources().getDimension(R.dimen.dp_150);
        fullLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        smallLayoutParams = new LayoutParams(width, height);
    }

    private void bindListeners() {
        guest2Layout.setOnClickListener(this);
        closeGuest2Button.setOnClickListener(this);
        sureShotOffView.setOnClickListener(this);
        cancelShotOffView.setOnClickListener(this);
    }

    /**
     * True while the tile holds the small params; it starts true, so the first tap expands the
     * tile to full size.
     */
    private boolean collapsed = true;

    private View spaceView;
    private RelativeLayout guest2Layout;
    private AVChatSurfaceViewRenderer guest2Renderer;
    private ImageView closeGuest2Button;
    private LinearLayout shotOffLayout;
    private TextView sureShotOffView;
    private TextView cancelShotOffView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_guest2:
                shotOffLayout.setVisibility(VISIBLE);
                break;
            case R.id.tv_sure_shot_off2:
                shotOffLayout.setVisibility(GONE);
                break;
            case R.id.tv_cancel_shot_off2:
                shotOffLayout.setVisibility(GONE);
                break;
            case R.id.rl_guest2:
                // Example: the first tap sees collapsed true, applies the full params and flips it
                // to false; the next tap applies the small params and flips it back to true.
                if (collapsed) {
                    guest2Layout.setLayoutParams(fullLayoutParams);
                } else {
                    guest2Layout.setLayoutParams(smallLayoutParams);
                }
                collapsed = !collapsed;
                break;
        }
    }
}
