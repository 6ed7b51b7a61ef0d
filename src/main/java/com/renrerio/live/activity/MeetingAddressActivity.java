/*
 * Lets the user type a meeting address and hands it back to the calling screen as the "address"
 * result extra. When launched with a "recordId" extra, the address is first saved to the server
 * for that meeting, and the screen closes only after the server reports success. Without a
 * recordId it closes at once. The loading dialog opened for the upload is closed in onFinish,
 * whether the request succeeded or failed.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MeetingAddressActivity extends BaseActivity implements View.OnClickListener{
    private TextView confirmButton;
    private EditText addressEdit;
    /**
     * Meeting id from the launching intent. When it is null or empty, onClick returns the address
     * without any network call.
     */
    private String recordId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_address);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordId = bundle.getString("recordId");
        }
        initViews();
    }

    private void initViews() {
        titleTextView.setText("参会地点");
        addressEdit = (EditText) findViewById(R.id.et_address);
        confirmButton = (TextView)findViewById(R.id.confirm_tv);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("完成");
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_tv) {
            // Empty input stops here with a toast and no result set, so the activity stays open.
            String address = addressEdit.getText().toString();
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showShort("地址不能为空");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("address", address);
            // The result is set before the upload so that it is already in place when the success
            // callback calls finish.
            setResult(RESULT_OK, intent);
            // An existing meeting is updated on the server before closing
            if (!TextUtils.isEmpty(recordId)) {
                uploadMeetingAddress(address);
            } else {
                finish();
            }
        }
    }

    private void uploadMeetingAddress(String address) {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // Sent as a JSON body, e.g. {"meetingId":"42","address":"Room 3"}.
        final Map<String, Object> allParams = new HashMap<>();
        allParams.put("meetingId", recordId);
        allParams.put("address", address);
        PostRequest<String> request = OkGo.<String>post("https://console.meeting.example/admin/api/meetting/upMeetingAddr")
                .tag(this).headers("Authentication", userPrefs.getSessionToken()).upJson(new JSONObject(allParams));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // A nonzero success flag counts as saved and closes the screen. Otherwise the
                // server message is shown, and the user can edit the address and confirm again.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("修改成功");
                    finish();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误: " + response.body());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }
}
