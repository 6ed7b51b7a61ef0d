/*
 * Lets a signed-in user send a free-text message to the server from one text field and one button.
 * Tapping the button runs submitMessage, which rejects empty input with a warning and posts the
 * text as a JSON object under the key "value", with the session token in an Authentication header.
 * A reply whose status success flag is 1 shows a confirmation and closes the screen.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.LoginModel;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeaveMessageActivity extends BaseActivity {


    @BindView(R.id.content_tv)
    EditText contentTv;
    @BindView(R.id.submit_btn)
    Button submitBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_message_activity);
        // Binding has to follow setContentView so that content_tv and submit_btn already exist;
        // titleTextView comes from BaseActivity.
        ButterKnife.bind(this);

        titleTextView.setText(R.string.leave_message);
    }


    @OnClick(R.id.submit_btn)
    public void onViewClicked() {
        submitMessage();
    }

    private void submitMessage() {
        String content = contentTv.getText().toString();
        // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces is
        // still sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showWarning(this, "未填写");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("value", content);
        // Tagging the request with this activity lets it be found later by that tag.
        OkGo.<String>post("https://api.streaming.example/streaming/api/myPlace/leaveMessage")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("app>>>", "我要留言：" + response.body());
                        try {
                            // Any other success value leaves the screen open with no message. A
                            // reply that fails to parse, or that has no status object, ends in the
                            // catch below, which shows the exception message.
                            LoginModel model = new Gson().fromJson(response.body(), LoginModel.class);
                            //判断信息的合法性
                            if (model != null && model.getStatus().getSuccess() == 1) {
                                ToastUtil.showSuccess(getApplicationContext(),"已反馈");

                                // The qualified finish is needed because inside the anonymous
                                // callback, this refers to the callback.
                                LeaveMessageActivity.this.finish();
                            }

                        } catch (Exception e) {
                            ToastUtil.showShort("数据异常" + e.getMessage());

                        }

                    }
                });
    }


}
