/*
 * Scanner screen that routes a scanned code either to a user profile or into a live room. A result
 * containing "http" is read as a link whose text after the first '=' is a user id, and it opens
 * AddUserInfoActivity. Anything else is read as a room id and checked with checkRoomPublicFlag. A
 * non-public room then gets the PowerInputPopupWindow, and a public room goes to enterRoom, which
 * picks the meeting or regular audience screen from the returned room data. Every request is
 * tagged with the activity so onDestroy can cancel any still running.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.find_friend_circle.AddUserInfoActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.RoomStatusModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog2.PowerInputPopupWindow;
import com.renrerio.live.widget.qrcode.CaptureActivity;

/**
 * 二维码扫描页面
 */
public class ScanQRCodeActivity extends CaptureActivity {

    private Dialog loadingDialog;
    private PowerInputPopupWindow enterDialog;

    private UserPrefs sessionManager;


    /**
     * Holds the last value from the public-flag check: 0 means the popup is shown, and 1 means the
     * room is entered directly.
     */
    private int publicFlag;//房间公开标记
    private int frameWidth, frameHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sessionManager = new UserPrefs(this);
        super.onCreate(savedInstanceState);
        frameWidth = (int) getResources().getDimension(R.dimen.dp_260);
        frameHeight = (int) getResources().getDimension(R.dimen.dp_240);
    }


    @Override
    protected void onScanResult(String result) {

        Log.i("scan>>>", "结果：" + result);

        // An empty result shows the failure toast and resumes scanning.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showShortRes(R.string.scan_failed);
            restartScan();
        } else if (result.contains("http")) { //跳到个人信息资料页
            int userId;
            try {
                // Takes everything after the first '='; for example, a value ending in ?id=42
                // gives 42. With no '=' at all, indexOf returns -1 and the whole string is parsed,
                // which always fails here because it contains "http".
                userId = Integer.valueOf(result.substring(result.indexOf("=") + 1));
            } catch (NumberFormatException e) {
                // A non-numeric tail restarts the scan, and the return keeps the profile screen
                // from opening.
                ToastUtil.showShortRes(R.string.scan_failed);
                restartScan();
                return;
            }
            Intent intent = new Intent(ScanQRCodeActivity.this, AddUserInfoActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
            // Finishing removes the scanner from the back stack, so returning from the profile
            // does not reopen the camera.
            finish();
        } else { //跳到直播间
            checkRoomPublicFlag(result);
        }
    }


    /**
     * 是否进入房间
     */
    private void enterRoom(final int roomPartId) {
        // Returns early while the password popup is showing, so two entry flows never run at once.
        if (enterDialog != null)
            if (enterDialog.isShowing()) return;
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        OkGo.<String>get("http://api.streaming.example/live/api/liveRoom/enterRoom/" + roomPartId)
                .tag(this)
                .headers("Authentication", sessionManager.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        // Only HTTP 200 is parsed; any other code is shown in a toast.
                        if (response.code() == 200) {
                            StatusModel status = StatusParser.parseStatus("status", response.body());
                            // Any nonzero success value counts as entry granted here.
                            if (status.getSuccess() != 0) { //进入直播间成功
                                Log.i("scan>>>", "进入直播间");
                                Gson gson = new Gson();
                                WatchLiveModel watchData = gson.fromJson(response.body(), WatchLiveModel.class);
                                WatchLiveModel.ContentBean item = watchData.getContent();

                                // Rooms whose name contains 即时会议, or whose liveTrailerType is 1,
                                // open AudienceMeetingActivity; all others open AudienceActivity.
                                // Both are launched with the application context and the same
                                // three flags.
                                if (item.getRoomName().contains("即时会议") || (item.getLiveTrailerType() == 1)) {
                                    AudienceMeetingActivity.launch(BaseActivity.appContext, item, true, false, false);
                                } else {
                                    AudienceActivity.launch(BaseActivity.appContext, item, true, false, false);
                                }

                                finish();
                            } else { //进入失败

                                ToastUtil.showShort(status.getMsg());
                            }
                        } else {

                            ToastUtil.showShort("网络错误... code: " + response.code());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The error path only dismisses the loading dialog and logs the code; no
                        // toast is shown.
                        super.onError(response);
                        DialogUtils.dismissDialog(loadingDialog);
                        Log.i("scan>>>", "进入直播间失败" + response.code());
                    }

                });
    }

    /**
     * 获取房间公开标记(公开无需输入密码)
     * 0:未公开 1:公开
     */
    private void checkRoomPublicFlag(final String roomId) {

        // The raw scanned text is URI-encoded into the path. Later branches parse that same text
        // as an integer room id.
        OkGo.<String>get("http://api.streaming.example/live/api/liveRoomPart/getRoomPublicFlag/" + Uri.encode(roomId))
                .tag(this)
                .headers("Authentication", sessionManager.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            Gson gson = new Gson();
                            RoomStatusModel roomStatus = gson.fromJson(response.body(), RoomStatusModel.class);
                            publicFlag = roomStatus.getContent();
                            if (publicFlag == 0) { // 未公开
                                // For a non-public room, the scanned text is parsed as the room id
                                // and handed to the popup, and the activity is dimmed to half
                                // alpha while the popup is up.
                                enterDialog = new PowerInputPopupWindow(ScanQRCodeActivity.this.rootView, ScanQRCodeActivity.this, Integer.parseInt(roomId));

                                BaseActivity.setActivityAlpha(0.5f, ScanQRCodeActivity.this);
                                // However the popup is dismissed, full alpha is restored and the
                                // scanner closes, so scanning does not resume afterwards.
                                enterDialog.setOnDismissListener(new BasePopup.PopupDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        BaseActivity.setActivityAlpha(1.0f, ScanQRCodeActivity.this);
                                        finish();
                                    }
                                });
                            } else if (publicFlag == 1) { //已公开
                                // A public room skips the popup and goes straight to enterRoom
                                // with the same id.
                                enterRoom(Integer.parseInt(roomId));
                            }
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

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen closes the password popup so it does not outlive the visible
        // activity.
        if (enterDialog != null) enterDialog.dismiss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback runs against a destroyed
        // screen.
        OkGo.getInstance().cancelTag(this);
    }
}
