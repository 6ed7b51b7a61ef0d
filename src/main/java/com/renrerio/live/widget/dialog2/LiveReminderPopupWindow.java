/*
 * Shows a centered popup that lets the user set or revoke a live-room reminder, sends the choice
 * to the server and mirrors the result in the caller's list. The constructor records the room, the
 * current reminder flag and the list item, then initView wires the buttons and shows the window at
 * once, so callers make no separate show call. The confirm button drives requestRemind. Its
 * callback updates the list entry at the stored position, refreshes the adapter and dismisses the
 * popup on success, failure or error.
 */
package com.renrerio.live.widget.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.model.LiveNoticeModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.List;

/**
 * 设置直播提醒弹窗
 */
public class LiveReminderPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * These are server codes placed in the request path; only set and cancel are sent from this
     * class.
     */
    private final int CODE_SET = 1;
    private final int CODE_CANCEL = 2;
    private final int CODE_UPDATE = 3;
    private final int CODE_NONE = 4;
    private Context context;
    private TextView tvConfirm;
    private TextView tvCancel;
    private TextView tvTitle;
    private int roomId;
    private boolean isReminded;
    private BaseQuickAdapter adapter;
    private List<LiveNoticeModel.ContentBean> contentList;
    private int position;

    public LiveReminderPopupWindow(View contentView, int width, int height, View root,
                                   Context context, int roomId, int isRemindered,
                                   BaseQuickAdapter adapter, List<LiveNoticeModel.ContentBean> contentList, int position) {
        super(contentView, width, height);
        this.context = context;
        this.roomId = roomId;
        // Any nonzero flag counts as reminded. For example, 1 makes the confirm label read the
        // revoke text, and a click then sends code 2.
        this.isReminded = isRemindered != 0;
        this.adapter = adapter;
        this.contentList = contentList;
        this.position = position;

        // Focusable so the popup receives key events such as back.
        setFocusable(true);
        initView(contentView, width, height, root);
    }

    private void initView(View contentView, int width, int height, View root) {
        //获取按钮
        tvConfirm = (TextView) contentView.findViewById(R.id.btn_sure_exit);
        tvCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        tvTitle = (TextView) contentView.findViewById(R.id.btn_text);

        //设置按钮监听
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        //添加背景
        tvCancel.setBackground(context.getResources().getDrawable(R.drawable.sure_bg_radius_shape));
        tvCancel.setTextColor(Color.WHITE);
        tvConfirm.setBackground(context.getResources().getDrawable(R.drawable.cancel_bg_radius_shape));
        tvTitle.setText("设置提醒后直播开始将发送短信通知您前来观看");
        tvConfirm.setText(isReminded ? "撤销" : "设置");
        tvConfirm.setTextColor(Color.WHITE);

        setContentView(contentView);
        this.setWidth(width);
        this.setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        // Tapping outside dismisses the popup without sending any request.
        this.setOutsideTouchable(true);

        showAtLocation(root, Gravity.CENTER, 0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:  // 取消
                dismiss();
                break;

            case R.id.btn_sure_exit:
                // The code comes from the flag captured at construction, so repeated clicks before
                // a response all send the same code.
                requestRemind(isReminded ? CODE_CANCEL : CODE_SET, roomId);
                break;


            default:
                break;
        }

    }

    private void requestRemind(final int code, int roomId) {

        // The code and the room id form the last two path segments, and the session token from
        // UserPrefs goes in the Authentication header.
        OkGo.<String>get("https://api.live-service.example/liveapp/api/liveRoomPart/remindLiveRoom/" + code + "/" + roomId)
                .tag(this)
                .headers("Authentication",new UserPrefs(context).getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                Log.i("app>>>",response.body());

                StatusModel status = StatusParser.parseStatus("status", response.body());
                // Any nonzero success value counts as success here.
                if (status.getSuccess() != 0) {

                    // The list update runs only when an adapter was given. In that case
                    // contentList must hold an entry at position, which is set to 0 after a cancel
                    // and to 1 after a set.
                    if (adapter != null) {
                        contentList.get(position).setIsRemind(code == CODE_CANCEL ? 0 : 1);
                        adapter.notifyDataSetChanged();
                    }
                    dismiss();
                } else {
                    // An empty server message falls back to a generic server-error toast.
                    if (TextUtils.isEmpty(status.getMsg())){
                        ToastUtil.showShort("服务器异常");
                    }else {
                        ToastUtil.showShort(status.getMsg());
                    }
                    dismiss();
                }

            }

            @Override
            public void onError(Response<String> response) {

                // A network or HTTP failure shows the response code followed by an error suffix,
                // then closes the popup.
                Toast.makeText(context,response.code()+"onError",Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

    }
}
