/*
 * A small menu shown above an anchor view in the live room. It offers mute and kick lists, a
 * public/private switch, sharing and a memorandum entry, and each entry opens another popup for
 * content.getRecordId(). On construction it requests the room's public flag, so the switch label
 * and the value passed to RoomStatusPopup match the server; until the reply arrives, publicFlag
 * stays 0. dismiss cancels that request.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.RoomStatusModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog2.SharePopupWindow;

public class LiveMorePopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    /**
     * popupWidth and popupHeight are measured once in initView and used only by show; a type of 2
     * reveals the extra entries.
     */
    private int popupWidth, popupHeight, type, publicFlag;
    private View anchorView, parentView;
    private TextView publicText;
    private String roomKey;
    private CreateLiveModel.ContentBean content;

    public LiveMorePopup(Activity activity, View anchorView, View parentView, CreateLiveModel.ContentBean content, String roomKey, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.anchorView = anchorView;
        this.parentView = parentView;
        this.roomKey = roomKey;
        this.content = content;
        initView();
        // 获取公开状态
        loadPublicFlag();
    }

    /**
     * Measuring with 0, 0 (unspecified) gives the view's natural size before it is shown, because
     * the window itself is WRAP_CONTENT and has no size until then.
     */
    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_live_more, null);
        view.findViewById(R.id.tv_gag).setOnClickListener(this);
        view.findViewById(R.id.tv_eliminate).setOnClickListener(this);
        publicText = view.findViewById(R.id.tv_public);
        TextView memorandum = view.findViewById(R.id.tv_memorandum);
        // For any other type, these two entries keep the layout's default visibility but still get
        // click listeners.
        if(type == 2){
            publicText.setVisibility(View.VISIBLE);
            memorandum.setVisibility(View.VISIBLE);
        }
        publicText.setOnClickListener(this);
        memorandum.setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        setContentView(view);
        view.measure(0, 0);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.pop_anim_style);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Places the popup above the anchor with right edges aligned, then shifted 20px inward.
     * Example: popup 300×400, anchor 100×80 → x = -(300-100)+20 = -180, y = -(400+80) = -480, so
     * the popup's bottom meets the anchor's top.
     */
    public void show() {
        showAsDropDown(anchorView, -(popupWidth - anchorView.getWidth()) + 20, -(popupHeight + anchorView.getHeight()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gag://禁言列表
                new AudienceListPopup(activity, content.getRecordId(), 0).showPopup();
                dismiss();
                break;
            case R.id.tv_eliminate://踢人列表
                new AudienceListPopup(activity, content.getRecordId(), 1).showPopup();
                dismiss();
                break;
            case R.id.tv_public://公开、私密
                new RoomStatusPopup(activity, content.getRecordId(), publicFlag).showPopup();
                dismiss();
                break;
            case R.id.tv_share://分享好友
                SharePopupWindow sharePopup = new SharePopupWindow(activity, this, content.getRoomRealCode(), content.getShareUrl(), content.getRoomName(), ZrApplication.preferences.getNickName(), content.getChannelPic(), false);
                sharePopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                dismiss();
                break;
            case R.id.tv_memorandum:
                // Unlike the other entries, this one leaves the menu open.
                new MeetingSharePopup(activity, String.valueOf(content.getRecordId()),2,true,false).showPopup();
                break;
        }
    }

    /**
     * 获取房间公开状态
     */
    private void loadPublicFlag() {
        OkGo.<String>get("http://api.streaming.example/streaming/api/liveRoomPart/getRoomPublicFlag/" + content.getRecordId()).tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() != 0) {
                    RoomStatusModel statusModel = new Gson().fromJson(response.body(), RoomStatusModel.class);
                    publicFlag = statusModel.getContent();
                    if (publicFlag == 0) {
                        publicText.setText("私密");
                    } else if (publicFlag == 1) {
                        publicText.setText("公开");
                    }
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        OkGo.getInstance().cancelTag(this);
    }
}
