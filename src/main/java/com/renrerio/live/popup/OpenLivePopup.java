/*
 * Shows a menu with four entries, each starting its own screen: room-number input, adding a
 * friend, QR scanning and leaving a message. initViews binds the four text views to this popup's
 * onClick. onClick launches the matching activity from the stored Activity and then closes the
 * popup. The menu appears with the default scale animation, closes on an outside touch, and
 * cancels its tagged OkGo requests when dismissed.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.activity.AddFriendActivity;
import com.renrerio.live.activity.InputRoomNumberActivity;
import com.renrerio.live.activity.LeaveMessageActivity;
import com.renrerio.live.activity.ScanQRCodeActivity;

public class OpenLivePopup extends com.renrerio.live.widget.popup.BasePopup implements View.OnClickListener {

    private TextView companyText;
    private TextView creatorText;

    private Activity activity;
    private View contentView;

    /**
     * The Activity is kept because each menu entry starts its screen from it.
     */
    public OpenLivePopup(Activity context) {
        super(context);
        activity = context;
        setDismissWhenTouchOutside(true);
        initViews();
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    public View getClickToDismissView() {
        // Tapping the click_to_dismiss view closes the menu.
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_zz_open_live, null);
        return contentView;
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    /**
     * contentView is assigned only by onCreatePopupView(); if it is still null here, no click listeners are set.
     */
    private void initViews() {
        if (contentView != null) {
            // The company and creator labels are looked up and kept in fields, but initViews sets
            // no text on them.
            companyText = (TextView) contentView.findViewById(R.id.tv_company);
            creatorText = (TextView) contentView.findViewById(R.id.tv_creator);
            contentView.findViewById(R.id.tv_input_room_number).setOnClickListener(this);
            contentView.findViewById(R.id.tv_add_friend).setOnClickListener(this);
            contentView.findViewById(R.id.tv_scan).setOnClickListener(this);
            contentView.findViewById(R.id.tv_feedback).setOnClickListener(this);
        }
    }

    /**
     * cancelTag cancels only the pending OkGo requests tagged with this menu; other requests in
     * the app keep running.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        //dismiss时取消本菜单的请求
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View view) {
        // Each entry starts its screen first and then closes the menu; ids not listed fall to default
        // and do nothing.
        switch (view.getId()) {
            case R.id.tv_input_room_number:
                Intent intent1 = new Intent(activity, InputRoomNumberActivity.class);
                this.activity.startActivity(intent1);
                dismiss();
                break;
            case R.id.tv_add_friend:
                Intent intent2 = new Intent(activity, AddFriendActivity.class);
                this.activity.startActivity(intent2);
                dismiss();
                break;
            case R.id.tv_scan:
                Intent intent3 = new Intent(activity, ScanQRCodeActivity.class);
                this.activity.startActivity(intent3);
                dismiss();
                break;
            case R.id.tv_feedback:
                Intent intent4 = new Intent(activity, LeaveMessageActivity.class);
                this.activity.startActivity(intent4);
                dismiss();
                break;
            default:
            	break;
        }
    }
}
