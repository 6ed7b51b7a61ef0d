/*
 * Shows one published position and lets the HR user close it. onCreate reads the record id from
 * the intent and loads the detail from the server. showPosition fills the text views from that
 * detail. The close button sends the same id to the close endpoint. Each response body is first
 * read for its "status" object, and only a success value of 1 counts as done.
 */
package com.renrerio.live.activity.recruit_square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.RecruitPositionDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

/**
 * One position the HR user published (extra "recordId"): name, pay, head count, place and
 * description. Closing it takes it off the students' lists and tells the list that opened this
 * screen (RESULT_OK), which loads its positions again.
 */
public class RecruitPositionManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_position_manager);
        titleTextView.setText("职位管理");
        loadPosition(getIntent().getStringExtra("recordId"));
        // The id is read from the intent again at click time rather than kept in a field, so both
        // requests always use the same extra.
        findViewById(R.id.tv_close_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePosition(getIntent().getStringExtra("recordId"));
            }
        });
    }

    /**
     * Sends a GET with the session token in the "Authentication" header. It has no onError
     * override of its own, so a network failure gets only what LoadingStringCallback does by
     * default.
     */
    private void closePosition(String recordId) {
        OkGo.<String>get("https://console.recruit.example/admin/api/invite/closePosition/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Only 1 is success here; any other value shows the server's message and
                        // keeps the screen open.
                        if (status.getSuccess() == 1) {
                            ToastUtil.showShort("职位已关闭");
                            // The result must be set before finish so that it reaches the opening
                            // activity, which then reloads its positions.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }
                });
    }

    /**
     * The body is parsed twice: once by StatusParser for the status, then in full by Gson into the
     * detail model, whose content is shown.
     */
    private void loadPosition(String recordId) {
        OkGo.<String>get("https://console.recruit.example/admin/api/invite/invitePositionDetail/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            showPosition(new Gson().fromJson(response.body(), RecruitPositionDetailModel.class).getContent());
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The parent handler runs first, then a generic network error is shown.
                        // Nothing is drawn, so the views keep their layout defaults.
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    /**
     * The salary shows as "min - max" text, for example "3k - 5k". The head count gets the suffix
     * 人, so 3 becomes "3人". The address joins city, area and street with single spaces.
     */
    private void showPosition(RecruitPositionDetailModel.ContentBean position) {
        ((TextView) findViewById(R.id.tv_position)).setText(position.getName());
        ((TextView) findViewById(R.id.tv_salary)).setText(position.getSalaryMinText() + " - " + position.getSalaryMaxText());
        ((TextView) findViewById(R.id.tv_recruit_number)).setText(position.getNumber() + "人");
        ((TextView) findViewById(R.id.tv_address)).setText(position.getWorkCityName() + " " + position.getWorkAreaName()
                + " " + position.getWorkAddress());
        ((TextView) findViewById(R.id.tv_detail)).setText(position.getDetail());
    }
}
