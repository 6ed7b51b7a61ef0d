/*
 * Shows a full-window exit confirmation popup. The confirm button calls the listener the caller
 * passes in, and the cancel button is handled here and only dismisses. The content view slides up
 * with a spring animation. That animation starts once, when the views are bound in the
 * constructor, not on each show. showAtAnchor centers the popup in the window that holds the
 * anchor view, and setButtonText changes the label of the btn_text view.
 */
package com.renrerio.live.popup;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.renrerio.live.R;

public class ExitLivePopup extends PopupWindow implements OnClickListener {
    private TextView btnText;
    private View anchorView;

    /**
     * anchorView is stored before bindViews runs. The caller's listener handles btn_sure, so
     * dismissing on confirm is up to that listener.
     */
    public ExitLivePopup(View contentView, View anchorView, OnClickListener onClickListener) {
        super(contentView);
        this.anchorView = anchorView;
        bindViews(contentView, onClickListener);
    }

    private void bindViews(View contentView, OnClickListener onClickListener) {
        setContentView(contentView);
        btnText = (TextView) contentView.findViewById(R.id.btn_text);
        contentView.findViewById(R.id.btn_sure).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // The popup covers the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        // The spring starts with the content 300 pixels below its place and settles at 0, with
        // tension 200 and friction 6. The motion starts here in the constructor, so it may already
        // have settled by the time the popup is first shown.
        animateTranslationY(contentView, 300.0f, 0.0f, 200.0d, 6.0d);
    }

    public void showAtAnchor() {
        // An already showing popup is dismissed first, so it is shown again at the center.
        if (isShowing()) {
            dismiss();
        }
        // With a null anchor the popup is not shown; the call only logs.
        if (this.anchorView != null) {
            showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
        } else {
            Log.i("hjh>>>", "ExitLivePopupWindow_root==null");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    public void setButtonText(String content) {
        // A null or empty string keeps the current label.
        if (!TextUtils.isEmpty(content)) {
            this.btnText.setText(content);
        }
    }

    /**
     * Each call creates its own SpringSystem. The listener copies every spring value into
     * translationY. setEndValue comes last, after the start value, config and listener are in
     * place, so the first frame of motion is already applied to the view.
     */
    private static void animateTranslationY(final View view, float from, float to, double tension, double friction) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setCurrentValue(from);
        spring.setSpringConfig(new SpringConfig(tension, friction));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                view.setTranslationY((float) spring.getCurrentValue());
            }
        });
        spring.setEndValue(to);
    }
}
