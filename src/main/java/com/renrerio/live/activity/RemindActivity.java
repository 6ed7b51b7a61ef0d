/*
 * Shows the six reminder choices as a single-choice list with the incoming minutes checked. A tap
 * either returns the chosen minutes at once or, when the screen was opened from a schedule or
 * meeting detail with a record id, first saves them through saveRemind. In the second case the
 * choice is returned only after the server accepts it.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

/**
 * Picks when to be reminded of a meeting or schedule. Extra "time" is the current choice in
 * minutes before the start (-1 none, 0 at the start); a tap returns the new one as "time" with
 * RESULT_OK. From a schedule's or a meeting's detail (extras "from" RichengDetailActivity or
 * MeetingDetailActivity and its "recordId") the new choice is saved on the server first.
 */
public class RemindActivity extends BaseActivity {

    /**
     * Parallel arrays: list row i shows LABELS[i] and stands for MINUTES[i], so both must keep the
     * same length and order.
     */
    private static final int[] MINUTES = {-1, 0, 5, 15, 30, 60};
    private static final String[] LABELS = {"不提醒", "开始时间", "提前5分钟", "提前15分钟", "提前30分钟", "提前一个钟"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        titleTextView.setText("提醒");
        ListView listView = findViewById(R.id.lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, LABELS));
        // A missing extra reads as 0, which checks the at-start row; a value not in MINUTES leaves
        // every row unchecked.
        int current = getIntent().getIntExtra("time", 0);
        for (int i = 0; i < MINUTES.length; i++) {
            if (MINUTES[i] == current) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saving needs both a non-empty record id and one of the two known caller names;
                // anything else just hands the choice back.
                String recordId = getIntent().getStringExtra("recordId");
                if (!TextUtils.isEmpty(recordId) && "RichengDetailActivity".equals(getIntent().getStringExtra("from"))) {
                    saveRemind("schedule", recordId, MINUTES[position]);
                } else if (!TextUtils.isEmpty(recordId) && "MeetingDetailActivity".equals(getIntent().getStringExtra("from"))) {
                    saveRemind("meetting", recordId, MINUTES[position]);
                } else {
                    returnTime(MINUTES[position]);
                }
            }
        });
    }

    /**
     * Hands the minutes back under the same "time" key the screen reads on start, then closes.
     */
    private void returnTime(int minutes) {
        Intent result = new Intent();
        result.putExtra("time", minutes);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Saves the choice through the updateRemindMinutes route of the area ("schedule" or "meetting"). */
    private void saveRemind(String area, String recordId, final int minutes) {
        // The area, record id and minutes are path segments, e.g. area schedule, record 42 and 15
        // minutes end the path in schedule/updateRemindMinutes/42/15; the no-reminder row sends
        // -1.
        OkGo.<String>get("https://api.example/admin/api/" + area + "/updateRemindMinutes/" + recordId + "/" + minutes)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any non-zero success value counts as saved, and only then is the result
                        // returned, so the caller never receives a choice the server refused.
                        if (status.getSuccess() != 0) {
                            returnTime(minutes);
                        } else {
                            // On refusal, and likewise on a network error, the screen stays open
                            // so another row can be tried.
                            ToastUtil.showShort(status.getMsg());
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
