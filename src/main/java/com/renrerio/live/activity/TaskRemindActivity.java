/*
 * Lets the user choose how long before a task a reminder fires: not at all (-1), or 15, 60, 120,
 * 180 or 1440 minutes. The starting choice and an optional record id arrive as intent extras, and
 * initViews highlights the starting row without acting on it. Each later tap stores the new
 * minutes and highlights its row. It then either sends the minutes to the server through
 * updateRemindMinutes when a record id is present, or hands them back to the caller through
 * returnSelectedMinutes. The hasUserChanged flag keeps the startup highlight from taking either
 * path.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

public class TaskRemindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Minutes currently chosen, with -1 meaning no reminder; this is the value put in the result
     * intent and in the server request path.
     */
    private int selectedMinutes;
    /**
     * Record the reminder belongs to; when it is null or empty nothing is sent to the server, and
     * the choice only goes back as the activity result.
     */
    private String recordId;
    /**
     * Stays false during initViews, so the initial selectRemindOption call only updates the views;
     * the first tap sets it to true.
     */
    private boolean hasUserChanged;
    /**
     * Each option is a row paired with a check image; the image is shown and the row selected only
     * for the current choice.
     */
    private RelativeLayout rlNotRemind;
    private ImageView ivNotRemind;
    private RelativeLayout rlAdvance15;
    private ImageView ivAdvance15;
    private RelativeLayout rlAdvance60;
    private ImageView ivAdvance60;
    private RelativeLayout rlAdvance120;
    private ImageView ivAdvance120;
    private RelativeLayout rlAdvance180;
    private ImageView ivAdvance180;
    private RelativeLayout rlAdvance1440;
    private ImageView ivAdvance1440;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_remind);
        initViews();
    }

    private void initViews() {
        // Defaults to 15 when the caller passes no time extra, and that default is also what gets
        // returned if the user leaves through Home without tapping.
        int extra = getIntent().getIntExtra("time", 15);
        selectedMinutes = extra;
        recordId = getIntent().getStringExtra("recordId");
        titleTextView.setText("提醒");
        rlNotRemind = (RelativeLayout) findViewById(R.id.rl_not_remind);
        ivNotRemind = (ImageView) findViewById(R.id.iv_not_remind);
        rlAdvance15 = (RelativeLayout) findViewById(R.id.rl_advance_15);
        ivAdvance15 = (ImageView) findViewById(R.id.iv_advance_15);
        rlAdvance60 = (RelativeLayout) findViewById(R.id.rl_advance_60);
        ivAdvance60 = (ImageView) findViewById(R.id.iv_advance_60);
        rlAdvance120 = (RelativeLayout) findViewById(R.id.rl_advance_120);
        ivAdvance120 = (ImageView) findViewById(R.id.iv_advance_120);
        rlAdvance180 = (RelativeLayout) findViewById(R.id.rl_advance_180);
        ivAdvance180 = (ImageView) findViewById(R.id.iv_advance_180);
        rlAdvance1440 = (RelativeLayout) findViewById(R.id.rl_advance_1440);
        ivAdvance1440 = (ImageView) findViewById(R.id.iv_advance_1440);


        rlNotRemind.setOnClickListener(this);
        rlAdvance15.setOnClickListener(this);
        rlAdvance60.setOnClickListener(this);
        rlAdvance120.setOnClickListener(this);
        rlAdvance180.setOnClickListener(this);
        rlAdvance1440.setOnClickListener(this);

        // A time outside the six known values highlights no row, though selectedMinutes keeps that
        // value and returns it on Home.
        switch (extra) {
            case -1:
                selectRemindOption(ivNotRemind, rlNotRemind);
                break;
            case 15:
                selectRemindOption(ivAdvance15, rlAdvance15);
                break;
            case 60:
                selectRemindOption(ivAdvance60, rlAdvance60);
                break;
            case 120:
                selectRemindOption(ivAdvance120, rlAdvance120);
                break;
            case 180:
                selectRemindOption(ivAdvance180, rlAdvance180);
                break;
            case 1440:
                selectRemindOption(ivAdvance1440, rlAdvance1440);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Set before selectRemindOption runs, because that method sends or returns the choice only
        // when this flag is true.
        hasUserChanged = true;
        switch (v.getId()) {
            case R.id.rl_not_remind:
                // selectedMinutes must be assigned before selectRemindOption, which reads it at
                // once to build the request or the result.
                selectedMinutes = -1;
                selectRemindOption(ivNotRemind, rlNotRemind);
                break;
            case R.id.rl_advance_15:
                selectedMinutes = 15;
                selectRemindOption(ivAdvance15, rlAdvance15);
                break;
            case R.id.rl_advance_60:
                selectedMinutes = 60;
                selectRemindOption(ivAdvance60, rlAdvance60);
                break;
            case R.id.rl_advance_120:
                selectedMinutes = 120;
                selectRemindOption(ivAdvance120, rlAdvance120);
                break;
            case R.id.rl_advance_180:
                selectedMinutes = 180;
                selectRemindOption(ivAdvance180, rlAdvance180);
                break;
            case R.id.rl_advance_1440:
                selectedMinutes = 1440;
                selectRemindOption(ivAdvance1440, rlAdvance1440);
                break;
        }
    }

    /**
     * Clears every image and row selection first and then marks the given pair, so only the passed
     * option appears chosen afterwards.
     */
    private void selectRemindOption(View view, RelativeLayout layout) {
        ivNotRemind.setVisibility(View.GONE);
        ivAdvance15.setVisibility(View.GONE);
        ivAdvance60.setVisibility(View.GONE);
        ivAdvance120.setVisibility(View.GONE);
        ivAdvance180.setVisibility(View.GONE);
        ivAdvance1440.setVisibility(View.GONE);

        rlNotRemind.setSelected(false);
        rlAdvance15.setSelected(false);
        rlAdvance60.setSelected(false);
        rlAdvance120.setSelected(false);
        rlAdvance180.setSelected(false);
        rlAdvance1440.setSelected(false);

        layout.setSelected(true);
        view.setVisibility(View.VISIBLE);
        // With a record the change is sent to the server, otherwise it is only returned to the caller
        if (!TextUtils.isEmpty(recordId) && hasUserChanged) {
            updateRemindMinutes();
        } else if (TextUtils.isEmpty(recordId) && hasUserChanged) {
            returnSelectedMinutes();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home returns the current choice with RESULT_OK and finishes, even if the last server
        // update reported failure, and the item is still passed to the superclass.
        if (itemId == android.R.id.home) {
            returnSelectedMinutes();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always reports RESULT_OK with the minutes under the same "time" key the activity reads at
     * start, then closes the screen.
     */
    private void returnSelectedMinutes() {
        Intent intent = new Intent();
        intent.putExtra("time", selectedMinutes);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateRemindMinutes() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // Both values go into the URL path; for example, tapping the 120 row with a record id of
        // 42 requests .../updateRemindMinutes/42/120, with the session token in the Authentication
        // header.
        OkGo.get("https://console.livecast.example/admin/api/meetting/updateRemindMinutes/" + recordId + "/" + selectedMinutes)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success value counts as success and closes the activity with
                        // the new minutes; zero shows the server message and leaves the screen
                        // open so another option can be tried.
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("修改成功");
                            returnSelectedMinutes();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows the response body after the network error prefix, and the activity
                        // stays open.
                        ToastUtil.showShort("网络错误: " + response.body());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the loading dialog shown
                        // at the start is dismissed on either path.
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }
}
