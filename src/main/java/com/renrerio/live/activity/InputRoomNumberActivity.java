/*
 * Lets the user type a room number, or takes one from the "roomId" intent extra, and opens that
 * live room. A click first checks the runtime permissions, then asks the server for the room's
 * public flag. A public room is entered at once, while a non-public room opens a
 * PowerInputPopupWindow over a dimmed screen. enterRoom fetches the room details and picks the
 * audience or meeting screen from the room name and trailer type. Requests are tagged with the
 * activity so onDestroy can cancel them.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.utils.Log;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.RoomStatusModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog2.PowerInputPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class InputRoomNumberActivity extends BaseActivity {
    @BindView(R.id.go_live_room_btn)
    Button goLiveRoomBtn;
    @BindView(R.id.room_number_edit)
    EditText roomNumberEdit;
    @BindView(R.id.root_inputroom)
    LinearLayout rootInputroom;
    private Handler handler = new Handler();
    /**
     * Cached result of checkPermissions, refreshed in onRestart and set to true by
     * onRequestPermissionsResult when every requested permission is granted.
     */
    private boolean permissionsGranted = false;
    /**
     * Built afresh by each checkPermissions call on API 23 and later, and read by
     * showPermissionDialog, so the dialog needs a checkPermissions call before it.
     */
    private StringBuilder permissionMessage;
    /**
     * Passed to ActivityCompat.requestPermissions and compared in onRequestPermissionsResult so
     * that only this activity's request updates the flag.
     */
    private final int permissionRequestCode = 100;

    private int roomId;
    private int dialogWidth, dialogHeight;
    private int roomPublicFlag;
    private PowerInputPopupWindow roomDialog;
    private Dialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_room_number_activity);
        ButterKnife.bind(this);
        titleTextView.setText(R.string.go_to_live);
        permissionsGranted = checkPermissions(this);
        // -1 means no room was passed in, and the user types the number by hand.
        roomId = getIntent().getIntExtra("roomId", -1);
        dialogWidth = (int) getResources().getDimension(R.dimen.dp_260);
        dialogHeight = (int) getResources().getDimension(R.dimen.dp_240);
        if (roomId != -1) {
            roomNumberEdit.setText(roomId + "");
            // Posting the click defers it until onCreate has returned, so a passed-in room is
            // checked and entered with no tap while the button stays disabled.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onViewClicked();
                }
            });
            goLiveRoomBtn.setEnabled(false);
        } else {
            goLiveRoomBtn.setEnabled(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!permissionsGranted) {//检查权限是否给够
            permissionsGranted = checkPermissions(this);
        }
        // Refills the box with the passed-in room after returning from another screen, such as the
        // settings page opened by showPermissionDialog; 0 is skipped as well as -1.
        if (roomId != -1 && roomId != 0)
            roomNumberEdit.setText(roomId + "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // One denied entry returns early and leaves the flag unchanged. An empty grantResults
            // array skips the loop and sets the flag to true.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            permissionsGranted = true;
        }
    }

    /**
     * Returns true on every API below 23. From 23 on, it gathers each missing permission into a
     * list and a readable message. For example, with only camera and audio missing, it requests
     * those two under code 100, leaves the message as the prefix plus "相机、录音、" and returns false.
     * Each call that finds a missing permission shows the system prompt again.
     */
    public boolean checkPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionMessage = new StringBuilder();
            permissionMessage.append("请开启: ");
            List<String> needPermissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionMessage.append(" 读写手机存储、");
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.CAMERA);
                permissionMessage.append("相机、");
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.RECORD_AUDIO);
                permissionMessage.append("录音、");
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.CALL_PHONE);
                permissionMessage.append("电话、");
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.READ_PHONE_STATE);
                permissionMessage.append("获取手机信息 权限");
            }
            if (needPermissions.size() != 0) {
                String[] permissions = needPermissions.toArray(new String[0]);
                ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    public void showPermissionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("权限设置");
        builder.setMessage(permissionMessage.toString());
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                // Cleared after opening settings; the next checkPermissions call rebuilds it
                // before the dialog is shown again.
                permissionMessage = null;
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.go_live_room_btn)
    public void onViewClicked() {
        // Trimmed, so a box holding only spaces counts as empty and shows the toast.
        String roomNumber = roomNumberEdit.getText().toString().trim();
        if (StringUtils.isEmpty(roomNumber)) {
            ToastUtil.showShort("房间号不能为空!");
        } else {
            enterRoomIfPermitted(roomNumber);
        }
    }

    private void enterRoomIfPermitted(String roomNumber) {
        // A false result has already shown the system prompt, and the settings dialog then points
        // the user to grant the rest by hand.
        if (!checkPermissions(this)) {
            ToastUtil.showShort("请先允许app所需要的权限");
            showPermissionDialog(this);
        } else {
            checkRoomPublicFlag(roomNumber);
        }
    }

    @Override
    protected void onEnterRoomNotice(int roomId) {
        // Entered from the base class with a numeric id, and goes straight to enterRoom without
        // the public-flag check.
        enterRoom(roomId + "");
    }

    //进入房间
    private void enterRoom(String roomNumber) {
        // Dismissed on an HTTP error, on onError, and on a 200 response before its body is parsed.
        progressDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/enterRoom/" + roomNumber)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            Log.i("dev>>>进入房间：", response.body());
                            DialogUtils.dismissDialog(progressDialog);
                            // Only a non-zero success status leads on to parsing the full
                            // WatchLiveModel, and a zero status shows the server's message.
                            StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                            if (statusModel.getSuccess() != 0) {
                                WatchLiveModel watchLiveModel = new Gson().fromJson(response.body(), WatchLiveModel.class);
                                WatchLiveModel.ContentBean contentBean = watchLiveModel.getContent();
                                //即时会议或预告类型为1时进入会议界面
                                if (!contentBean.getRoomName().contains("即时会议") && contentBean.getLiveTrailerType() != 1) {
                                    AudienceActivity.launch(BaseActivity.appContext, contentBean, true, false, false);
                                } else {
                                    AudienceMeetingActivity.launch(BaseActivity.appContext, contentBean, true, false, false);
                                }
                                // This screen closes once the room screen is launched, and passing
                                // 0 and 0 removes the transition animation.
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        } else {
                            DialogUtils.dismissDialog(progressDialog);
                            ToastUtil.showShort("网络错误... code: " + response.code());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort(response.message());
                        DialogUtils.dismissDialog(progressDialog);
                    }
                });
    }

    //查询房间公开标志
    private void checkRoomPublicFlag(final String roomNumber) {
        OkGo.<String>get("https://api.live.example/live/api/liveRoomPart/getRoomPublicFlag/" + roomNumber)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() != 0) {
                            RoomStatusModel roomStatusModel = new Gson().fromJson(response.body(), RoomStatusModel.class);
                            // Only 0 and 1 are handled, so any other flag value does nothing.
                            roomPublicFlag = roomStatusModel.getContent();
                            if (roomPublicFlag == 0) {
                                // The room number goes through Integer.parseInt here, so it has to
                                // be a numeric string.
                                roomDialog = new PowerInputPopupWindow(rootInputroom, InputRoomNumberActivity.this, Integer.parseInt(roomNumber));
                                // Dims this screen to half opacity while the popup is up, and the
                                // dismiss listener below sets it back to full.
                                BaseActivity.setActivityAlpha(0.5f, InputRoomNumberActivity.this);
                                roomDialog.setOnDismissListener(new BasePopup.PopupDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        BaseActivity.setActivityAlpha(1.0f, InputRoomNumberActivity.this);
                                    }
                                });
                            } else if (roomPublicFlag == 1) {
                                //直接进入房间
                                enterRoom(roomNumber);
                            }
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误" + response.message());
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (roomDialog != null) {
            // Dismissing on stop also fires the listener that restores full opacity, so the screen
            // is not left dimmed on return.
            roomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback touches its views or
        // dialogs after destruction.
        OkGo.getInstance().cancelTag(this);//OKGo取消请求
        // Drops a still-pending posted click from onCreate.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

}
