/*
 * Lists requests to enter a live room and lets the host approve each pending one from its row.
 * Each row shows the applicant's circular avatar, nickname and message, plus one button whose
 * label follows the request status. A tap on that button is handled in the constructor's
 * child-click listener: only a status of 0 leads to agreeUser, which sends the approval request
 * for the room id given at construction. On a successful reply the host is told through
 * OnAgreeCallback, which must be set with setCallback before any approval finishes.
 */
package com.renrerio.live.adapter;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.model.ApplyEnterRoomListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.List;

public class ApplyEnterRoomAdapter extends BaseQuickAdapter {
    /**
     * Kept alongside the base adapter's list so the click listener can read status, user id and
     * record id for the tapped position.
     */
    private List<ApplyEnterRoomListModel.ContentBean> data;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindData(helper, (ApplyEnterRoomListModel.ContentBean) item);
    }

    public void setCallback(OnAgreeCallback callback) {
        this.callback = callback;
    }

    /**
     * Called after the server accepts an approval; the row's status is not changed here, so
     * refreshing the list is left to the callback.
     */
    private OnAgreeCallback callback;
    /**
     * roomId is captured by the click listener and used in every approval request this adapter
     * sends.
     */
    public ApplyEnterRoomAdapter(@Nullable List<ApplyEnterRoomListModel.ContentBean> data,final String roomId) {
        super(R.layout.popup_audience_item, data);
        this.data = data;
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_add:
                        // Status 0 is the only state that can be approved; for any other status
                        // the tap does nothing.
                        if(ApplyEnterRoomAdapter.this.data.get(position).getStatus() == 0){
                            int userId = ApplyEnterRoomAdapter.this.data.get(position).getUserId();
                            int recordId = ApplyEnterRoomAdapter.this.data.get(position).getRecordId();
                            agreeUser(roomId,userId,recordId,view);
                        }else{
                            return;
                        }

                        break;
                }

            }
        });
    }

    /**
     * 设置数据
     */
    protected void bindData(BaseViewHolder holder, ApplyEnterRoomListModel.ContentBean item) {
        // Status 0 shows "同意" (agree); any other status shows "已同意" (agreed). The button is made
        // visible in both cases.
        holder.setText(R.id.tv_add,item.getStatus() == 0?"同意":"已同意").setVisible(R.id.tv_add,true);

        SimpleDraweeView simpleDraweeView = holder.getView(R.id.simpleDraweeView);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView tv_trade = holder.getView(R.id.tv_trade);
        TextView tv_add = holder.getView(R.id.tv_add);

        // Registers the button so its taps reach the child-click listener set in the constructor.
        holder.addOnClickListener(R.id.tv_add);
        name_tv.setText(item.getNickName());
        tv_trade.setText(item.getMessage());
        Glide.with(mContext).load(item.getHeadurl()).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(simpleDraweeView);
    }

    /**
     * Shows a loading dialog and disables the tapped view, then sends a GET whose path ends with
     * roomId, userId and recordId, for example ".../12/34/56". The request carries the stored
     * session token in the "Authentication" header.
     */
    private void agreeUser(String roomId,int userId,int recordId,final View view) {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(mContext, mContext.getString(R.string.loading));
        // Stays disabled until the reply or error arrives, so repeated taps cannot send a second
        // request for the same row.
        view.setEnabled(false);
        OkGo.<String>get("https://api.live.example/app/api/liveRoomPart/agreeUserEnterRoom/"+roomId+"/"+userId+"/"+recordId)
                .tag(this)
                .headers("Authentication", new UserPrefs(mContext).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        view.setEnabled(true);
                        // The body is read through the "status" key; success equal to 1 counts as
                        // approved, and any other value is shown as a failure.
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            ToastUtil.showShort("已同意");
                            callback.onAgreed();
                        } else {
                            // An empty server message falls back to "服务器异常" (server error).
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(loadingDialog);
                        view.setEnabled(true);
                        // Transport failures show "网络错误" (network error). The dialog is dismissed
                        // and the view re-enabled here too, just as on success.
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    public interface OnAgreeCallback {
        void onAgreed();
    }
}
