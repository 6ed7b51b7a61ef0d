/*
 * Shows a scale-in dialog built from a push message. The title is fixed, the body combines the
 * push's extended title with its content, and both buttons share one click handler. Both buttons
 * close the dialog; only the right one, and only when extended parameters are present, opens the
 * schedule detail by its record id.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.activity.richeng.RichengDetailActivity;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Schedule reminder (push schedule101). "查看" opens the schedule, "知道了" only closes.
 */
public class OutTimeReminderPopup extends BasePopup implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    private JpushModel pushModel;

    public OutTimeReminderPopup(Activity activity, JpushModel pushModel) {
        super(activity);
        this.activity = activity;
        this.pushModel = pushModel;
        JpushModel.ExtendParametersBean params = pushModel.getExtendParameters();
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("日程提醒");
        String content = pushModel.getContent();
        // Worked case: title A with content B gives "A\nB", and title A with empty content gives
        // just "A". A missing or empty title leaves the content as it is.
        if (params != null && !TextUtils.isEmpty(params.getTitle())) {
            content = params.getTitle() + (TextUtils.isEmpty(content) ? "" : "\n" + content);
        }
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(content);
        TextView left = (TextView) rootView.findViewById(R.id.tv_left);
        left.setText("知道了");
        left.setOnClickListener(this);
        TextView right = (TextView) rootView.findViewById(R.id.tv_right);
        right.setText("查看");
        right.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_out_time_reminder, null);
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

    @Override
    public void onClick(View v) {
        dismiss();
        // Without extended parameters there is no record id, so 查看 only closes the dialog, just
        // like 知道了.
        if (v.getId() == R.id.tv_right && pushModel.getExtendParameters() != null) {
            Intent intent = new Intent(activity, RichengDetailActivity.class);
            // The record id is sent as a String extra under recordId, the same key and form
            // RichengInvitePopup uses.
            intent.putExtra("recordId", String.valueOf(pushModel.getExtendParameters().getRecordId()));
            activity.startActivity(intent);
        }
    }
}
