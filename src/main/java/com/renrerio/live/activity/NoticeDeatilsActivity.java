/*
 * Shows the details of one live room, chosen by the "roomId" or "roomId2" Intent extra, and lets
 * the user read its summary, set or cancel a reminder, play its recording or open the host's
 * profile. onCreate reads the two ids and labels the main button, then loadRoomDetail fetches the
 * room and fillViews copies it into the views. The loaded model is kept in liveDetails, which each
 * click action that needs room data checks for null first. The main button's current label is
 * shared state: fillViews, onViewClicked and setRemind each read it to decide what to show or
 * which request to send.
 */
package com.renrerio.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.LiveDetailsModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.AppSharePopup;
import com.renrerio.live.popup.NoticeSummaryPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.UserPrefs;

public class NoticeDeatilsActivity extends BaseActivity {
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
    @BindView(R.id.live_trailer)
    TextView liveTrailer;

    /**
     * From the "roomId" extra, -1 when absent; any other value puts the screen in replay mode and
     * wins over roomIdAlt when the detail request is built.
     */
    private int roomId;
    /**
     * From the "roomId2" extra, -1 when absent; used for the detail request only when roomId is
     * -1, and always used as the room id in reminder requests.
     */
    private int roomIdAlt;
    /**
     * Null until a detail load succeeds, so the summary, playback and profile clicks do nothing
     * before then.
     */
    private LiveDetailsModel liveDetails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_details_activity);
        ButterKnife.bind(this);
        shareTv.setVisibility(View.GONE);
        titleTextView.setText("");
        Intent intent=getIntent();
        roomId = intent.getIntExtra("roomId",-1);
        roomIdAlt = intent.getIntExtra("roomId2",-1);
        // The label set here fixes the mode: "直播回放" (replay) is kept by fillViews and makes the
        // button start playback, while any other label is later replaced by the server's reminder
        // state; with both extras -1 the button keeps whatever text it had.
        if (roomId!=-1){
            settingRemindBtn.setText("直播回放");
        }else if (roomIdAlt!=-1){ //预告的详情
            settingRemindBtn.setText("设置提醒");
        }
        // Runs after the label is set because fillViews copies that label into liveTrailer.
        loadRoomDetail();

    }

    private void loadRoomDetail() {
        // Uses roomId when present, else roomIdAlt: roomId -1 and roomIdAlt 42 requests detail/42.
        // The tag lets OkGo cancel the request by this activity.
        GetRequest<String> request = OkGo.<String>get("http://api.live.example/live/api/liveRoom/detail/" + (roomId != -1 ? roomId : roomIdAlt))
                .tag(this).headers("Authentication", userPrefs.getSessionToken());
        request.execute(new LoadingStringCallback(NoticeDeatilsActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("xyz>>>", "直播详情:" + response.body());
                // Status is read on its own first; any non-zero success value counts as success,
                // and only then is the body mapped to LiveDetailsModel.
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() != 0) {
                    liveDetails = new Gson().fromJson(response.body(), LiveDetailsModel.class);
                    fillViews(liveDetails.getContent());
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failure is only logged, so liveDetails stays null and the views keep their
                // layout content.
                Log.i("xyz>>>", "获取失败" + response.code());
            }
        });
    }

    /**
     * 绑定视图数据
     */
    private void fillViews(LiveDetailsModel.ContentBean providerModel) {
        noticeTitleTv.setText(providerModel.getRoomName());
        // Mirrors the mode label chosen in onCreate, so the trailer line matches the button.
        liveTrailer.setText(settingRemindBtn.getText());
        noticeDateTv.setText(providerModel.getSubscribeDate());
        photoIv.setImageURI(providerModel.getHeadUrl());
        noticeNameTv.setText(providerModel.getNickName());
        // In replay mode the label stays; otherwise isRemind 0 gives "设置提醒" (set reminder) and any
        // other value "取消提醒" (cancel reminder).
        if(!settingRemindBtn.getText().equals("直播回放")){
            settingRemindBtn.setText(providerModel.getIsRemind()==0?"设置提醒":"取消提醒");
        }
    }

    @OnClick({R.id.share_tv, R.id.details_btn, R.id.setting_remind_btn,R.id.psersonal_profile_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_tv:
                new AppSharePopup(this).show();
                break;
            case R.id.details_btn:
                if (liveDetails!=null){
                    NoticeSummaryPopup popup = new NoticeSummaryPopup(this);
                    popup.show();
                    popup.setTitle(liveDetails.getContent().getRoomName());
                    popup.setMessage(liveDetails.getContent().getSubject());
                }
                break;
            case R.id.setting_remind_btn:
                // roomId -1 means preview mode, where the label's text picks the action: "设置提醒"
                // sends type 1, anything else type 2. With a roomId the button replays the
                // recording instead, using the button as the transition's shared view.
                if (roomId==-1){
                    if (settingRemindBtn.getText().equals("设置提醒")) {
                        setRemind(1);
                    } else {
                        setRemind(2);
                    }
                }else {
                    if(liveDetails != null){
                        String url = liveDetails.getContent().getRecordUrl();
                        String name = liveDetails.getContent().getRoomName();
                        NoticeDeatilsActivity.startPlayback(this, settingRemindBtn, url, name, roomId);
                    }
                }

                break;
            case R.id.psersonal_profile_view:
                if (liveDetails!=null){
                    LiveDetailsModel.ContentBean content=liveDetails.getContent();
                    Intent intent = new Intent(this, FriendDataActivity.class);
                    intent.putExtra("friendId", content.getUserId());
                    intent.putExtra("isPreview",true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Puts the recording URL, room name and id into PlayActivity's extras. On Lollipop and newer
     * the given view animates into the new screen as the shared element named "IMG_TRANSITION";
     * older versions fall back to a fade.
     */
    public static void startPlayback(Activity activity, View view, String url, String roomname, int id) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("TRANSITION", true);
        intent.putExtra("recordUrl", url);
        intent.putExtra("roomName", roomname);
        intent.putExtra("recordId", id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivity(activity, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            new Pair<View, String>(view, "IMG_TRANSITION")) .toBundle());
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    /**
     * type 1:设置提醒 2：取消提醒
     */
    private void setRemind(final int type) {
        Log.i("xyz>>>", "http://api.live.example/live/api/liveRoomPart/remindLiveRoom/" + type + "/" + roomIdAlt);
        // Sends type and roomIdAlt as path segments: type 1 for room 42 requests
        // remindLiveRoom/1/42.
        GetRequest request = OkGo.get("http://api.live.example/live/api/liveRoomPart/remindLiveRoom/" + type + "/" + roomIdAlt)
                .tag(this).headers("Authentication", new UserPrefs(this).getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("xyz>>>", response.body());
                StatusModel status = StatusParser.parseStatus("status", response.body());
                // The label flips to the opposite action only on a non-zero success value, so a
                // failed request leaves the button ready to retry the same action; the trailer
                // line is kept in step.
                if (status.getSuccess() != 0) {

                    switch (type) {
                        case 1: //设置提醒成功
                            settingRemindBtn.setText(R.string.cancel_remind);
                            liveTrailer.setText(settingRemindBtn.getText());
                            break;
                        case 2: //取消提醒成功
                            settingRemindBtn.setText(R.string.setting_remind);
                            liveTrailer.setText(settingRemindBtn.getText());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Errors show the HTTP code in a toast and leave the label unchanged.
                Toast.makeText(NoticeDeatilsActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
