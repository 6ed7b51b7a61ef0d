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

/**
 * Menu of four entries, each opening its own screen from the activity passed to the constructor.
 */
public class OpenLivePopup extends razerdp.basepopup.c implements View.OnClickListener {

    private TextView companyText;
    private TextView creatorText;

    private Activity activity;
    private View contentView;

    public OpenLivePopup(Activity context) {
        super(context);
        activity = context;
        b(true);
        initViews();
    }

    @Override
    protected Animation a() {
        return q();
    }

    @Override
    public View b() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View c() {
        contentView = LayoutInflater.from(j()).inflate(R.layout.popup_zz_open_live, null);
        return contentView;
    }

    @Override
    public View d() {
        return contentView.findViewById(R.id.popup_anima);
    }

    /**
     * contentView is assigned only by c(); if it is still null here, no click listeners are set.
     */
    private void initViews() {
        if (contentView != null) {
            companyText = (TextView) contentView.findViewById(R.id.tv_company);
            creatorText = (TextView) contentView.findViewById(R.id.tv_creator);
            contentView.findViewById(R.id.tv_input_room_number).setOnClickListener(this);
            contentView.findViewById(R.id.tv_add_friend).setOnClickListener(this);
            contentView.findViewById(R.id.tv_scan).setOnClickListener(this);
            contentView.findViewById(R.id.tv_feedback).setOnClickListener(this);
        }
    }

    /**
     * cancelAll cancels every pending OkGo request in the app, not only those started from this
     * menu.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        //dismiss时取消所有请求
        OkGo.getInstance().cancelAll();
    }

    @Override
    public void onClick(View view) {
        // Each entry starts its screen first and then calls l(); ids not listed fall to default
        // and do nothing.
        switch (view.getId()) {
            case R.id.tv_input_room_number:
                Intent intent1 = new Intent(activity, InputRoomNumberActivity.class);
                this.activity.startActivity(intent1);
                l();
                break;
            case R.id.tv_add_friend:
                Intent intent2 = new Intent(activity, AddFriendActivity.class);
                this.activity.startActivity(intent2);
                l();
                break;
            case R.id.tv_scan:
                Intent intent3 = new Intent(activity, ScanQRCodeActivity.class);
                this.activity.startActivity(intent3);
                l();
                break;
            case R.id.tv_feedback:
                Intent intent4 = new Intent(activity, LeaveMessageActivity.class);
                this.activity.startActivity(intent4);
                l();
                break;
            default:
            	break;
        }
    }
}
