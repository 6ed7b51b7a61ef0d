/*
 * Scanner screen that turns a scanned code into a login confirmation. The scan callback hands the
 * code to showConfirmDialog, whose confirm button calls loginByQrCode. Every dead end (an empty
 * scan, a cancel, or a server refusal) calls restartScan, so the capture loop keeps going, and a
 * successful login closes the screen. The loading and confirm dialogs are held in fields so the
 * callbacks that end them can dismiss them.
 */
package com.renrerio.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.qrcode.CaptureActivity;

/**
 * 二维码扫描页面
 */
public class ScanCloudActivity extends CaptureActivity {


    /**
     * Kept as fields because the network callback and the button listeners, not the code that
     * opens the dialogs, are what dismiss them.
     */
    private Dialog loadingDialog, confirmDialog;
    private UserPrefs sessionManager;
    protected Activity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        sessionManager = new UserPrefs(this);
        super.onCreate(savedInstanceState);
    }


    /**
     * Called with each decoded result; an empty one shows a warning and resumes scanning at once,
     * so a failed read never leaves the camera waiting.
     */
    @Override
    protected void onScanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showWarning(getApplicationContext(),"扫描失败");
            restartScan();
        } else if(StringUtils.substring(result,0,2).equals("qv=")){
            showConfirmDialog(result.replace("qv=",""));
        }
    }



    private void loginByQrCode(final String qrCode) {

        // The loading dialog stays up until onFinish, which OkGo runs after either onSuccess or
        // onError.
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        // The code is URI-encoded into the path, so characters such as / or ? in it cannot change
        // the endpoint. The session token is read from a new UserPrefs rather than from
        // sessionManager.
        OkGo.<String>get("http://api.streaming.example/live/api/user/loginByQrCode/" + Uri.encode(qrCode))
                .tag(this)
                .headers("Authentication", new UserPrefs(this).getSessionToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Only a success value of 1 counts; any other value restarts the scan and
                        // shows the server's message, so the user can scan again.
                        if (status.getSuccess() == 1) {
                            ToastUtil.showSuccess(getApplicationContext(),"登录成功");
                            finish();
                        } else {
                            restartScan();
                            ToastUtil.showWarning(getApplicationContext(),status.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure shows the HTTP code with a network error text; the
                        // scanner is not restarted on this path.
                        Toast.makeText(ScanCloudActivity.this, response.code() + "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }



    /**
     * The dialog cannot be closed with back or an outside tap, so the user must choose: confirm
     * logs in with the captured code, and cancel resumes scanning.
     */
    private void showConfirmDialog(final String qrCode) {
        View view = LayoutInflater.from(this).inflate(R.layout.login_cloud_d, null);
        confirmDialog = new Dialog(this, R.style.selectorDialog);
        confirmDialog.setContentView(view);

        Button confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);

        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        confirmDialog.show();
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request starts, so only the loading dialog is on screen
                // while the login runs.
                confirmDialog.dismiss();
                loginByQrCode(qrCode);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                restartScan();
            }
        });
    }

}
