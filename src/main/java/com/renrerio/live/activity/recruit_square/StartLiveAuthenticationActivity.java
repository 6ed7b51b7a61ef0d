/*
 * Collects a real name, an ID number and three ID photos for live-streaming authentication and
 * posts them as JSON. The name and number are entered through popups that write back into their
 * TextViews. Each photo tile opens a photo picker with its own tag. onFileUploadDone receives the
 * uploaded file's URL with that tag, stores the URL and shows the image in the matching tile. The
 * apply button runs checkInput, then submitAuthentication, which reads the text views and the
 * three stored URLs.
 */
package com.renrerio.live.activity.recruit_square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.InputPopup;
import com.renrerio.live.popup.NicknameInputDialog;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StartLiveAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private TextView nickNameView;
    private TextView identityNumView;
    private RoundAngleImageView handPhotoView;
    private RoundAngleImageView frontPhotoView;
    private RoundAngleImageView backPhotoView;

    /**
     * URLs from finished uploads; null until onFileUploadDone sets them, and checkInput treats
     * null or empty as not yet uploaded.
     */
    private String handImgUrl;
    private String frontImgUrl;
    private String backImgUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_live_authentication);
        initView();
    }

    private void initView() {
        titleTextView.setText("开启直播认证");
        findViewById(R.id.rl_nickName).setOnClickListener(this);
        nickNameView = (TextView) findViewById(R.id.tv_nickName);
        findViewById(R.id.rl_identity_num).setOnClickListener(this);
        identityNumView = (TextView) findViewById(R.id.tv_identity_num);
        handPhotoView = (RoundAngleImageView) findViewById(R.id.iv_hand_take_certificates_photo);
        frontPhotoView = (RoundAngleImageView) findViewById(R.id.iv_certificates_front_photo);
        backPhotoView = (RoundAngleImageView) findViewById(R.id.iv_certificates_back_photo);
        handPhotoView.setOnClickListener(this);
        frontPhotoView.setOnClickListener(this);
        backPhotoView.setOnClickListener(this);
        findViewById(R.id.tv_apply_authentication).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tappable view is dispatched by its id. The three photo cases differ only in the
        // tag, which onFileUploadDone later uses to choose the field and the tile.
        switch (v.getId()) {
            case R.id.tv_apply_authentication:
                if (checkInput()) {
                    submitAuthentication();
                }
                break;
            case R.id.rl_nickName:
                showNameDialog();
                break;
            case R.id.rl_identity_num:
                showIdNumberPopup();
                break;
            case R.id.iv_hand_take_certificates_photo:
                // These tag strings must equal the case labels in onFileUploadDone, or the
                // uploaded URL is not stored anywhere.
                DialogUtils.showSelectPhotoDialog(this, "hand_take_certificates_photo", 14);
                break;
            case R.id.iv_certificates_front_photo:
                DialogUtils.showSelectPhotoDialog(this, "iv_certificates_front_photo", 14);
                break;
            case R.id.iv_certificates_back_photo:
                DialogUtils.showSelectPhotoDialog(this, "iv_certificates_back_photo", 14);
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first gap, so only one toast shows; for
     * example, a blank name with no photos gives only the name prompt. The name and number are
     * trimmed first, so spaces alone count as empty.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(nickNameView.getText().toString().trim())) {
            ToastUtil.showShort("请填写姓名");
            return false;
        } else if (TextUtils.isEmpty(identityNumView.getText().toString().trim())) {
            ToastUtil.showShort("请填写身份证号");
            return false;
        } else if (TextUtils.isEmpty(handImgUrl)) {
            ToastUtil.showShort("请上传手持证件照");
            return false;
        } else if (TextUtils.isEmpty(frontImgUrl)) {
            ToastUtil.showShort("请上传证件正面照");
            return false;
        } else if (TextUtils.isEmpty(backImgUrl)) {
            ToastUtil.showShort("请上传证件反面照");
            return false;
        } else {
            return true;
        }
    }

    private void showNameDialog() {
        // The popup is seeded with the current trimmed name, and the listener writes the confirmed
        // value back to the text view, which checkInput and the submit step then read.
        NicknameInputDialog nicknameInputDialog = new NicknameInputDialog(this, nickNameView.getText().toString().trim());
        nicknameInputDialog.showPopupWindow();
        nicknameInputDialog.setOnNicknameChangedListener(new NicknameInputDialog.OnNicknameChangedListener() {
            @Override
            public void onNicknameChanged(String name) {
                nickNameView.setText(name);
            }
        });
    }

    private void showIdNumberPopup() {
        InputPopup inputPopup = new InputPopup(this, identityNumView.getText().toString().trim(), "填写身份证号");
        inputPopup.showPopupWindow();
        inputPopup.setOnInputConfirmListener(new InputPopup.OnInputConfirmListener() {
            @Override
            public void onInputConfirm(String idNumber) {
                identityNumView.setText(idNumber);
            }
        });
    }

    @Override
    protected void onFileUploadDone(String url, String tag) {
        // Dismisses the base class's loadingDialog before storing the result; a tag that matches
        // no case leaves all URLs unchanged.
        DialogUtils.dismissDialog(loadingDialog);
        switch (tag) {
            case "hand_take_certificates_photo":
                handImgUrl = url;
                Glide.with(StartLiveAuthenticationActivity.this).load(url).into(handPhotoView);
                break;
            case "iv_certificates_front_photo":
                frontImgUrl = url;
                Glide.with(StartLiveAuthenticationActivity.this).load(url).into(frontPhotoView);
                break;
            case "iv_certificates_back_photo":
                backImgUrl = url;
                Glide.with(StartLiveAuthenticationActivity.this).load(url).into(backPhotoView);
                break;
        }
    }

    private void submitAuthentication() {
        Map paramsMap = new HashMap();
        // The submitted text is not trimmed; checkInput trims only to test for emptiness.
        paramsMap.put("realName", nickNameView.getText().toString());
        paramsMap.put("certificateNo", identityNumView.getText().toString());
        paramsMap.put("handImg", handImgUrl);
        paramsMap.put("certificateFrontImg", frontImgUrl);
        paramsMap.put("certificateBehindImg", backImgUrl);
        // The map becomes the JSON request body via upJson, and the session token goes in the
        // Authentication header.
        JSONObject json = new JSONObject(paramsMap);
        OkGo.<String>post
                ("https://console.example/admin/api/liveAuthentication/subForm").tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(json).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Any success value other than 0 counts as applied and closes the screen. A value
                // of 0 shows the server's message, or a generic server-error toast when that
                // message is empty.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("已申请");
                    finish();
                } else {
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure only shows a toast, and the form stays filled so the user can
                // submit again.
                ToastUtil.showShort("网络错误");
            }
        });
    }

}
