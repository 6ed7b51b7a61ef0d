/*
 * Collects the work-experience step of a micro résumé and uploads it to the server in two
 * requests. The fields are company name, position category, skill tags, job intention and a
 * start/end month. Picker screens return their choices through onActivityResult, which fills the
 * labels and the position and skill fields, and the submit path reads those labels again. Pressing
 * next runs checkInput, then saveWorkExperience posts one work-experience object. Only a non-zero
 * success flag lets saveSkills post the skill ids, after which the education step opens and this
 * screen finishes. A detail request also runs once at creation and keeps its content in
 * positionDetail.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.RecruitPositionDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.picker.DateTimePicker;
import com.renrerio.live.popup.InputPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.date.DateUtils2;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateResumeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell which picker screen returned; the three
     * values only need to differ from each other.
     */
    private final int skillRequestCode = 100;  //技能标签
    private final int jobWantedRequestCode = 200;  //求职意向
    private final int positionRequestCode = 300;  //职位类别

    /**
     * Start and end labels show the picked date as year.month, and that label text is what
     * saveWorkExperience sends as startDate and endDate.
     */
    private TextView tv_startTime, tv_endTime;
    private DateTimePicker picker;
    /**
     * Full timestamps built by the picker listener as year-month-day hour:minute:00; they stay
     * empty until a date is picked.
     */
    private String startTime = "", endTime = "";
    /**
     * Last parts returned by either picker. Start and end share them, so an end pick overwrites
     * what a start pick stored.
     */
    private String pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute;


    private TextView companyTv, positionTv, skillTagTv, timeAreaTv, jobWantedTv;
    /**
     * skillIds is the tag-id string returned by the skill screen and sent unchanged by saveSkills.
     * It is reset to null whenever a new position is chosen.
     */
    private String skillIds, positionName;
    /**
     * Filled from the position screen's result, each defaulting to 0 when its extra is absent;
     * positionId is also handed to the skill screen.
     */
    private int positionId, positionType, topPositionType; //职位id、职位类型、父类职位type
    private RecruitPositionDetailModel.ContentBean positionDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_resume);

        initView();

        loadPositionDetail();
    }

    private void initView() {

        // The toolbar's confirm button is relabelled here and acts as the skip action handled in
        // onClick.
        titleTextView.setText("创建微简历");
        TextView confirmTv = findViewById(R.id.confirm_tv);
        confirmTv.setText("跳过");
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setOnClickListener(this);

        View companyLayout = findViewById(R.id.rl_company);
        companyLayout.setOnClickListener(this);
        companyTv = findViewById(R.id.tv_company);

        timeAreaTv = findViewById(R.id.tv_time_area);

        View positionLayout = findViewById(R.id.rl_position);
        positionLayout.setOnClickListener(this);
        positionTv = findViewById(R.id.tv_position);

        View skillTagLayout = findViewById(R.id.rl_skill_tag);
        skillTagLayout.setOnClickListener(this);
        skillTagTv = findViewById(R.id.tv_skill_tag);

        View jobWantedLayout = findViewById(R.id.rl_job_wanted);
        jobWantedLayout.setOnClickListener(this);
        jobWantedTv = findViewById(R.id.tv_job_wanted);

        View next = findViewById(R.id.tv_next);
        next.setOnClickListener(this);

        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);

        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Skip still requires a skill and a job intention. It moves to the education step
            // without uploading anything from this page, and finish() takes this screen off the
            // back stack.
            case R.id.confirm_tv:    //跳过
                if (TextUtils.isEmpty(skillTagTv.getText())) {
                    ToastUtil.showShort("请选择技能");
                } else if (TextUtils.isEmpty(jobWantedTv.getText())) {
                    ToastUtil.showShort("请选择求职意向");
                } else {
                    Intent intent = new Intent(this, CreateResumeEducationActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.rl_company:               //公司
                showCompanyNamePopup();
                break;
            // The job-intention screen reports back only a flag, which onActivityResult turns into
            // a filled marker.
            case R.id.rl_job_wanted:             //求职意向
                Intent _intent = new Intent(CreateResumeActivity.this, WorkIntentActivity.class);
                startActivityForResult(_intent, jobWantedRequestCode);
                break;
            case R.id.rl_position:         //职位类别
                Intent intent3 = new Intent(CreateResumeActivity.this, SelectedPositionTypeActivity.class);
                startActivityForResult(intent3, positionRequestCode);
                break;
            case R.id.rl_skill_tag:       //技能标签
                Intent intent2 = new Intent(CreateResumeActivity.this, SkillTagActivity.class);    //进入技能标签选择界面
                intent2.putExtra("title", "技能标签");
                // The skill screen receives the current positionId, which is 0 until a position
                // has been chosen.
                intent2.putExtra("positionId", positionId);
                startActivityForResult(intent2, skillRequestCode);
                break;
            // Type 1 writes to the start fields; any other value writes to the end fields.
            case R.id.tv_startTime:          //时间
                        showDateTimePicker(1);

                break;
            case R.id.tv_endTime:          //时间

                        showDateTimePicker(2);

                break;
            case R.id.tv_next:
                // The upload starts only when company, position, skill and job intention all have
                // text; the dates are not checked.
                if (checkInput()) {
                    saveWorkExperience();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Check all required info before entering next step
     */
    private boolean checkInput() {
        // Checks run in screen order and stop at the first empty field, so each press shows at
        // most one toast.
        if (TextUtils.isEmpty(companyTv.getText())) {
            ToastUtil.showShort("请填写公司");
            return false;
        } else if (TextUtils.isEmpty(positionTv.getText())) {
            ToastUtil.showShort("请选择职位");
            return false;
        } else if (TextUtils.isEmpty(skillTagTv.getText())) {
            ToastUtil.showShort("请选择技能");
            return false;
        } else if (TextUtils.isEmpty(jobWantedTv.getText())) {
            ToastUtil.showShort("请选择求职意向");
            return false;
        }
        return true;
    }

    /**
     * upload work experience on current page to server
     */
    private void saveWorkExperience() {
        // The body is a JSON array holding a single work-experience object; position, type and
        // topType are the ints returned by the position screen.
        Map<String, Object> map = new HashMap<>();
        map.put("company", companyTv.getText().toString());
        map.put("position", positionId);
        // The dates sent are the visible labels in year.month form, or empty strings when no date
        // was picked.
        map.put("startDate", tv_startTime.getText().toString());
        map.put("endDate", tv_endTime.getText().toString());
        map.put("type", positionType);
        map.put("topType", topPositionType);

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);
        JSONArray jsonArray = new JSONArray(list);
        PostRequest<String> request = OkGo.<String>post("https://api.example/admin/api/inviteUser/saveWorkExprience").tag(this).
                headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonArray);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any non-zero success value counts as saved here, while loadPositionDetail
                // requires exactly 1.
                StatusModel readStatusModel = StatusParser.parseStatus("status", response.body());
                int status = readStatusModel.getSuccess();
                if (status != 0) {
                    // Skills are posted only after the work experience is accepted, so this path
                    // opens the education step only when both uploads succeed.
                    saveSkills();
                } else {
                    // An empty server message falls back to a generic server-error toast.
                    if (TextUtils.isEmpty(readStatusModel.getMsg()))
                        ToastUtil.showShort("服务器异常");
                    else
                        ToastUtil.showShort(readStatusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Nothing is retried; pressing next again repeats the whole sequence from
                // saveWorkExperience.
                ToastUtil.showShort("网络错误");
            }
        });
    }

    /**
     * upload selected skill tags to server
     */
    private void saveSkills() {
        Map<String, Object> map = new HashMap<>();
        // The body is a single JSON object whose skills value is the id string exactly as the
        // skill screen returned it.
        map.put("skills", skillIds);
        JSONObject jsonObject = new JSONObject(map);

        PostRequest<String> request = OkGo.<String>post("https://api.example/admin/api/inviteUser/updateInterViewUserInfo").tag(this).
                headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel readStatusModel = StatusParser.parseStatus("status", response.body());
                int status = readStatusModel.getSuccess();
                // On success the education step opens and this screen finishes, so back does not
                // return here.
                if (status != 0) {  //成功
                    Intent intent = new Intent(CreateResumeActivity.this, CreateResumeEducationActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (TextUtils.isEmpty(readStatusModel.getMsg()))
                        ToastUtil.showShort("服务器异常");
                    else
                        ToastUtil.showShort(readStatusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showShort("网络错误");
            }
        });
    }

    /**
     * Pick company name
     */
    private void showCompanyNamePopup() {
        // The popup opens prefilled with the trimmed current company name, and confirming replaces
        // the label with the entered text.
        InputPopup popup = new InputPopup(this, companyTv.getText().toString().trim(), "填写公司名称");
        popup.show();
        popup.setOnInputConfirmListener(new InputPopup.OnInputConfirmListener() {
            @Override
            public void onInputConfirm(String content) {
                companyTv.setText(content);
            }
        });
    }

    /**
     * Builds a new picker on every call. type chooses whether the result goes to the start fields
     * (1) or the end fields (any other value).
     */
    private void showDateTimePicker(final int type) {
        picker = new DateTimePicker(this, DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.HOUR_24);
        final int[] currentTime = DateUtils2.currentDateParts();
        picker.setStartDate(1940, 1, 1);
        // The date range runs from 1940-01-01 to 31 December of the later of 2025 and the current
        // year, so in 2030 it ends on 2030-12-31.
        picker.setEndDate(Math.max(2025, Calendar.getInstance().get(Calendar.YEAR)), 12, 31);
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
        // Calendar.MONTH is zero-based, so March arrives as 2 and is passed as 3. This call comes
        // after any restore, so the picker opens on the current date and time.
        picker.setSelectedDateTime(year, month + 1, day, hour, minute);


        picker.setOnDateTimeSelectedListener(new DateTimePicker.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String year, String month, String day, String hour,
                                           String minute) {
                // The picked parts are kept so the next picker of either type can restore them.
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHour = hour;
                pickedMinute = minute;

                // For type 1 the start label shows year.month, for example year 2021 and month 7
                // give 2021.7, while startTime keeps the full timestamp ending in :00.
                if (type == 1) {
                    tv_startTime.setText(year + "." + month);
                    startTime = pickedYear + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                } else {
                    tv_endTime.setText(year + "." + month);
                    endTime = pickedYear + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                }
            }
        });

        picker.show();
    }

    /**
     * get all required resources for this page
     */
    private void loadPositionDetail() {
        // A non-cancelable loading dialog covers the screen until the request returns, and both
        // callbacks dismiss it.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        GetRequest<String> request = OkGo
                .<String>get("https://api.example/admin/api/invite/invitePositionDetail/0")
                .tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken());

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel readStatusModel = StatusParser.parseStatus("status", response.body());
                Log.i("GD>>>","response.body(): "+ response.body());
                // Only a success flag of exactly 1 parses the body with Gson into positionDetail;
                // any other value shows the server message instead.
                if (readStatusModel.getSuccess() == 1) {
                    RecruitPositionDetailModel jobDetailModel = new Gson().fromJson(response.body(), RecruitPositionDetailModel.class);
                    positionDetail = jobDetailModel.getContent();
                } else {
                    ToastUtil.showShort(readStatusModel.getMsg());
                }
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                // The toast shows the HTTP status code followed by the text onError.
                Toast.makeText(CreateResumeActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and results without data, leave every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == skillRequestCode && data != null) {
                skillTagTv.setText(data.getStringExtra("tag"));
                skillIds = data.getStringExtra("tagId");
            } else if (requestCode == positionRequestCode && data != null) {
                String name = data.getStringExtra("name");
                positionId = data.getIntExtra("id", 0);
                positionType = data.getIntExtra("positionTypeId", 0);
                topPositionType = data.getIntExtra("topPositionTypeId", 0);
                positionTv.setText(name);
                positionName = name;
                // Skill tags are chosen per positionId, so picking a position clears both the
                // label and the ids. A new skill pick is then needed before checkInput passes.
                skillTagTv.setText("");   //清空技能标签
                skillIds = null;  //清空技能标签数据
            } else if (requestCode == jobWantedRequestCode && data != null) {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    // The job-intention screen returns only flag. A value of 1 marks the field as
                    // filled, and any other value leaves the label as it was.
                    int flag = bundle.getInt("flag", 0);
                    if (flag == 1) {
                        jobWantedTv.setText("已填写");
                    }

                }
            }
        }
    }
}
