/*
 * Fills popup_extend_parameters from a push payload, using fixed texts wherever the payload's
 * fields are empty, and leaves one acknowledge button. Its click closes the popup and then posts
 * CountHolder(0) on the default EventBus. params must be non-null, since every text is read from
 * it.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.event.CountHolder;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.widget.popup.BasePopup;

import org.greenrobot.eventbus.EventBus;

/**
 * Notice that the user was put into an organization department (push organization101).
 * Acknowledging it asks the organization pages to reload (CountHolder).
 */
public class ExtendParametersPopup extends BasePopup implements View.OnClickListener {

    private View rootView;

    public ExtendParametersPopup(Activity activity, JpushModel.ExtendParametersBean params) {
        super(activity);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(params.getTitle()) ? "组织通知" : params.getTitle());
        // The nickname gets a trailing space so it reads as a prefix. With no nickname the prefix
        // is empty: nickname A gives "A 已将你加入组织", and no nickname gives only the fixed text.
        String inviter = TextUtils.isEmpty(params.getNickName()) ? "" : params.getNickName() + " ";
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(params.getThemeContent())
                ? inviter + "已将你加入组织" : params.getThemeContent());
        TextView left = (TextView) rootView.findViewById(R.id.tv_left);
        // Only the right button is used; the left one is hidden.
        left.setVisibility(View.GONE);
        TextView right = (TextView) rootView.findViewById(R.id.tv_right);
        right.setText("知道了");
        right.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_extend_parameters, null);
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
        EventBus.getDefault().post(new CountHolder(0));
    }
}
