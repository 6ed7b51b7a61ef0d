/*
 * Collects name, gender and birth date and posts them as a JSON body to the job seeker's profile
 * update endpoint. Both text fields must be non-empty after trimming, otherwise nothing is sent.
 * On any success value other than 0, this screen hands over to the education step and finishes.
 */
package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * First step of the job seeker's micro resume: name, gender and birth date are saved, then the
 * education step ({@link CreateResumeEducationActivity}) follows.
 */
public class WriteInfoApplicantActivity extends BaseActivity {

    private EditText nameInput;
    private EditText birthdayInput;
    private RadioGroup sexGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_info_applicant);
        titleTextView.setText("求职者信息");
        nameInput = findViewById(R.id.et_input);
        // Birth date is read from an EditText and sent exactly as typed; no date format is checked
        // here.
        birthdayInput = findViewById(R.id.tv_birthday);
        sexGroup = findViewById(R.id.rg_sex);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
    }

    /**
     * Trims both inputs, so a field of only spaces counts as empty and stops the request with a
     * toast.
     */
    private void saveInfo() {
        String name = nameInput.getText().toString().trim();
        String birthday = birthdayInput.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthday)) {
            ToastUtil.showShort("请填写完整信息");
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("nickName", name);
        // Gender is 1 only when the "nan" button is checked. Any other state sends 2, including no
        // selection, where the checked id is -1.
        values.put("sex", sexGroup.getCheckedRadioButtonId() == R.id.nan ? 1 : 2);
        values.put("birthDay", birthday);
        // The map becomes the JSON request body, with keys "nickName", "sex" and "birthDay".
        OkGo.<String>post("https://console.recruit-live.example/admin/api/inviteUser/updateInterViewUserInfo")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(values))
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            startActivity(new Intent(WriteInfoApplicantActivity.this, CreateResumeEducationActivity.class));
                            // Finishing here means Back from the education step does not return to
                            // this form.
                            finish();
                        } else {
                            // Falls back to a generic server-error text when the status carries no
                            // message.
                            ToastUtil.showShort(TextUtils.isEmpty(status.getMsg()) ? "服务器异常" : status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }
}
