/*
 * Shows one live notice and lets the user start a live room from it. onCreate reads the notice's
 * title, date, cover, author, room id, description and share link from Intent extras, then fills
 * the views. onViewClicked routes the buttons: a summary popup, a share popup, or createLiveRoom.
 * createLiveRoom posts the room id, and on success opens LiveMeetingActivity and closes this
 * screen. On failure it reports the server's message.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.AppSharePopup;
import com.renrerio.live.popup.NoticeSummaryPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyNoticeDetailsActivity extends BaseActivity {
    @BindView(R.id.share_tv)
    TextView shareTv;
    @BindView(R.id.notice_title_tv)
    TextView noticeTitleTv;
    @BindView(R.id.notice_date_tv)
    TextView noticeDateTv;
    @BindView(R.id.details_btn)
    Button detailsBtn;
    @BindView(R.id.setting_remind_btn)
    Button settingRemindBtn;
    @BindView(R.id.photo_iv)
    SimpleDraweeView photoIv;
    @BindView(R.id.notice_name_tv)
    TextView noticeNameTv;
    @BindView(R.id.start_Live)
    Button startLive;

    /**
     * These fields are filled from the starting Intent in onCreate; an extra that was not supplied
     * stays null.
     */
    private String roomName;
    private String startDate;
    private String convertPic ;
    private String nickName ;
    private String roomId;
    private String channelContent;
    /**
     * Shown when the create request starts and dismissed in onFinish.
     */
    private Dialog loadingDialog7;

    private String shareUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_notice_details_activity);
        ButterKnife.bind(this);
        titleTextView.setText(R.string.my_notice);
        Intent intent=getIntent();
        roomName=intent.getStringExtra("RoomName");
        startDate=intent.getStringExtra("StartDate");
        convertPic=intent.getStringExtra("ConvertPic");
        nickName=intent.getStringExtra("NickName");
        roomId=intent.getStringExtra("roomId");
        channelContent=intent.getStringExtra("channelContent");
        shareUrl=intent.getStringExtra("shareUrl");
        // The share entry is shown only when a share link was passed in, because the share popup
        // needs it.
        if (TextUtils.isEmpty(shareUrl)){
            shareTv.setVisibility(View.GONE);
        }else {
            shareTv.setVisibility(View.VISIBLE);
        }
        noticeNameTv.setText(nickName);
        noticeDateTv.setText(startDate);
        noticeTitleTv.setText(roomName);
        // Glide loads the cover image from convertPic into photoIv.
        Glide.with(appContext).load(convertPic).into(photoIv);
    }

    /**
     * One handler for all four buttons, chosen by the clicked view's id.
     */
    @OnClick({R.id.details_btn, R.id.setting_remind_btn, R.id.share_tv,R.id.start_Live})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.details_btn:
                NoticeSummaryPopup noticeSummaryPopup=new NoticeSummaryPopup(this);
                noticeSummaryPopup.setTitle(roomName);
                // A missing description is replaced by an empty string before it reaches the
                // popup.
                noticeSummaryPopup.setMessage(TextUtils.isEmpty(channelContent)?"":channelContent);
                noticeSummaryPopup.showPopup();
                break;
            case R.id.setting_remind_btn:
                // 暂无
                break;
            case R.id.share_tv:
                AppSharePopup appSharePopup=new AppSharePopup(this);
                // The share text is the author's nickname, then two tab characters, then a fixed
                // suffix; the cover and room name go along with it.
                appSharePopup.setShareContent(shareUrl,nickName+"\t\t分享的企V预告",convertPic,roomName);
                appSharePopup.showPopup();
                break;
            case R.id.start_Live:
                createLiveRoom();
                break;
        }
    }

    /**
     * The JSON body has three keys: liveTrailerId is roomId, and screenDirection and
     * liveTrailerType are both 0.
     */
    private void createLiveRoom() {
        loadingDialog7=DialogUtils.showLoadingDialog(MyNoticeDetailsActivity.this,
                getString(R.string.loading));
        // The loading dialog cannot be cancelled, so the user cannot leave it while the request is
        // still running.
        DialogUtils.setLoadingCancelable(false);
        Map<String ,Object> map=new HashMap<>();
        map.put("liveTrailerId",roomId);
        map.put("screenDirection",0);
        map.put("liveTrailerType",0);
        // The request is tagged with this activity so OkGo can cancel it by tag, and the session
        // token goes in the Authentication header.
        OkGo.<String>post("https://api.live-app.example/live/api/liveRoom/createLiveRoom")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // StatusParser reads the "status" part of the body; any nonzero success
                        // value counts as success.
                        StatusModel mStatusModel= StatusParser.parseStatus("status",
                                response.body());
                        if (mStatusModel.getSuccess()!=0){
                            // The whole body is parsed again, this time as CreateLiveModel, and
                            // its content goes to LiveMeetingActivity along with two true flags.
                            CreateLiveModel mCreateLiveModel = new Gson().fromJson(response.body(),
                                    CreateLiveModel.class);
                            LiveMeetingActivity.start(MyNoticeDetailsActivity.this,
                                    mCreateLiveModel.getContent(),true,true);
                            // This screen is finished so that Back from the live room does not
                            // return to the notice.
                            finish();
                        }else {
                            // Code 6000 shows a contact-service dialog with the server's message.
                            // Any other failure shows the message as a toast and posts an
                            // EventMessage over EventBus, addressed to CreateLiveActivity with
                            // code 250.
                            if (mStatusModel.getCode()==6000){
                                DialogUtils.showContactServiceDialog(MyNoticeDetailsActivity.this,
                                        mStatusModel.getMsg());
                            }else {
                                ToastUtil.showShort(mStatusModel.getMsg());
                                EventBus.getDefault().post(new EventMessage("存在未结束直播",
                                        "CreateLiveActivity",250));
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // For example, HTTP 500 shows the toast "500onError".
                        Toast.makeText(MyNoticeDetailsActivity.this,
                                response.code() + "onError",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and error, so the loading dialog is
                        // closed in every case.
                        DialogUtils.dismissDialog(loadingDialog7);
                    }
                });
    }
}
