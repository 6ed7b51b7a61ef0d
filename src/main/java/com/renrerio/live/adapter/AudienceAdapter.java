/*
 * Shows the people in a live room as list rows, and lets the user invite a viewer into the
 * interaction. Tapping the action label on a role-3 row calls checkGuestListAndReplace, which
 * fetches the room's guest stream list. If fewer than three guests come back, it calls
 * inviteAudience directly. Otherwise it opens ReplaceGuestActivity with that list so a guest can
 * be swapped out. Both requests carry the session token in an Authentication header, are tagged
 * with this adapter, and show a loading dialog that is dismissed in onFinish.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.live.ReplaceGuestActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.model.InteractGuestListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 观众列表adapter
 */

public class AudienceAdapter extends BaseQuickAdapter {
    private Context context;

    /**
     * Keeps the list handed to the constructor. Child clicks index it by adapter position, so it
     * must be the list the rows were bound from.
     */
    private List<AudienceModel.ContentBean> audienceList;
    /**
     * When false, the action label is hidden on every row. Role-4 rows hide it regardless of this
     * flag.
     */
    private boolean inviteEnabled;
    /**
     * Room id kept as a string. It is appended to the guest-list request path and later parsed
     * with Integer.parseInt for the invite, so a non-numeric value throws NumberFormatException
     * inside the success callback.
     */
    private String roomId;

    /**
     * Wires the child click listener here, once, rather than per row. bindItem only registers
     * tv_add so that its taps reach this listener.
     */
    public AudienceAdapter(@Nullable List<AudienceModel.ContentBean> data, Context context, String roomId, boolean inviteEnabled) {
        super(R.layout.popup_audience_item, data);
        this.context = context;
        this.roomId = roomId;
        this.inviteEnabled = inviteEnabled;
        this.audienceList = data;
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_add:
                        // Only role 3 (audience) starts an invite; taps on host, interacting or
                        // placeholder rows do nothing. The row's recordId is what the server later
                        // receives as audienceUserId.
                        if (audienceList.get(position).getRoleCode() == 3) {//观众
                            int audienceUserId = audienceList.get(position).getRecordId();
                            checkGuestListAndReplace(audienceUserId);
                        }
                        break;
                }
            }
        });

    }

    /**
     * Loading dialog of the invite request. It is kept in a field so that inviteAudience's
     * onFinish callback can reach it.
     */
    private Dialog loadingDialog;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (AudienceModel.ContentBean) item);

    }

    /**
     * Chooses the label from roleCode: 1 gives the host text, 2 the interacting text, and any
     * other value the join-interaction text. Host and interacting rows get the second background
     * shape, all others the first. Example: roleCode 2 with inviteEnabled true shows a visible
     * "互动中" label on shape2.
     */
    protected void bindItem(BaseViewHolder helper, AudienceModel.ContentBean item) {
        SimpleDraweeView headImageView = helper.getView(R.id.simpleDraweeView);
        TextView nameText = helper.getView(R.id.name_tv);
        TextView industryText = helper.getView(R.id.tv_trade);
        TextView chatText = helper.getView(R.id.tv_add);

        if (inviteEnabled) {
            chatText.setVisibility(View.VISIBLE);
        } else {
            chatText.setVisibility(View.GONE);
        }

        int roleCode = item.getRoleCode();
        String roleText = "参与互动";
        if (roleCode == 1) {
            roleText = "房主";
        } else if (roleCode == 2) {
            roleText = "互动中";
        }
        chatText.setText(roleText);

        Drawable shape1Drawable = context.getResources().getDrawable(R.drawable.add_audience_shape);
        Drawable shape2Drawable = context.getResources().getDrawable(R.drawable.add_audience_shape2);
        if (roleCode == 1 || roleCode == 2) {//房主或互动中
            chatText.setBackgroundDrawable(shape2Drawable);
        } else {
            chatText.setBackgroundDrawable(shape1Drawable);
        }
        // The head image is loaded for every row first. A role-4 row then replaces it with the
        // placeholder drawable and hides the label.
        Glide.with(mContext)
                .load(item.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(headImageView);

        if (roleCode == 4) {
            chatText.setVisibility(View.GONE);//占位者
            Glide.with(mContext)
                    .load(R.drawable.zhanwei)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(headImageView);//占位者
        }
        helper.addOnClickListener(R.id.tv_add);
        nameText.setText(item.getNickName());
        industryText.setText(item.getIndustry());
    }

    /**
     * Asks the server how many guests are streaming, then decides between a direct invite and the
     * replacement screen.
     */
    private void checkGuestListAndReplace(final int audienceUserId) {
        String url = "https://api.streaming.example/streaming/api/liveRoom/guestStreamList/" + roomId;
        // Shown before the request starts. onFinish dismisses it after either success or error.
        final Dialog dialog = DialogUtils.showLoadingDialog(mContext, mContext.getString(R.string.loading));
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A success value of 0 means the request was refused; the server message
                        // is toasted and no invite or screen follows.
                        if (statusModel.getSuccess() == 0) {
                            ToastUtil.showShort("获取失败: msg = " + statusModel.getMsg());
                        } else {
                            Gson gson = new Gson();
                            // The same body is parsed a second time, now as the full guest list
                            // model.
                            InteractGuestListModel interactGuestListModel = gson.fromJson(response.body(), InteractGuestListModel.class);
                            List<InteractGuestListModel.ContentBean> list = interactGuestListModel.getContent();
                            Log.i("GD>>>", "list.size(): " + (list == null ? 0 : list.size()));
                            // A missing list, or fewer than three guests, leads to a direct invite
                            // with exchangeUserId 0. With three or more guests, for example a list
                            // of 3, the user picks whom to replace in ReplaceGuestActivity.
                            if (list == null || list.size() < 3) {
                                //直接调用外部接邀请观众互动
                                inviteAudience(audienceUserId, Integer.parseInt(roomId), 0);
                            } else {
                                //打开替换嘉宾页面
                                Intent intent = new Intent(mContext, ReplaceGuestActivity.class);
                                // The list goes into the intent as Serializable, so the runtime
                                // list and its elements must be serializable. mContext must be an
                                // Activity or the cast below throws ClassCastException. The
                                // hosting activity receives the result with request code 600.
                                intent.putExtra("data", (Serializable) list);
                                intent.putExtra("audienceUserId", audienceUserId);
                                ((Activity) mContext).startActivityForResult(intent,600);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * 邀请观众互动
     *
     * @param audienceUserId 观众recordId
     * @param roomId         房间id
     */
    private void inviteAudience(int audienceUserId, int roomId, int exchangeUserId) {
        Log.i("GD>>>", "exchangeUserId: " + exchangeUserId);
        loadingDialog = DialogUtils.showLoadingDialog(mContext, mContext.getString(R.string.loading));
        String url = "https://api.streaming.example/streaming/api/liveRoom/invicationAudience";
        // Sends audienceUserId, roomId and exchangeUserId as a JSON body. An exchangeUserId of 0
        // is what checkGuestListAndReplace passes when no guest is being replaced.
        Map<String, Object> params = new HashMap<>();
        params.put("audienceUserId", audienceUserId);
        params.put("roomId", roomId);
        params.put("exchangeUserId", exchangeUserId);
        JSONObject body = new JSONObject(params);
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // On refusal, an empty server message falls back to a generic server-error
                        // toast. On success the code only logs.
                        if (statusModel.getSuccess() == 0) {//失败
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        } else {
                            Log.i("GD>>>", "房主邀请观众互动 替换下一个 出去的");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the dialog held in the loadingDialog field, whether the request
                        // succeeded or failed.
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }
}
