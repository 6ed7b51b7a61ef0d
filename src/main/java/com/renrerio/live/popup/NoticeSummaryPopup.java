/*
 * A slide-up notice with a title, a message and a confirm button that closes it; callers set the
 * texts through setTitle and setMessage after constructing it. The text views are found in
 * onCreatePopupView, and the constructor's button wiring needs rootView to exist already.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

public class NoticeSummaryPopup extends BasePopup implements View.OnClickListener {

    private View rootView;
    private TextView messageText;
    private TextView titleText;

    public NoticeSummaryPopup(Activity context) {
        super(context);
        setDismissWhenTouchOutside(true);
        initViews();
    }

    @Override
    protected Animation createShowAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.notice_details_summary_p, null);
        messageText = rootView.findViewById(R.id.window_msg);
        titleText = rootView.findViewById(R.id.window_title);
        return rootView;
    }

    @Override
    public View getAnimationView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    /**
     * The confirm button gets its listener only if rootView was inflated before the constructor
     * reached this point.
     */
    private void initViews() {
        if (rootView != null) {
            rootView.findViewById(R.id.confirm_btn).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_btn) {
            dismissPopup();
        }
    }

    /**
     * Null or empty input becomes an empty string, which clears any earlier title; the same holds
     * for setMessage.
     */
    public void setTitle(String title) {
        titleText.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    public void setMessage(String message) {
        messageText.setText(TextUtils.isEmpty(message) ? "" : message);
    }
}
