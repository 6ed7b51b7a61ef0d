/*
 * Handles the education step of the micro résumé: school, major, degree and a start/end date,
 * uploaded together once every field is filled. Degree choices are fetched once at creation into
 * degreeList. They are offered through a popup that stores the chosen id in degree while the label
 * shows the name. Pressing finish runs checkInput, then saveEducation posts one education object.
 * A non-zero success flag leads to setInviteUserRole(0), whose own success sets
 * MainActivity.eventFlag to 0, posts it on EventBus and closes the screen. The continue button
 * returns to the work-experience screen without saving.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.GetArrayModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.picker.DateTimePicker;
import com.renrerio.live.popup.RecruitGeneralPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.date.DateUtils2;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class CreateResumeEducationActivity extends BaseActivity implements View.OnClickListener {

    private EditText schoolInput, majorInput;
    /**
     * Id of the chosen degree as given by the popup, sent as degree; it is null until a choice is
     * made.
     */
    private String degree;
    private TextView degreeTv, startTimeTv, endTimeTv;  //学历 选框
    /**
     * Filled only by loadDegreeOptions. If that request fails the list stays empty, and the degree
     * popup will not open.
     */
    private List<GeneralModel> degreeList = new ArrayList<>();
    private DateTimePicker picker;
    /**
     * Start and end pickers share these, so the last pick of either kind is what the next picker
     * may restore.
     */
    private String pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute;
    /**
     * Full timestamps built in the picker listener; saveEducation uploads these, not the visible
     * labels.
     */
    private String startTime = "", endTime = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_resume_education);

        initView();

        loadDegreeOptions();
    }

    private void initView() {
        titleTextView.setText("创建未微简历");

        schoolInput = findViewById(R.id.et_school);
        majorInput = findViewById(R.id.et_major);

        View degreeLayout = findViewById(R.id.rl_education);
        degreeLayout.setOnClickListener(this);
        degreeTv = findViewById(R.id.tv_education);

        final View timeAreaLayout = findViewById(R.id.rl_time_area);
        timeAreaLayout.setOnClickListener(this);

        View finish = findViewById(R.id.tv_finish);
        finish.setOnClickListener(this);

        View continueFinishResume = findViewById(R.id.tv_continue_finish_resume);
        continueFinishResume.setOnClickListener(this);

        startTimeTv = (TextView) findViewById(R.id.tv_startTime);
        endTimeTv = (TextView) findViewById(R.id.tv_endTime);

        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_education:          //选择学历
                showDegreePopup();
                break;
            case R.id.tv_startTime:
                showDateTimePicker(1);
                break;
            case R.id.tv_endTime:
                showDateTimePicker(2);
                break;
            case R.id.tv_continue_finish_resume:         //继续创建简历
                // Goes back to the work-experience step and finishes this screen, dropping
                // anything typed here.
                Intent intent = new Intent(CreateResumeEducationActivity.this, CreateResumeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_finish:           //完成
                // The upload starts only when every field, including both dates, has text.
                if (checkInput()) {
                    saveEducation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查必填信息
     */
    private boolean checkInput() {
        // Checks stop at the first empty field in screen order. The degree and date labels are set
        // only by the popup and picker callbacks, so empty labels mean nothing was chosen.
        if (TextUtils.isEmpty(schoolInput.getText())) {
            ToastUtil.showShort("请填写学校");
            return false;
        } else if (TextUtils.isEmpty(majorInput.getText())) {
            ToastUtil.showShort("请填写专业");
            return false;
        } else if (TextUtils.isEmpty(degreeTv.getText())) {
            ToastUtil.showShort("请选择学历");
            return false;
        } else if (TextUtils.isEmpty(startTimeTv.getText())) {
            ToastUtil.showShort("请填写起始时间");
            return false;
        } else if (TextUtils.isEmpty(endTimeTv.getText())) {
            ToastUtil.showShort("请填写结束时间");
            return false;
        }
        return true;
    }

    private void showDateTimePicker(final int type) {
        picker = new DateTimePicker(this, DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.HOUR_24);
        final int[] currentTime = DateUtils2.currentDateParts(); //当前时间
        picker.setStartDate(1940, 1, 1);
        // The selectable range runs from 1940-01-01 to 31 December of the current year.
        picker.setEndDate(Calendar.getInstance().get(Calendar.YEAR), 12, 31);
        picker.setStartTime(currentTime[3], currentTime[4]);
        picker.setEndTime(23, 59);
        picker.setWheelCyclic(true);
        picker.setLoopEnabled(true);
        // A previous pick is restored only when the month, day, hour and minute strings are all
        // non-empty.
        if (!TextUtils.isEmpty(pickedMonth) && !TextUtils.isEmpty(pickedDay) && !TextUtils.isEmpty(pickedHour)
                && !TextUtils.isEmpty(pickedMinute)) {
            int pickedYearValue = Integer.parseInt(pickedYear);
            int pickedMonthValue = Integer.parseInt(pickedMonth);
            int pickedDayValue = Integer.parseInt(pickedDay);
            int pickedHourValue = Integer.parseInt(pickedHour);
            int pickedMinuteValue = Integer.parseInt(pickedMinute);
            picker.setSelectedDateTime(pickedYearValue, pickedMonthValue, pickedDayValue, pickedHourValue, pickedMinuteValue);
        }

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);  //然后拿到想要的参数
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Log.i("GD>>>", "year: " + year + "   month: " + month + "   day: " + day + "   hour: " + hour + "   minute: " + minute);
        // Calendar.MONTH is zero-based, hence the +1. Because this call comes after any restore,
        // the picker opens on the current date and time.
        picker.setSelectedDateTime(year, month + 1, day, hour, minute);


        picker.setOnDateTimeSelectedListener(new DateTimePicker.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String year, String month, String day, String hour,
                                           String minute) {
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHour = hour;
                pickedMinute = minute;
                // For type 1 the start label shows year-month, for example year 2019 and month 9
                // give 2019-9, while startTime gets 2019-9-day hour:minute:00.
                if (type == 1) {
                    startTimeTv.setText(year + "-" + month);
                    startTime = pickedYear + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                } else {
                    endTimeTv.setText(year + "-" + month);
                    endTime = pickedYear + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                }
            }
        });

        picker.show();
    }

    /**
     * upload education info to server
     */
    private void saveEducation() {
        // The body is a JSON array with a single education object; professional carries the major
        // text and degree carries the selected id.
        Map<String, Object> map = new HashMap<>();
        map.put("schoolName", schoolInput.getText().toString());
        map.put("startDate", startTime);
        map.put("endDate", endTime);
        map.put("degree", degree);
        map.put("professional", majorInput.getText().toString());
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);
        JSONArray jsonArray = new JSONArray(list);
        PostRequest<String> request = OkGo.<String>post("http://api.example/admin/api/inviteUser/saveEducationExperience").tag(this).
                headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonArray);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel readStatusModel = StatusParser.parseStatus("status", response.body());
                int status = readStatusModel.getSuccess();
                // Any non-zero success value counts as saved, and only then is the role request
                // sent.
                if (status != 0) {
                    setInviteUserRole(0);
                } else {
                    if (TextUtils.isEmpty(readStatusModel.getMsg()))
                        ToastUtil.showShort("服务器异常");
                    else
                        ToastUtil.showShort(readStatusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Nothing is retried; pressing finish again repeats the upload.
                ToastUtil.showShort("网络错误");
            }
        });
    }

    private void setInviteUserRole(int role) {
        // role is appended to the path. This request needs a success value of exactly 1, while
        // saveEducation accepts any non-zero value.
        GetRequest<String> request = OkGo.<String>get("http://api.example/admin/api/inviteUser/setInviteUserRole/" + role)
                .tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel readStatusModel = StatusParser.parseStatus("status", response.body());
                int status = readStatusModel.getSuccess();
                if (status == 1) {
                    // eventFlag is set to 0 before posting, so subscribers receive a CounterModel
                    // built from 0 before this screen finishes.
                    MainActivity.eventFlag = 0;
                    EventBus.getDefault().post(new CounterModel(MainActivity.eventFlag));
                    finish();
                } else {
                    ToastUtil.showShort(readStatusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(CreateResumeEducationActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取 选择 学历
     */
    private void showDegreePopup() {
        // The popup will not open while the options are missing, for example when loading failed
        // or has not finished yet.
        if (degreeList.size() == 0) {
            ToastUtil.showShort("学历获取失败");
            return;
        }
        RecruitGeneralPopup popup = new RecruitGeneralPopup(this, "学历要求", degreeList,
                new RecruitGeneralPopup.OnGeneralSelectListener() {
                    @Override
                    public void onSelected(String content, String selectedId) {
                        // The selected id is kept for the upload, and the visible label shows the
                        // option's name.
                        degree = selectedId;
                        degreeTv.setText(content);
                    }
                });
        popup.show();
    }

    /**
     * 获取 选择 要求 的 参数
     */
    private void loadDegreeOptions() {
        // The loading dialog is dismissed by both the success and the error callback.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        GetRequest<String> request = OkGo
                .<String>get("http://api.example/admin/api/system/optionList/0/2331")
                .tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken());

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel readStatusModel = StatusParser.parseStatus("status", response.body());
                // Only a success flag of exactly 1 parses the body with fastjson. Each entry's id
                // and name then become a GeneralModel, appended in the order the server returned
                // them.
                if (readStatusModel.getSuccess() == 1) {
                    GetArrayModel getArrayModel = com.alibaba.fastjson.JSON.parseObject(response.body(), GetArrayModel.class);
                    List<GetArrayModel.ContentBean> contentBeans = getArrayModel.getContent();
                    for (int index = 0; index < contentBeans.size(); index++) {
                        GeneralModel generalModel = new GeneralModel(contentBeans.get(index).getId(), contentBeans.get(index).getName());
                        degreeList.add(generalModel);
                    }
                } else {
                    ToastUtil.showShort(readStatusModel.getMsg());
                }
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                // The toast shows the HTTP status code followed by the text onError.
                Toast.makeText(CreateResumeEducationActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }
}
