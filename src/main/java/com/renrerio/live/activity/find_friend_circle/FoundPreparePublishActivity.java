/*
 * Presents a full-screen chooser for what to publish. Close slides the screen away, the speech
 * option only shows a toast, the image-text option opens a multi-image picker, and the live option
 * creates a live room. The picker reports back through onActivityResult under request code 1001,
 * and the chosen image paths go to PublishFriendCircleActivity before this screen finishes. The
 * live path runs only after checkAuthenticationStatus calls back; it then posts to the server and
 * either launches LiveActivity or reports the failure, with a loading dialog covering the whole
 * request.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.NoArgCallback;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FoundPreparePublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references bound in initView. The icon, imageTextView and liveView are the views that
     * get the entry animations.
     */
    private ImageView kouBiShiIcon;
    private TextView imageTextView;
    private TextView speechView;
    private TextView liveView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the layout is inflated into a window that is already
        // full-screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_found_prepare_publish);
        initView();
    }

    private void initView() {
        kouBiShiIcon = (ImageView) findViewById(R.id.iv_kouBiShi);
        imageTextView = (TextView) findViewById(R.id.tv_image_text);
        speechView = (TextView) findViewById(R.id.tv_speech);
        liveView = (TextView) findViewById(R.id.tv_live);
        findViewById(R.id.iv_close).setOnClickListener(this);
        imageTextView.setOnClickListener(this);
        speechView.setOnClickListener(this);
        liveView.setOnClickListener(this);
        // Animations start as soon as the views are bound, so they play when the screen first
        // appears.
        startEnterAnimations();
    }

    private void startEnterAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.activity_alpha_exit);
        // Delays the icon animation by 800 ms, so it begins after the options have started sliding
        // in.
        anim.setStartOffset(800);
        kouBiShiIcon.startAnimation(anim);
        anim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        // Each option gets its own Animation instance because offset and interpolator are stored
        // on the instance. A tension of 2.8 makes the slide-in pass its end position and settle
        // back.
        anim.setInterpolator(new OvershootInterpolator(2.8f));
        imageTextView.startAnimation(anim);
        anim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        anim.setInterpolator(new OvershootInterpolator(2.8f));
        // A 150 ms offset makes liveView slide in after imageTextView rather than at the same
        // time.
        anim.setStartOffset(150);
        liveView.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                FoundPreparePublishActivity.this.finish();
                // Called right after finish so that closing uses bottom_out, while 0 gives the
                // screen underneath no entering animation.
                overridePendingTransition(0, R.anim.bottom_out);
                break;
            case R.id.tv_speech:
                ToastUtil.showShort("暂未开通");
                break;
            case R.id.tv_image_text:
                // Camera shortcut enabled, at most 9 images in multi mode. Request code 1001 is
                // the one checked in onActivityResult.
                boolean showCamera = true;
                int maxNum = 9;
                MultiImageSelector.create()
                        .showCamera(showCamera)
                        .count(maxNum)
                        .multi().start(FoundPreparePublishActivity.this, 1001);
                break;

            case R.id.tv_live:
                // createLiveRoom is reached only through this callback, so the room request waits
                // until checkAuthenticationStatus reports completion.
                checkAuthenticationStatus(new NoArgCallback() {
                    @Override
                    public void onComplete() {
                        createLiveRoom();
                    }
                });
                break;
        }
    }

    private void createLiveRoom() {
        final Dialog dialog = DialogUtils.showLoadingDialog(FoundPreparePublishActivity.this, getString(R.string.loading));
        // The loading dialog cannot be cancelled while the room request runs; onFinish dismisses
        // it whatever the outcome.
        DialogUtils.setLoadingCancelable(false);
        // Both fields are sent as 0 in the JSON body built from this map.
        Map<String, Integer> map = new HashMap<>();
        map.put("screenDirection", 0);
        map.put("liveTrailerType", 0);
        JSONObject js = new JSONObject(map);
        PostRequest<String> request = OkGo.<String>post("https://api.livestream.example/livestream/api/liveRoom/createLiveRoom")
                .tag(FoundPreparePublishActivity.this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken());
        request.upJson(js).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                // A non-zero success flag means the body also carries the room data, which is
                // parsed into CreateLiveModel and passed to LiveActivity.
                if (status.getSuccess() != 0) {
                    CreateLiveModel createLiveModel = new Gson().fromJson(response.body(), CreateLiveModel.class);
                    LiveActivity.launch(FoundPreparePublishActivity.this, createLiveModel.getContent(), true, true);
                } else {
                    // A failure with code 6000 shows the server message in a contact-service
                    // dialog. Any other failure toasts the message and broadcasts an EventMessage
                    // on the default EventBus.
                    if (status.getCode() == 6000) {
                        DialogUtils.showContactServiceDialog(FoundPreparePublishActivity.this, status.getMsg());
                    } else {
                        ToastUtil.showShort(status.getMsg());
                        EventBus.getDefault().post(new EventMessage("存在未结束直播", "CreateLiveActivity", 250));
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Appends the HTTP status to the toast text; a 500 response, for example, shows
                // the error text followed by 500.
                ToastUtil.showShort("网络错误" + response.code());
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the non-cancelable dialog is always
                // closed.
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed pick from request 1001. A cancelled picker leaves this screen
        // open.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            PublishFriendCircleActivity.start2(FoundPreparePublishActivity.this, images);
            // Finishes the chooser so that going back from the publish screen does not return
            // here.
            finish();
        }
    }
}
