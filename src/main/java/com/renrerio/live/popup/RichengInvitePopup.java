/*
 * Builds a scale-in dialog from a push message and answers the invitation through confirm. The
 * title adds the inviter's nickname when present, and the body joins the extended title and the
 * content as in the reminder dialog. Every button closes the dialog first. Accepting posts at
 * once, refusing posts only once RefusePopup returns a reason, and the detail link starts
 * RichengDetailActivity with scheduleId.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.richeng.RichengDetailActivity;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Invitation to a schedule (push schedule100). Accepting answers confirmSchedule with signStatus
 * 1; refusing asks for a reason first and answers with signStatus 2. "查看详情" opens the schedule.
 */
public class RichengInvitePopup extends BasePopup implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    /**
     * The record id as a string, falling back to an empty string when the push has no extended
     * parameters. It is used both as the request's scheduleId and as the recordId extra.
     */
    private String scheduleId;

    public RichengInvitePopup(Activity activity, JpushModel pushModel) {
        super(activity);
        this.activity = activity;
        JpushModel.ExtendParametersBean params = pushModel.getExtendParameters();
        scheduleId = params == null ? "" : String.valueOf(params.getRecordId());
        // Example: nickname X gives the title 日程邀请（发起人：X）, while a null params or an empty
        // nickname leaves just 日程邀请.
        String inviter = params == null || TextUtils.isEmpty(params.getNickName()) ? "" : "（发起人：" + params.getNickName() + "）";
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("日程邀请" + inviter);
        String content = pushModel.getContent();
        if (params != null && !TextUtils.isEmpty(params.getTitle())) {
            content = params.getTitle() + (TextUtils.isEmpty(content) ? "" : "\n" + content);
        }
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(content);
        TextView left = (TextView) rootView.findViewById(R.id.tv_left);
        left.setText("拒绝");
        left.setOnClickListener(this);
        TextView right = (TextView) rootView.findViewById(R.id.tv_right);
        right.setText("接受");
        right.setOnClickListener(this);
        rootView.findViewById(R.id.tv_detail).setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_richeng_invite, null);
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
        return getDefaultScaleAnimation();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any branch runs, so refusing swaps it for RefusePopup and
        // accepting leaves only the toast as feedback.
        dismiss();
        if (v.getId() == R.id.tv_right) {
            confirm(1, "");
        } else if (v.getId() == R.id.tv_left) {
            // If RefusePopup is closed without confirming, confirm is never called and the
            // invitation stays unanswered.
            new RefusePopup(activity, new RefusePopup.OnRefuseListener() {
                @Override
                public void onRefuse(String reason) {
                    confirm(2, reason);
                }
            }).show();
        } else if (v.getId() == R.id.tv_detail) {
            Intent intent = new Intent(activity, RichengDetailActivity.class);
            intent.putExtra("recordId", scheduleId);
            activity.startActivity(intent);
        }
    }

    /**
     * Posts the three values as a JSON object built from the map. Accepting sends an empty reason;
     * refusing sends the trimmed text from RefusePopup.
     */
    private void confirm(final int signStatus, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("scheduleId", scheduleId);
        params.put("signStatus", signStatus);
        params.put("reason", reason);
        // The session token from UserPrefs goes in the Authentication header, as in the other
        // requests of this package.
        OkGo.<String>post("https://api.example/admin/api/schedule/confirmSchedule")
                .tag(this)
                .headers("Authentication", new UserPrefs(activity).getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any success value other than 0 counts as done and shows a toast chosen
                        // by signStatus; 0 shows the server's message.
                        if (status.getSuccess() != 0) {
                            ToastUtil.showShort(signStatus == 1 ? "已接受日程" : "已拒绝日程");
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
}
