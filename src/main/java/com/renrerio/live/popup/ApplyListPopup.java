/*
 * A popup listing the interaction requests for one room, loaded from the server once in the
 * constructor. The adapter holds the same applies list, so a load refills it in place and notifies
 * it. The title count comes either from the load result or from the adapter's message with the
 * rows left under the key "list". Requests tagged with this popup are cancelled when it is
 * dismissed.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.ApplyInteractionAdapter;
import com.renrerio.live.model.ApplyInteractionModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The audience's requests to interact in a room. Each row's agree button is handled by
 * ApplyInteractionAdapter, which reports the rows left so the title count follows.
 */
public class ApplyListPopup extends BasePopup {

    private View rootView;
    /**
     * This same list instance is given to the adapter and never reassigned, so clear and addAll
     * keep the rows and the adapter in step.
     */
    private final List<ApplyInteractionModel.ContentBean> applies = new ArrayList<>();
    private String roomId;
    private TextView titleText;
    private TextView emptyText;
    private ApplyInteractionAdapter adapter;

    public ApplyListPopup(Activity activity, String roomId, int position) {
        super(activity);
        this.roomId = roomId;
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        // Bound to the main looper, so showCount touches views on the UI thread whichever thread
        // the adapter sends from.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Bundle.getInt returns 0 for a missing key, which shows the empty text.
                showCount(msg.getData().getInt("list"));
            }
        };
        adapter = new ApplyInteractionAdapter(activity, applies, roomId, handler, position);
        ((ListView) rootView.findViewById(R.id.lv_apply)).setAdapter(adapter);
        // Loading starts as soon as the popup is built, before it is shown.
        loadApplies();
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_apply_list, null);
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
        return getTranslateAnimation(500, 0, 300);
    }

    private void showCount(int count) {
        titleText.setText("申请互动列表(" + count + ")");
        // The empty text shows only when the count is exactly zero.
        emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    private void loadApplies() {
        // The request is tagged with this popup so onDismiss can cancel it, and it sends the saved
        // session token as a header.
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/applyInteractList/" + roomId)
                .tag(this)
                .headers("Authentication", new UserPrefs(getContext()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // A success value of 0 means failure: the message or a default is shown,
                        // and the current rows stay as they were.
                        if (status.getSuccess() == 0) {
                            ToastUtil.showShort(TextUtils.isEmpty(status.getMsg()) ? "服务器异常" : status.getMsg());
                            return;
                        }
                        // The body is parsed a second time for "content"; when it is missing or
                        // not an array, the list ends up empty.
                        JsonElement content = new JsonParser().parse(response.body()).getAsJsonObject().get("content");
                        // Clearing first keeps a repeated load from duplicating rows.
                        applies.clear();
                        if (content != null && content.isJsonArray()) {
                            List<ApplyInteractionModel.ContentBean> list = new Gson().fromJson(content,
                                    new TypeToken<List<ApplyInteractionModel.ContentBean>>() {
                                    }.getType());
                            applies.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        showCount(applies.size());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Cancels a load still in flight so its callback does not touch this popup's views after
        // dismissal.
        OkGo.getInstance().cancelTag(this);
    }
}
