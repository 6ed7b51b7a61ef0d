/*
 * Offers two meeting modes, video meeting (0) and salon (1), highlights the one passed in, and
 * reports a tap to ModeSelectListener before dismissing. The show animation is built from the
 * caller-supplied animationOffset to 0.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

public class SelectMeetingModePopup extends BasePopup implements View.OnClickListener {

    private View contentView;

    private Context context;

    private int animationOffset;

    /**
     * Only 0 highlights video. Any other value highlights salon.
     */
    private int selectedIndex;//0视频会，1沙龙

    private ModeSelectListener listener;

    public void setOnModeSelectListener(ModeSelectListener listener) {
        this.listener = listener;
    }

    public SelectMeetingModePopup(Activity context, int selectedIndex, int animationOffset) {
        super(context);

        this.context = context;

        this.animationOffset = animationOffset;

        this.selectedIndex = selectedIndex;

        setDismissWhenTouchOutside(true);

        initViews();
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(animationOffset, 0, 300);
    }

    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);

    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.select_meeting_mode_pop, null);
        return contentView;
    }

    @Override
    public View getPopupAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    private void initViews() {
        if (contentView != null) {

            TextView video = (TextView) contentView.findViewById(R.id.tv_order_video_meeting);

            TextView salon = (TextView) contentView.findViewById(R.id.tv_order_outline_meeting);
            video.setOnClickListener(this);
            salon.setOnClickListener(this);

            // Only the current mode's text is recoloured. The other keeps the colour from the
            // layout.
            if (selectedIndex == 0) {
                video.setTextColor(context.getResources().getColor(R.color.tv_color_order_meeting_selected));
            } else {
                salon.setTextColor(context.getResources().getColor(R.color.tv_color_order_meeting_selected));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_video_meeting:
                // The listener must be set through setOnModeSelectListener before a tap, because
                // it is called directly. The popup dismisses whether or not the mode changed.
                listener.onModeSelected(0);
                dismiss();
                break;
            case R.id.tv_order_outline_meeting:
                listener.onModeSelected(1);
                dismiss();
                break;
            default:
                break;
        }

    }

    public interface ModeSelectListener {
        void onModeSelected(int meetingMode);
    }
}
