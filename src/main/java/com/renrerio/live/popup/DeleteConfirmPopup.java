/*
 * Builds a two-button question from popup_delete_confirm. Its three text views are looked up once,
 * right after BasePopup has inflated the layout through createContentView, so the setters can
 * change them at any time after construction.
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
 * Yes/no question. Cancel only closes it; the confirm button calls the caller's listener, which
 * closes the popup itself when it is done. The texts may be set before or after showing.
 */
public class DeleteConfirmPopup extends BasePopup {

    /**
     * This field has no initializer because createContentView assigns it while the super
     * constructor runs, and an initializer would clear it afterwards.
     */
    private View rootView;
    private TextView titleText, contentText, sureText;

    public DeleteConfirmPopup(Activity activity, View.OnClickListener sureListener) {
        super(activity);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        sureText = (TextView) rootView.findViewById(R.id.tv_sure);
        sureText.setOnClickListener(sureListener);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setSureText(String text) {
        sureText.setText(text);
    }

    /**
     * Same as setSureText: both names set the label of the confirm button.
     */
    public void setConfirmText(String text) {
        setSureText(text);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_delete_confirm, null);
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
