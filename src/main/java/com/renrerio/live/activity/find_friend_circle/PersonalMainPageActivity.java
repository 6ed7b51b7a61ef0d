/*
 * Lets the user choose a new profile background: tapping either image opens the photo-selection
 * dialog with the event tag PersonalMainPageActivity, and when onFileUploadDone reports a finished
 * upload with that same tag, the uploaded path is sent to the edit-info endpoint as homePageImg. A
 * successful save shows a toast and closes the screen.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：个人主页背景图
 */
public class PersonalMainPageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backgroundImage;
    private ImageView addBackgroundImage;
    /**
     * Path reported by the finished upload; saveHomePageImage reads it.
     */
    private String homePageImgUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_main_page);
        titleTextView.setText("个人主页背景图");
        backgroundImage = (ImageView) findViewById(R.id.iv_my_bg);
        addBackgroundImage = (ImageView) findViewById(R.id.iv_add_bg);

        backgroundImage.setOnClickListener(this);
        addBackgroundImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_my_bg:
            case R.id.iv_add_bg:
                // The tag string must match the check in onFileUploadDone, or the upload result is
                // ignored.
                DialogUtils.showSelectPhotoDialog(PersonalMainPageActivity.this, "PersonalMainPageActivity", 15);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFileUploadDone(String uploadPath, String event) {
        // Results with any other event tag are ignored here.
        if (event.equals("PersonalMainPageActivity")) {
            // Closes the loading dialog before the save request starts.
            DialogUtils.dismissDialog(loadingDialog);
            homePageImgUrl = uploadPath;
            saveHomePageImage();
        }
    }

    private void saveHomePageImage() {
        Map<String, Object> params = new HashMap<>();
        // An empty path is sent as JSON null rather than an empty string.
        params.put("homePageImg", StringUtils.isEmpty(homePageImgUrl) ? null : homePageImgUrl);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post("https://api.social-app.example/app/api/user/editInfo")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // success 0 is failure and keeps the screen open with the server message
                        // or a generic error; any other value counts as saved.
                        if (statusModel.getSuccess() == 0) {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        } else {
                            ToastUtil.showShort("更改背景成功");
                            finish();
                        }
                    }
                });
    }


}
