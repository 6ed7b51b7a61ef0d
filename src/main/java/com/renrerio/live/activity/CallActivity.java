/*
 * Runs the incoming-call screen for a live room. The screen reads the room and caller from the
 * launching intent, plays a ringtone and closes itself after 60 seconds if nothing happens. The
 * user either accepts, which sends a type-4 response and then enters the room, or refuses.
 * Refusing opens a reason popup, and its selected text is sent as a type-3 response. Every
 * response carries the current replyMessage. onDestroy cancels pending requests, the timeout and
 * the ringtone, so callbacks and sound stop once the screen closes.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.popup.RefuseCallPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog2.PowerInputPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CallActivity extends BaseActivity implements View.OnClickListener, RefuseCallPopup.OnReasonSelectListener {
    private int roomId;
    private String nickName;
    private String headUrl;

    /**
     * Holds the 60-second auto-close task, which onDestroy removes.
     */
    private Handler timeoutHandler;
    private long startTime;
    private RefuseCallPopup refusePopup;

    /**
     * This is the text sent with any response. It starts as a default refusal message,
     * onReasonSelected replaces it, and custom text replaces it when the "其他!" reason is chosen.
     */
    private String replyMessage = "现在暂时没空，我先挂了!";

    //响应类型
    private int typeCancel = 2;
    private int typeAgree = 4;
    private int typeRefuse = 3;

    private MediaPlayer ringtonePlayer;
    private View rootView;

    private PowerInputPopupWindow callDialog;

    /**
     * The value comes from the "isNeedAudit" extra. Together with a non-public room, a value of 1
     * sends entering through the audit popup.
     */
    private int needAudit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_call));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        // The launching intent must carry extras: getExtras is dereferenced without a null check.
        Bundle extras = getIntent().getExtras();
        roomId = extras.getInt("roomId");
        nickName = extras.getString("nickName");
        headUrl = extras.getString("headUrl");
        needAudit = extras.getInt("isNeedAudit");

        initViews();
        playRingtone();
    }

    private void initViews() {
        startTime = System.currentTimeMillis();
        rootView = findViewById(R.id.ll_root);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        findViewById(R.id.tv_refuse).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        tv_name.setText(nickName);
        Glide.with(this).load(headUrl).apply(RequestOptions.circleCropTransform()).into(iv_head);

        timeoutHandler = new Handler();
        // The call is dropped after 60 seconds without sending any response to the server.
        timeoutHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                finish();
            }

        }, 60000);
    }

    private void playRingtone() {
        ringtonePlayer= MediaPlayer.create(this,R.raw.be_call);//设置要播放的音频
        ringtonePlayer.start();//开始播放
    }

    @Override
    public void onClick(View view) {

        // This handler also receives tv_cancel and tv_sure clicks, which initViews does not wire.
        // They come through the listener given to RefuseCallPopup.
        switch (view.getId()) {
            case R.id.tv_cancel://关闭拒绝弹窗
                dismissRefusePopup();
                break;

            case R.id.tv_refuse://到拒绝列表
                refusePopup = new RefuseCallPopup(CallActivity.this, roomId,CallActivity.this);
                refusePopup.showPopupWindow();
                refusePopup.setListener(this);

                break;

            case R.id.tv_agree:
                sendResponse(typeAgree);
                break;
            case R.id.tv_sure://选好了理由
                // tv_sure belongs to the refuse popup, so refusePopup has already been created
                // when this runs.
                String customReason = refusePopup.reasonEditText.getText().toString();
                // When the custom reason is selected, the text box must not be empty. An empty box
                // returns without sending anything. Otherwise the typed text replaces
                // replyMessage, so the check does not fire again.
                if (replyMessage.equals("其他!")) {//如果选择的自定义的理由，需要在输入框填写理由
                    if (TextUtils.isEmpty(customReason)) {
                        ToastUtil.showShort("请填写其他理由");
                        return;
                    }else{
                        replyMessage = customReason;
                    }
                }
                sendResponse(typeRefuse);
        }
    }

    private void dismissRefusePopup() {
        if (refusePopup != null && refusePopup.isShowing()) {
            refusePopup.dismiss();
        }
    }

    @Override
    public void onReasonSelected(String reason) {
        replyMessage = reason;
    }

    /**
     * Posts {"value": replyMessage} for the given response type. On success, an accept goes on to
     * enterRoom and a refuse closes the screen without a transition animation. Any other type only
     * shows the success toast. On failure, the loading dialog is dismissed and the screen stays
     * open.
     */
    private void sendResponse(final int type){//type 2、3、4

        Map<String, Object> map = new HashMap<>();
        map.put("value", replyMessage);
        JSONObject jsonRequest = new JSONObject(map);
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(appContext,
            getString(R.string.loading));
        OkGo.<String>post("https://api.live.example/app/api/liveRoomCall/responseCall/"+roomId+"/"+type)
            .tag(this)
            .headers("Authentication", userPrefs.getSessionToken())
            .upJson(jsonRequest)
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    DialogUtils.dismissDialog(loadingDialog);
                    final StatusModel requestStatus = StatusParser
                        .parseStatus("status", response.body());
                    if (requestStatus.getSuccess() != 0) {
                        ToastUtil.showSuccess(appContext,"响应成功");
                        if (type == typeAgree){
                            enterRoom();
                        } else if (type == typeRefuse){
                            finish();
                            overridePendingTransition(0,0);

                        }
                    } else {
                        Log.i("live>>>", "statusModel.getMsg(): "+requestStatus.getMsg());
                        ToastUtil.showShort("响应失败");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    DialogUtils.dismissDialog(loadingDialog);
                }

            });
    }

    private void enterRoom() {
        // While the audit popup is showing, repeated attempts to enter are ignored.
        if (callDialog != null && callDialog.isShowing()) {
            return;
        }
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this,
            getString(R.string.loading));
        OkGo.<String>get("https://api.live.example/app/api/liveRoom/enterRoom/"+roomId)
            .tag(this)
            .headers("Authentication", userPrefs.getSessionToken())
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    DialogUtils.dismissDialog(loadingDialog);
                    // A non-200 HTTP status stops here with a toast, before the body is parsed.
                    if (response.code() != 200){
                        ToastUtil.showShort("网络错误");
                        return;//error时,直接退出

                    }

                    final StatusModel requestStatus = StatusParser
                        .parseStatus("status", response.body());
                    if (requestStatus.getSuccess() != 0) {
                        Log.i("live>>>", "进入直播间");

                        WatchLiveModel watchLiveEntity = new Gson().fromJson(response.body(),
                            WatchLiveModel.class);
                        WatchLiveModel.ContentBean contentBean = watchLiveEntity.getContent();
                        // A non-public room combined with needAudit 1 shows the audit input popup
                        // and dims the screen. Dismissing the popup restores full opacity and
                        // closes the call screen. The ringtone keeps playing until onDestroy.
                        if (watchLiveEntity.getContent().getPublicFlag() == 0 && needAudit == 1){//非公开且需要审核
                            callDialog = new PowerInputPopupWindow(rootView,CallActivity.this,watchLiveEntity.getContent().getRecordId());
                            setActivityAlpha(0.5f, CallActivity.this);
                            callDialog.setOnDismissListener(new BasePopup.PopupDismissListener() {
                                @Override
                                public void onDismiss() {
                                    setActivityAlpha(1f, CallActivity.this);
                                    finish();
                                }
                            });
                        }else {//直接进直播间
                            // The ringtone is stopped before the room screen opens, so the sound
                            // does not carry over.
                            ringtonePlayer.stop();
                            AudienceMeetingActivity.launch(CallActivity.this, contentBean,true,false,true);
                            overridePendingTransition(0,0);

                            finish();
                        }
                    } else {
                        // When the server refuses entry, its message is shown and the call screen
                        // closes.
                        ToastUtil.showShort(requestStatus.getMsg());
                        finish();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    DialogUtils.dismissDialog(loadingDialog);
                    Log.i("live>>>","进入直播间失败"+response.code());
                }

            });
    }
    /**
     * Back is reported as unhandled without calling the superclass, so the default Back handling
     * never starts and Back does not close the call screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so their callbacks do not run against the
        // finished screen.
        OkGo.getInstance().cancelTag(CallActivity.this);
        dismissRefusePopup();
        if (timeoutHandler != null){
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        if (ringtonePlayer != null){
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }

    }
}
