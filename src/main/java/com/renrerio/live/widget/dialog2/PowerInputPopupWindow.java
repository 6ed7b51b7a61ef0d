/*
 * Shows a centered popup with a text field where the user writes a request to enter a live room,
 * then posts that text to the server for the given room. The constructor makes the window
 * focusable with resize soft-input mode, and initView inflates its own layout and shows it
 * immediately. The confirm button checks the trimmed text. If the text is accepted, it calls
 * submitApply and dismisses without waiting, so the server's result appears later only as a toast.
 */
package com.renrerio.live.widget.dialog2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.KeyboardUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 输入申请进入的直播间弹窗
 */
public class PowerInputPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private EditText inputEdit;
    private Button btnSure;
    private Button btnCancel;
    private int roomId;

    public PowerInputPopupWindow(View parentView, Context context, int roomId) {
        this.context = context;
        this.roomId=roomId;
        // Focus is needed for the EditText to get keyboard input, and the resize mode lets the
        // layout shrink when the soft keyboard opens.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView(parentView);
    }

    private void initView(View parentView) {

        // The layout is inflated with no parent, so the wrap-content size set below comes from its
        // own root view.
        View contentView=View.inflate(context, R.layout.popup_power_live,null);
        //获取按钮
        btnSure = (Button) contentView.findViewById(R.id.btn_sure);
        btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        inputEdit = (EditText) contentView.findViewById(R.id.power_input_edit_text);

        //设置按钮监听
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);

        showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_sure:
                //处理确定按钮
               String content=inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)){
                    ToastUtil.showWarning(context,"未填写");
                }else {
                    if (KeyboardUtil.containsEmoji(content)){
                        ToastUtil.showWarning(context,"暂不支持含表情内容");
                    }else {
                        // The popup closes right after the request starts; the callbacks still
                        // show their toasts afterwards.
                        submitApply(roomId,content);
                        dismiss();
                    }
                }
                break;
            case R.id.btn_cancel:
                //处理取消按钮
                dismiss();
                break;
            default:
                break;
        }
    }

    private void submitApply(int roomId,String msg){

        // The body is a JSON object with a single "value" key holding the trimmed text, for
        // example {"value":"hello"}.
        Map params = new HashMap<String, String>();
        params.put("value",msg);

        // The room id is the last path segment, and the session token goes in the Authentication
        // header.
        OkGo.<String>post("https://api.live-service.example/liveapp/api/liveRoomPart/userApplyEnterRoom/"+roomId)
                .tag(this)
                .headers("Authentication",new UserPrefs(context).getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("app>>>","申请进入直播间："+response.body());

                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Only a success value of exactly 1 counts as success here.
                        if (status.getSuccess() == 1) {
                            ToastUtil.showShort("请求成功");

                        } else {
                            if (TextUtils.isEmpty(status.getMsg())){
                                ToastUtil.showShort("服务器异常");
                            }else {
                                ToastUtil.showShort(status.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Every network or HTTP error shows the same generic message, and the
                        // request is not retried.
                        ToastUtil.showShort( "网络错误");
                    }
                });
    }
}
