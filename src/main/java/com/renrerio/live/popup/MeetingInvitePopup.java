/*
 * Shows an incoming meeting invitation built from a push payload and lets the user accept it,
 * refuse it, open the meeting details or close the popup. The constructor fills the text views
 * from inviteInfo. Accept and refuse both go through respondInvite, which sends the choice to the
 * server behind a loading dialog and closes the popup when the request finishes, whatever the
 * result. Requests are tagged with the popup, and both dismiss and onDismiss cancel that tag.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.MeetingDetailActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.MeetingListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;

public class MeetingInvitePopup extends BasePopup implements View.OnClickListener {

    private View rootView;
    private Context context;
    /**
     * Push payload that supplies the texts, the meeting id sent with the response and the id
     * passed to the detail screen.
     */
    private JpushModel.ExtendParametersBean inviteInfo;

    public MeetingInvitePopup(Activity context, JpushModel.ExtendParametersBean inviteInfo) {
        super(context);
        this.context = context;
        this.inviteInfo = inviteInfo;
        setPopupOption(true);
        initViews();
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_meeting_invite_inform, null);
        return rootView;
    }

    @Override
    public View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    public View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Returns without binding anything if rootView was not created by the time the constructor
     * runs; otherwise every looked-up view is expected in the layout.
     */
    private void initViews() {
        if (rootView == null) {
            return;
        }
        TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        TextView creator = (TextView) rootView.findViewById(R.id.tv_creator);
        TextView meeting_content = (TextView) rootView.findViewById(R.id.tv_meeting_content);
        TextView time = (TextView) rootView.findViewById(R.id.tv_meeting_time);

        rootView.findViewById(R.id.iv_agree).setOnClickListener(this);
        rootView.findViewById(R.id.iv_refuse).setOnClickListener(this);
        rootView.findViewById(R.id.tv_detail).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        title.setText(inviteInfo.getTitle());
        // Wraps the inviter's nickname in the fixed label text.
        creator.setText("受邀请的会议（创建人：" + inviteInfo.getNickName() +"）");
        meeting_content.setText(inviteInfo.getThemeContent());
        time.setText(inviteInfo.getAppointBeginDate());
    }

    @Override
    protected Animation createShowAnimation() {
        // Returning null gives this popup no show animation of its own, unlike BaseListPopup,
        // which uses the default one.
        return null;
    }

    @Override
    public void onClick(View view) {
        // Accept maps to action 1 and refuse to action 2; respondInvite puts that value straight
        // into the request path.
        switch (view.getId()) {
            case R.id.iv_agree:
                respondInvite(1);
                break;
            case R.id.iv_refuse:
                respondInvite(2);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_detail:
                //查看详情
                MeetingListModel.ContentBean mData = new MeetingListModel.ContentBean();
                mData.setType(inviteInfo.getType());
                mData.setContent(inviteInfo.getThemeContent());
                mData.setType(inviteInfo.getType());
                mData.setRecordId(inviteInfo.getMeetingId());
                mData.setCreator(0);

                Intent intent = new Intent(context, MeetingDetailActivity.class);
                intent.putExtra("recordId", mData.getRecordId());
                context.startActivity(intent);
                dismiss();
                break;
        }
    }

    /**
     * 同意或者拒绝受邀
     *
     * @param action 1同意 2拒绝
     */
    private void respondInvite(final int action) {
        // The loading dialog is shown before the request and closed in onFinish. Example:
        // accepting meeting 42 requests .../joinMeetingChoose/42/1.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        OkGo.<String>get("https://console.streaming.example/admin/api/meetting/joinMeetingChoose/" + inviteInfo.getMeetingId() + "/" + action)
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // A zero success code is a failure: the server's message is shown instead
                        // of a confirmation.
                        if (status.getSuccess() == 0) {
                            ToastUtil.showShort(status.getMsg());
                            return;
                        }
                        switch (action) {
                            case 1:
                                ToastUtil.showShort("已确认参会");
                                break;
                            case 2:
                                ToastUtil.showShort("已拒绝参会");
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure the response body, if any, is appended to the error
                        // toast.
                        ToastUtil.showShort("网络错误: " + response.body());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismiss();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        OkGo.getInstance().cancelTag(this);
    }
}
