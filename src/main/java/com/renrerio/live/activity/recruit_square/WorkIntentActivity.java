/*
 * Lets the user create or edit a job intention and save it to the server. onCreate wires the rows,
 * fills the form from a "bean" extra when editing, and starts requests for options, industries and
 * salary ranges. Each pick writes two things: the visible label and the field that gets uploaded.
 * Picks come back from child activities through onActivityResult, from the address picker (which
 * also reloads the area list), and from popups. Finish checks the labels, posts the fields, and
 * closes with RESULT_OK and flag 1.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.GetAreaModel;
import com.renrerio.live.model.GetArrayModel;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.model.RecruitPositionDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentInfoModel;
import com.renrerio.live.pickers.picker.AddressPicker;
import com.renrerio.live.pickers.entity.City;
import com.renrerio.live.pickers.entity.County;
import com.renrerio.live.pickers.entity.Province;
import com.renrerio.live.popup.RecruitGeneralPopup;
import com.renrerio.live.popup.SalaryRangePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 求职意向填写页面 */

public class WorkIntentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each RelativeLayout is a tappable row routed to onClick, and the TextView beside it shows
     * the chosen label; checkInput reads these labels rather than the backing fields.
     */
    private RelativeLayout positionLayout;
    private TextView positionText;
    private RelativeLayout industryLayout;
    private TextView industryText;
    private RelativeLayout cityLayout;
    private TextView cityText;
    private RelativeLayout salaryLayout;
    private TextView salaryText;
    private RelativeLayout areaLayout;
    private TextView areaText;

    private TextView finishText;

    /*-------------- 数据 --------------*/
    private StudentInfoModel.ContentBean.IntentionListBean intentionBean;
    /**
     * Stays null until loadIndustryList succeeds; while it is null or empty, tapping the industry
     * row does nothing.
     */
    private List<RecruitDetailModel.ContentBean.IndustriesBean> industryList;
    /**
     * The two request codes tell apart the child activities whose results onActivityResult
     * handles.
     */
    private final int positionRequestCode = 300;
    private final int industryRequestCode = 400;
    /**
     * cityName is both an uploaded value and the key sent to loadAreaList, so changing it also
     * decides which areas can be chosen.
     */
    private String provinceName, cityName;
    private AddressPicker cityPicker;
    private String positionName;
    /**
     * salaryMin and salaryMax hold the ids of the chosen salary entries, not amounts; salaryMax is
     * 0 when the negotiable option is picked.
     */
    private int salaryMin, salaryMax, positionType, topPositionType, positionId;
    private String industryId;
    /**
     * Appended once by loadSalaryList and never cleared, so it holds the entries from this
     * activity's single load.
     */
    private List<GeneralModel> salaryList = new ArrayList<>();
    /**
     * Replaced on every successful loadAreaList, so it always belongs to the most recently loaded
     * city.
     */
    private List<GeneralModel> areaList = new ArrayList<>();
    /**
     * Both are reset to null when a different city is picked, so an area from the old city is
     * never uploaded.
     */
    private String areaName, areaId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_intent);

        // initView runs first because it may call fillIntention, which reads and writes the text
        // views and starts the area request.
        initView();
        // The three requests run at the same time, and each one shows and dismisses its own
        // loading dialog.
        loadOptionList();
        loadIndustryList();
        loadSalaryList();
    }

    /** 初始化控件 */
    private void initView() {
        // titleTextView is inherited from BaseActivity.
        titleTextView.setText("求职意向");

        positionLayout = (RelativeLayout) findViewById(R.id.rl_position);
        positionText = (TextView) findViewById(R.id.tv_position);
        industryLayout = (RelativeLayout) findViewById(R.id.rl_industry);
        industryText = (TextView) findViewById(R.id.tv_industry);
        cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
        cityText = (TextView) findViewById(R.id.tv_city);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        areaText = (TextView) findViewById(R.id.tv_area);
        salaryLayout = (RelativeLayout) findViewById(R.id.rl_salary);
        salaryText = (TextView) findViewById(R.id.tv_salary);
        finishText = (TextView) findViewById(R.id.tv_finish);

        positionLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        salaryLayout.setOnClickListener(this);
        finishText.setOnClickListener(this);

        /* 编辑求职意向 */
        intentionBean = getIntent().getParcelableExtra("bean");
        if (intentionBean != null) {
            fillIntention();
        }
    }

    /** 回填已有的求职意向 */
    private void fillIntention() {
        // Copies the stored values into the upload fields, so saving without changes resends them.
        // areaId is not copied, so the area is null unless the user picks one again.
        positionName = intentionBean.getPositionName();
        positionType = intentionBean.getType();
        topPositionType = intentionBean.getTopType();
        industryId = intentionBean.getIndustry();
        cityName = intentionBean.getCityText();
        salaryMin = intentionBean.getSalaryMin();
        salaryMax = intentionBean.getSalaryMax();
        setTextIfNotEmpty(positionText, positionName);
        setTextIfNotEmpty(industryText, intentionBean.getIndustryText());
        // The salary label joins the two salary texts with " - ", which is the same format the
        // salary popup uses for a range.
        setTextIfNotEmpty(salaryText, intentionBean.getSalaryMinText() + " - " + intentionBean.getSalaryMaxText());
        setTextIfNotEmpty(cityText, intentionBean.getCityText());
        // Loads the areas for the stored city, so the area popup works without choosing the city
        // again.
        loadAreaList();// 加载区域列表
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_position:// 目前职位
                // The result, holding the position name, id and type ids, arrives in
                // onActivityResult under positionRequestCode.
                startActivityForResult(new Intent(this, SelectedPositionTypeActivity.class), positionRequestCode);
                break;

            case R.id.rl_industry:// 期望行业
                // Until the industry request has filled the list, a tap here is ignored and no
                // message is shown.
                if (industryList != null && industryList.size() > 0) {
                    Intent intent = new Intent(this, IntentIndustryActivity.class);
                    intent.putExtra("title", "期望行业");
                    intent.putParcelableArrayListExtra("industryList", (ArrayList<? extends Parcelable>) industryList);
                    startActivityForResult(intent, industryRequestCode);
                }
                break;

            case R.id.rl_city:// 期望城市  地区三级联动
                showCityPicker();
                break;

            case R.id.rl_area:// 期望区域
                showAreaPopup();
                break;

            case R.id.rl_salary:// 期望薪资
                showSalaryPopup();
                break;

            case R.id.tv_finish:// 完成
                // The upload runs only when every required label is non-empty.
                boolean validate = checkInput();
                if (validate) {
                    saveWorkIntention();// 准备上传数据
                }
                break;
        }
    }

    /** 校验必填项 */
    private boolean checkInput() {
        // The checks run in order and stop at the first empty label with a toast; the area is not
        // checked, so it is optional.
        if (TextUtils.isEmpty(positionText.getText().toString())) {
            ToastUtil.showShort("请选择职位");
            return false;
        }

        if (TextUtils.isEmpty(industryText.getText().toString())) {
            ToastUtil.showShort("请选择行业");
            return false;
        }

        if (TextUtils.isEmpty(cityText.getText().toString())) {
            ToastUtil.showShort("请选择城市");
            return false;
        }

        if (TextUtils.isEmpty(salaryText.getText().toString())) {
            ToastUtil.showShort("请填写薪资要求");
            return false;
        }

        return true;
    }

    /** 获取薪资列表 */
    private void loadSalaryList() {
        /* 显示加载进度框 */
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // 点击空白处不关闭
        DialogUtils.setLoadingCancelable(false);
        // The Authentication header carries the stored session token. tag(this) groups the request
        // under this activity so OkGo can cancel it by tag.
        OkGo.<String>get("http://console.app.example/admin/api/invite/invitePositionDetail/0")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The status block is read under the "status" key; only a success value of 1
                // counts, and anything else toasts the server message.
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                String body = response.body();
                Log.i("GD>>>", "response.body(): " + body);
                if (statusModel.getSuccess() == 1) {
                    Gson gson = new Gson();
                    RecruitPositionDetailModel model = gson.fromJson(body, RecruitPositionDetailModel.class);
                    RecruitPositionDetailModel.ContentBean content = model.getContent();
                    List<RecruitPositionDetailModel.ContentBean.PayListBean> payList = content.getPayList();
                    // Each pay entry becomes a GeneralModel(id, name) in server order, and that
                    // list is what SalaryRangePopup offers.
                    for (int i = 0; i < payList.size(); i++) {
                        GeneralModel generalModel = new GeneralModel(payList.get(i).getId(), payList.get(i).getName());
                        salaryList.add(generalModel);
                    }
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                // The dialog is dismissed on both branches, so a failed status does not leave the
                // screen blocked.
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                // The toast shows the HTTP code directly followed by "onError".
                Toast.makeText(WorkIntentActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    /** 获取行业列表 */
    private void loadIndustryList() {
        /* 显示加载进度框 */
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("http://console.app.example/admin/api/invite/inviteDetail/0")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    String body = response.body();
                    RecruitDetailModel recruitDetailModel = JSON.parseObject(body, RecruitDetailModel.class);
                    RecruitDetailModel.ContentBean content = recruitDetailModel.getContent();
                    // Setting this list enables the industry row; it is passed as a parcelable
                    // list to IntentIndustryActivity.
                    industryList = content.getIndustries();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(WorkIntentActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    /** 准备上传数据 */
    private void saveWorkIntention() {
        // The keys are the server's field names, and the values come from the fields, not the
        // labels; for example, industry is the id returned by the industry picker.
        Map<String, Object> uploadMap = new HashMap<>();
        uploadMap.put("positionName", positionName);
        uploadMap.put("industry", industryId);
        uploadMap.put("cityName", cityName);
        uploadMap.put("salaryMin", salaryMin);
        uploadMap.put("salaryMax", salaryMax);
        uploadMap.put("type", positionType);
        uploadMap.put("topType", topPositionType);
        // areaId may be null when no area was picked or the city changed.
        uploadMap.put("areaId", areaId);

        if (intentionBean != null) {// 编辑求职意向
            Log.i("GD>>>", "编辑求职意向");
            // recordId is added only when editing, so it is what tells an update apart from a new
            // record.
            uploadMap.put("recordId", intentionBean.getRecordId());
        }
        // JSONArray copies the map, so every entry has to be in place before this
        List<Object> list = new ArrayList<>();
        list.add(uploadMap);
        JSONArray jsonArray = new JSONArray(list);

        OkGo.<String>post("http://console.app.example/admin/api/inviteUser/saveWorkIntention")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonArray).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Unlike the loaders, which require success == 1, any nonzero success counts as
                // saved here.
                if (statusModel.getSuccess() != 0) {
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK with flag 1, then this activity closes.
                    intent.putExtra("flag", 1);
                    setResult(RESULT_OK, intent);

                    finish();
                } else {
                    // Uses a generic message when the server returns no text.
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(final Response<String> response) {
                // No loading dialog is shown for the save, so a network failure only shows this
                // toast.
                ToastUtil.showShort("网络错误");
            }
        });
    }

    /** 地区三级联动 */
    private void showCityPicker() {
        // 城市选择器
        cityPicker = new AddressPicker(this);
        // The listener below reacts only to a completed selection; if the picker fails to
        // initialise, only a toast is shown.
        cityPicker.setCancelable(true);
        cityPicker.setListener(new AddressPicker.AddressPickerListener() {
            @Override
            public void onInitFailed() {
                ToastUtil.showShort(getString(R.string.data_initialization_failed));
            }

            @Override
            public void onAddressSelected(Province province, City city, County county) {
                // 记录新的选择
                provinceName = province.getAreaName();
                // The area is cleared only when the city name actually changes. Picking the same
                // city again keeps the chosen area, while switching to another city empties the
                // area label and fields.
                if (!TextUtils.equals(cityName, city.getAreaName())) {
                    areaName = null;
                    areaId = null;
                    areaText.setText("");
                }
                cityName = city.getAreaName();

                cityText.setText(cityName);
                // Reloads areas on every selection, including the same city, and the list is
                // replaced when the new response succeeds.
                loadAreaList();
            }
        });

        String[] provinces = new String[]{getString(R.string.gd), getString(R.string.gz)};
        // The picker is started with two province names read from string resources.
        cityPicker.execute(provinces);
    }

    /** 期望薪资 */
    private void showSalaryPopup() {
        // An empty list means the salary request has not finished or has failed, so the popup is
        // not opened.
        if (salaryList.size() == 0) {
            ToastUtil.showShort("薪资为空 请检查网络");
            return;
        }

        SalaryRangePopup popupPage = new SalaryRangePopup(this, salaryList,
                new SalaryRangePopup.SalaryRangeListener() {
                    @Override
                    public void onSalaryRangeSelected(GeneralModel minBean, GeneralModel maxBean) {
                        String minName = minBean.getName();
                        String maxName = maxBean.getName();
                        // When the lower bound is the negotiable option, the label shows only that
                        // word, salaryMin keeps its id and salaryMax becomes 0. For example,
                        // choosing it with any upper bound gives salaryMax = 0.
                        if (minName.equals("面议")) {
                            salaryText.setText(minName);
                            salaryMin = minBean.getId();
                            salaryMax = 0;
                        } else {
                            // Otherwise the label reads "min - max" and both ids are stored.
                            salaryText.setText(minName + " - " + maxName);
                            salaryMin = minBean.getId();
                            salaryMax = maxBean.getId();
                        }
                    }
                });
        popupPage.show();
    }

    /** 期望区域 */
    private void showAreaPopup() {
        // The areas depend on the city, so a city must be chosen first.
        if (TextUtils.isEmpty(cityName)) {
            ToastUtil.showShort("请先选择城市");
            return;
        }

        // An empty list means the area request for this city has not succeeded yet.
        if (areaList.size() == 0) {
            ToastUtil.showShort("区域为空 请检查网络");
            return;
        }

        /* 区域 选择器 */
        RecruitGeneralPopup popupPage = new RecruitGeneralPopup(this, "区域",
                areaList, new RecruitGeneralPopup.OnGeneralSelectListener() {
            /** 获取选中的区域信息 */
            @Override
            public void onSelected(String areaName, String areaId) {
                // The fields always take the returned values, but the label changes only when both
                // name and id are non-empty.
                WorkIntentActivity.this.areaName = areaName;
                WorkIntentActivity.this.areaId = areaId;
                if (!TextUtils.isEmpty(WorkIntentActivity.this.areaName) && !TextUtils.isEmpty(WorkIntentActivity.this.areaId)) {
                    // 显示区域名称
                    areaText.setText(WorkIntentActivity.this.areaName);
                }
            }
        });
        popupPage.show();
    }

    /** 获取选项列表 */
    private void loadOptionList() {
        /* 显示加载进度框 */
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The request shows its own loading dialog, which is dismissed on success, on a failed
        // status and on error.
        OkGo.<String>get("http://console.app.example/admin/api/system/optionList/0/2335")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    String body = response.body();
                    GetArrayModel optionListModel = JSON.parseObject(body, GetArrayModel.class);
                    optionListModel.getContent();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(WorkIntentActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    /** 获取所选城市下的区域列表 */
    private void loadAreaList() {
        /* 显示加载进度框 */
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        Map<String, Object> uploadMap = new HashMap<>();
        // The city name is sent in a JSON object under the key "content".
        uploadMap.put("content", cityName);

        OkGo.<String>post("http://console.app.example/admin/api/system/selectAreaByCityName")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(uploadMap)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // This endpoint's status is read under "pageStatus" instead of "status".
                StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                if (statusModel.getSuccess() == 1) {
                    String body = response.body();
                    GetAreaModel getAreaModel = JSON.parseObject(body, GetAreaModel.class);
                    List<GetAreaModel.ContentBean> content = getAreaModel.getContent();
                    // The list is cleared only after a successful response, so on failure the
                    // previous city's areas remain available.
                    areaList.clear();
                    for (int i = 0; i < content.size(); i++) {
                        GeneralModel generalModel = new GeneralModel(content.get(i).getId(), content.get(i).getName());
                        areaList.add(generalModel);
                    }
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(WorkIntentActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so the earlier choice and label stay as they
        // were.
        if (resultCode == RESULT_OK) {
            if (requestCode == positionRequestCode && data != null) { // 选择的职位
                String name = data.getStringExtra("name");
                positionId = data.getIntExtra("id", 0);
                // The type ids from the position picker replace any values copied from the edited
                // bean, and both are uploaded as type and topType.
                positionType = data.getIntExtra("positionTypeId", 0);
                topPositionType = data.getIntExtra("topPositionTypeId", 0);
                positionText.setText(name);
                positionName = name;
            } else if (requestCode == industryRequestCode && data != null) { // 选中的行业
                String name = data.getStringExtra("name");
                industryText.setText(name);
                // The industry id arrives as a string extra and is uploaded unchanged under
                // "industry".
                industryId = data.getStringExtra("id");
            }
        }
    }
}
