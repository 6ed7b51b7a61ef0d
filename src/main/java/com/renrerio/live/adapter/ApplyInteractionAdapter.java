/*
 * Lists viewers who asked to interact in a live room and lets the host accept each one. getView
 * binds a row and, through InteractionHolder, wires the agree button to requestGuestList, which
 * fetches the room's current guest streams. With three or more guests it hands that list and the
 * requesting user id to ReplaceGuestActivity; otherwise it calls respondInteraction. A successful
 * response removes the row from the shared beans list, refreshes the view and sends the new count
 * to the caller's handler. The loading dialog lives in a field so either request's callbacks can
 * dismiss it.
 */
package com.renrerio.live.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.live.ReplaceGuestActivity;
import com.renrerio.live.base.activity.LivePlayerBaseActivity;
import com.renrerio.live.model.ApplyInteractionModel;
import com.renrerio.live.model.InteractGuestListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 申请互动列表Adapter
 */

public class ApplyInteractionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the row removal in respondInteraction also shrinks the caller's list;
     * it must not be null, because getCount reads its size directly.
     */
    private List<ApplyInteractionModel.ContentBean> beans;
    /**
     * Supplies the session token sent in the Authentication header of both requests.
     */
    private UserPrefs tokenStore;
    private String roomId;
    /**
     * Holds the dialog most recently shown by requestGuestList, so that both network callbacks can
     * dismiss it.
     */
    private Dialog loadingDialog;
    /**
     * Receives a message with what 0 and the remaining row count after each accepted request.
     */
    private Handler handler;
    private int position;

    public ApplyInteractionAdapter(Context context, List<ApplyInteractionModel.ContentBean> beans, String roomId, Handler handler, int position) {
        this.context = context;
        this.beans = beans;
        this.roomId = roomId;
        this.handler = handler;
        this.position = position;
        inflater = LayoutInflater.from(this.context);
        tokenStore = new UserPrefs(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ApplyInteractionModel.ContentBean getBean(int position) {
        return beans.get(position);
    }

    /**
     * On first inflation it also snapshots the agree button's background, text and text colours,
     * so that a recycled row can be put back into its clickable state later.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InteractionHolder holder;
        View view;
        if (convertView == null) {
            holder = new InteractionHolder();
            view = inflater.inflate(R.layout.apply_interaction_list_item, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.name_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            holder.agreeButton = (Button) view.findViewById(R.id.agree_btn);
            holder.positionView = (TextView) view.findViewById(R.id.tv_position);
            holder.defaultBackground = holder.agreeButton.getBackground();
            holder.defaultText = holder.agreeButton.getText();
            holder.defaultTextColors = holder.agreeButton.getTextColors();
            holder.bindActions();
            view.setTag(holder);
        } else {
            holder = (InteractionHolder) convertView.getTag();
            view = convertView;
        }

        ApplyInteractionModel.ContentBean item = beans.get(position);
        holder.nameView.setText(item.getNickName());
        holder.positionView.setText(String.valueOf(position + 1));
        holder.avatarView.setImageURI(item.getHeadUrl());
        // nextInt(5) gives an index from 0 to 4, matching the five colours, so the index badge may
        // change colour on every redraw.
        int[] nums = {R.color.green_light, R.color.sure_bg_color, R.color.color_yellow_fddc01, R.color.color_blue_3a9efb, R.color.color_orange_ff8e00};
        int num = new Random().nextInt(5);
        holder.positionView.setTextColor(context.getResources().getColor(nums[num]));
        // Refreshed on every bind because the click listener is set only once per inflated view
        // and reads these values at click time.
        holder.setRowAndUser(position, beans.get(position).getUserId());

        // Codes other than 1 and 2 restore the button to the state it had when the view was
        // created.
        if (beans.get(position).getResponseCode() == 1) {
            // Code 1 shows a disabled, background-less label reading "已互动" in grey.
            holder.agreeButton.setBackground(null);
            holder.agreeButton.setEnabled(false);
            holder.agreeButton.setText("已互动");
            holder.agreeButton.setTextColor(context.getResources().getColor(R.color.color_gray_c0c0c0));
        } else if (beans.get(position).getResponseCode() == 2) {
            // Code 2 shows a disabled label reading "互动中" in the interacting colour.
            holder.agreeButton.setBackground(null);
            holder.agreeButton.setEnabled(false);
            holder.agreeButton.setText("互动中");
            holder.agreeButton.setTextColor(context.getResources().getColor(R.color.live_interact_huDongZhong));
        } else {
            holder.agreeButton.setBackground(holder.defaultBackground);
            holder.agreeButton.setEnabled(true);
            holder.agreeButton.setText(holder.defaultText);
            holder.agreeButton.setTextColor(holder.defaultTextColors);
        }

        return view;
    }

    /**
     * Caches one row's views, the button's original look, and the row index and user id from the
     * last bind.
     */
    class InteractionHolder {
        private SimpleDraweeView avatarView;
        private TextView nameView, positionView;
        private Button agreeButton;
        private Drawable defaultBackground;
        private CharSequence defaultText;
        private ColorStateList defaultTextColors;
        private int row;
        private int userId;

        public InteractionHolder() {
        }

        /**
         * Called once per inflated row. The button is disabled at once so a second tap cannot
         * start another request while one is pending; the later callbacks re-enable it on failure
         * or after the accept response.
         */
        public void bindActions() {
            this.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    requestGuestList(v, row, userId);
                }
            });
        }

        public void setRowAndUser(int row, int uid) {
            this.row = row;
            this.userId = uid;
        }
    }

    /**
     * 回复互动时查询当前嘉宾个数,如果达到3个则替换一个
     */
    private void requestGuestList(final View view, final int position, final int userId) {
        // Dismissed in onFinish, which runs after either onSuccess or onError.
        loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        // Tagged with this adapter so pending requests can be cancelled by tag through OkGo.
        OkGo.<String>get("https://api.streaming.example/app/api/liveRoom/guestStreamList/" + roomId)
                .tag(this)
                .headers("Authentication", tokenStore.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A nonzero success flag means the body also carries the guest list, which
                        // Gson then parses into InteractGuestListModel.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {

                            InteractGuestListModel interactGuestListModel = new Gson().fromJson(response.body(), InteractGuestListModel.class);
                            List<InteractGuestListModel.ContentBean> list = interactGuestListModel.getContent();
                            Log.i("GD>>>", "list.size(): " + (list != null ? list.size() : 0));

                            // For example, 3 guests returned gives 3 >= 3, so the host must
                            // replace one; 2 guests goes straight to respondInteraction.
                            if (list != null && list.size() >= 3) {
                                // 当前嘉宾个数达到3个,需要替换
                                Intent intent = new Intent(context, ReplaceGuestActivity.class);

                                // Gson builds the list as an ArrayList, so the cast to
                                // Serializable holds.
                                intent.putExtra("data", (Serializable) list);
                                // The result returns to the hosting activity under request code
                                // 400, so context must be a LivePlayerBaseActivity or the cast
                                // throws.
                                intent.putExtra("userId", userId);// 请求互动的用户
                                Log.i("GD>>>", "adapter userId：" + userId);
                                ((LivePlayerBaseActivity) context).startActivityForResult(intent, 400);

                            } else {
                                // 当前嘉宾个数少于3个,直接请求互动
                                respondInteraction(position, view);
                            }


                        } else {
                            // Re-enables the button so the host can retry, then shows the server
                            // message, or a generic server-error text when the message is empty.
                            view.setEnabled(true);
                            DialogUtils.dismissDialog(loadingDialog);
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only the button is restored here; the dialog is dismissed in onFinish.
                        view.setEnabled(true);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Accepts the request at position by posting roomId, the row's user id and interactEnum 1 as a
     * JSON body. If the bean is null, userId is sent as 0.
     */
    private void respondInteraction(final int position, final View view) {
        ApplyInteractionModel.ContentBean contentBean = beans.get(position);
        int userId = 0;
        if (contentBean != null) {
            userId = contentBean.getUserId();
        }
        Map params = new HashMap();
        params.put("roomId", roomId);
        params.put("interactUserId", userId);
        params.put("interactEnum", 1);
        JSONObject jsObject = new JSONObject(params);
        OkGo.<String>post("https://api.streaming.example/app/api/liveRoom/responseInteract")
                .tag(this)
                .headers("Authentication", tokenStore.getSessionToken())
                .upJson(jsObject)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed and the button re-enabled whatever status comes
                        // back.
                        DialogUtils.dismissDialog(loadingDialog);
                        view.setEnabled(true);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A success flag of 0 shows the message and leaves the row in place.
                        if (statusModel.getSuccess() == 0) {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                            return;
                        }
                        LogUtil.verbose("InteractionPopupAdapter==房主响应互动成功=====");
                        // On success the row at the index captured from the click is removed and
                        // redrawn, and the handler gets the remaining count under the key "list".
                        // For example, accepting one of four requests sends 3.
                        if (beans != null) {
                            beans.remove(position);
                            notifyDataSetChanged();
                            Message message = Message.obtain(handler, 0);
                            Bundle bundle = new Bundle();
                            bundle.putInt("list", beans.size());
                            message.setData(bundle);
                            message.sendToTarget();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(loadingDialog);
                        view.setEnabled(true);
                    }
                });
    }


}
