/*
 * Base fragment that reports page start and end to the Umeng analytics agent under pageName,
 * requests the storage, camera, audio, call and phone-state permissions, and routes the user by
 * their live-authentication status. checkPermissions collects the missing permissions and builds a
 * matching message. showPermissionSettingsDialog reads that message, so it must follow a
 * checkPermissions call that found something missing; its Settings button opens the app's system
 * settings page. checkAuthenticationStatus asks the server for the status and then opens one of
 * three screens or runs the caller's callback. Its request is tagged with the fragment, so
 * onDestroy cancels it.
 */
package com.renrerio.live.base.authentication;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationIngActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationResultActivity;
import com.renrerio.live.activity.recruit_square.StartLiveAuthenticationActivity;
import com.renrerio.live.callback.NoArgCallback;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationFragment extends Fragment {
    /**
     * Built by checkPermissions, shown by the settings dialog and set to null once the user picks
     * Settings.
     */
    private StringBuilder permissionMessage;
    /**
     * The request is made through the activity, so this code reaches the host activity's
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 100;
    protected String pageName = "";
    protected Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageName is empty unless a subclass sets it; the same name is used for onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        // cancelTag stops only requests tagged with this fragment, such as the status check.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public boolean checkPermissions(final Activity activity) {
        // Below Android 6.0 permissions are granted at install, so the method returns true at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionMessage = new StringBuilder();
            permissionMessage.append("请开启: ");
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionMessage.append(" 读写手机存储、");
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
                permissionMessage.append("相机、");
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
                permissionMessage.append("录音、");
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CALL_PHONE);
                permissionMessage.append("电话、");
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
                // Labels are added in check order; for example, missing camera and audio gives
                // "请开启: 相机、录音、".
                permissionMessage.append("获取手机信息 权限");
            }
            // Returns false right after starting the request; the user's answer arrives later
            // through the activity callback.
            if(permissions.size()!=0) {
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[]{}), permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    public void showPermissionSettingsDialog(final Activity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("权限设置");
        dialogBuilder.setMessage(permissionMessage.toString());
        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivity(intent);
                // Cleared only on the Settings path; "取消" keeps the message.
                permissionMessage = null;
            }
        });
        dialogBuilder.create().show();
    }

    protected void checkAuthenticationStatus(final NoArgCallback callback) {
        OkGo.<String>get("https://console.live.example/admin/api/liveAuthentication/authenticationStatus")
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only a success value of 1 is handled; any other value shows the server's
                        // message.
                        if (statusModel.getSuccess() == 1) {
                            Gson gson = new Gson();
                            JpushModel jpushModel = gson.fromJson(response.body(), JpushModel.class);

                            // The content string is parsed as an integer: -1 opens
                            // StartLiveAuthenticationActivity, 0 opens
                            // EnterpriseAuthenticationIngActivity, 1 runs the callback and 2 opens
                            // the result screen. Any other value does nothing, and non-numeric
                            // text makes Integer.valueOf throw.
                            switch (Integer.valueOf(jpushModel.getContent())) {
                                case -1:
                                    Intent startLiveAuthIntent = new Intent(getActivity(), StartLiveAuthenticationActivity.class);
                                    startActivity(startLiveAuthIntent);
                                    break;
                                case 0:
                                    Intent enterpriseIng = new Intent(getActivity(), EnterpriseAuthenticationIngActivity.class);
                                    startActivity(enterpriseIng);
                                    break;
                                case 1:
                                    callback.onComplete();
                                    break;
                                case 2:
                                    Intent enterpriseResult = new Intent(getActivity(), EnterpriseAuthenticationResultActivity.class);
                                    // The result screen gets the server's result text, code 2 and
                                    // the origin tag "creator".
                                    enterpriseResult.putExtra("result", jpushModel.getExtendParameters().getResult());
                                    enterpriseResult.putExtra("code", 2);
                                    enterpriseResult.putExtra("from", "creator");
                                    startActivity(enterpriseResult);
                                    break;
                            }
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or server failure shows one generic toast.
                        ToastUtil.showShort("服务器异常");
                    }
                });
    }

    /**
     * Null or empty text leaves the view's current text as it is.
     */
    protected void setTextIfNotEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }
}
