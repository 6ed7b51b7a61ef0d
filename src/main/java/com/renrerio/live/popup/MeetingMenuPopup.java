/*
 * Shows a two-entry menu for adding a meeting. Clicks on the first entry go straight to the
 * listener passed in by the caller, so this popup does not close itself for that entry. The second
 * entry is handled here: it starts CreateMeetingActivity and then dismisses. Requests tagged with
 * this popup are cancelled whenever it is dismissed.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.activity.CreateMeetingActivity;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * 添加会议菜单
 */
public class MeetingMenuPopup extends BasePopup implements View.OnClickListener {

    private LinearLayout animaLayout;

    private Activity activity;

    private View contentView;
    private View.OnClickListener listener;

    /**
     * listener receives clicks on ll_item1 only. The popup also closes on an outside touch.
     */
    public MeetingMenuPopup(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        setDismissWhenTouchOutside(true);
        initViews();
    }

    @Override
    public View createPopupView() {
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.popup_add_meeting2, null);
        return contentView;
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createShowAnimation() {
        return getDefaultShowAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        //dismiss时取消本弹窗的请求
        OkGo.getInstance().cancelTag(this);
    }

    private void initViews() {
        // Nothing is wired when contentView has not been inflated yet.
        if (contentView != null) {
            animaLayout = (LinearLayout) contentView.findViewById(R.id.popup_anima);

            contentView.findViewById(R.id.ll_item1).setOnClickListener(listener);
            contentView.findViewById(R.id.ll_item2).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The activity is started before dismiss, so the menu closes after the navigation
            // request has been made.
            case R.id.ll_item2:
                Intent intent = new Intent(activity, CreateMeetingActivity.class);
                activity.startActivity(intent);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        OkGo.getInstance().cancelTag(this);
    }

}
