/*
 * Builds the certification prompt from popup_confirm and sends both button clicks to one listener
 * from the caller. BasePopup must call createContentView while super(activity) runs, because the
 * constructor reads rootView right after it.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Asks, after a recruitment was published, whether to certify the company now. Both buttons
 * (btn_cancel, btn_sure) go to the caller's click listener, which tells them apart by id.
 */
public class ConfirmPopup extends BasePopup {

    /**
     * This field must have no initializer. It is assigned while the super constructor runs, and an
     * initializer would run afterwards and reset it to null.
     */
    private View rootView;

    public ConfirmPopup(Activity activity, View.OnClickListener listener) {
        super(activity);
        // Touches outside no longer close the popup. Nothing here calls dismiss, so closing it
        // after a button press is the listener's job.
        setDismissWhenTouchOutside(false);
        ((TextView) rootView.findViewById(R.id.tv_content)).setText("发布成功！企业认证后，发布的职位与宣讲会才会被求职者看到。");
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        rootView.findViewById(R.id.btn_sure).setOnClickListener(listener);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_confirm, null);
        return rootView;
    }

    @Override
    protected View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return getDefaultScaleAnimation();
    }
}
