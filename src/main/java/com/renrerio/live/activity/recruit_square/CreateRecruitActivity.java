/*
 * Collects the pieces of a recruitment post and submits them as one JSON request. Company data,
 * the position list, the talk address and the online campus-talk school list each come from a
 * child screen started for a result, and onActivityResult copies their extras into fields. A
 * scheduled start time, a cover and a picture set are gathered on this screen. On submit,
 * checkInput validates the fields, then the cover upload, the picture upload and createRecruit run
 * in sequence, each step started from the base class's upload callbacks. inviteType and startDate
 * are shared state changed by the online toggle, the date picker and the reselect popup; they
 * decide which fields are sent and which screen opens after success.
 */
package com.renrerio.live.activity.recruit_square;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.richeng.MapActivity;
import com.renrerio.live.adapter.ImageGridAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.LimitModel;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.loader.PickerImageLoader;
import com.renrerio.live.model.CreateEducationModel;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.RecruitPositionListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.picker.DateTimePicker;
import com.renrerio.live.popup.ConfirmPopup;
import com.renrerio.live.popup.DeleteConfirmPopup;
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
import org.json.JSONObject;

/**
 * Serves as its own click listener for every tappable row and as the picture grid's item listener,
 * so the switch in onClick is the single dispatch point for taps.
 */
public class CreateRecruitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_recruit);
        // initView looks views up by id, so it has to run after setContentView has inflated the
        // layout.
        initView();
    }

    private void initView() {
        titleTextView.setText("\u521b\u5efa\u62db\u8058");

        confirmText = (TextView) findViewById(R.id.confirm_tv);
        // The confirm text acts as the submit button; its clicks reach the confirm_tv case in
        // onClick.
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setText("\u5b8c\u6210");


        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // 根部容器
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        // 设置封面
        coverLayout = (LinearLayout) findViewById(R.id.ll_cover);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        titleEdit = (EditText) findViewById(R.id.et_title_edit);

        // 招聘公司
        companyLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company);
        companyText = (TextView) findViewById(R.id.tv_recruit_company);
        // 招聘职位
        positionLayout = (RelativeLayout) findViewById(R.id.ll_recruit_position);
        positionText = (TextView) findViewById(R.id.tv_recruit_position);
        // 预约时间
        advanceTimeLayout = (RelativeLayout) findViewById(R.id.ll_advance_time);
        advanceTimeText = (TextView) findViewById(R.id.tv_advance_time);
        // 宣讲地址
        addressLayout = (RelativeLayout) findViewById(R.id.ll_recruit_address);
        addressText = (TextView) findViewById(R.id.tv_recruit_address);

        contentEdit = (EditText) findViewById(R.id.et_input_content);
        summaryCountText = (TextView) findViewById(R.id.live_summary_count_tv);

        addPictureView = (ImageView) findViewById(R.id.iv_add_picture);
        pictureGridView = (GridView) findViewById(R.id.picture_grid_view);

        recruitMode = (LinearLayout) findViewById(R.id.recruit_mode);
        offLineText = (TextView) findViewById(R.id.tv_off_line);
        onLineText = (TextView) findViewById(R.id.tv_on_line);
        careerTalkLayout = (RelativeLayout) findViewById(R.id.rl_career_talk);
        careerTalkText = (TextView) findViewById(R.id.tv_career_talk);
        careerTalkStatusText = (TextView) findViewById(R.id.tv_career_talk_status);


        confirmText.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        advanceTimeLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        addPictureView.setOnClickListener(this);
        careerTalkLayout.setOnClickListener(this);
        offLineText.setOnClickListener(this);
        onLineText.setOnClickListener(this);

        // ImagePicker is a shared singleton, so openCoverCropper and openPicturePicker each reset
        // the options they depend on, multi mode and crop, before launching.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        // The adapter is bound to the pictureItems list object itself, so picture changes must
        // mutate that same list and call notifyDataSetChanged rather than assign a new list.
        pictureAdapter = new ImageGridAdapter(this, pictureItems);
        pictureGridView.setAdapter(pictureAdapter);
        pictureGridView.setOnItemClickListener(this);
    }


    // 选择的封面图片
    private List<ImageItem> coverItems = new ArrayList<>();
    // 选择的图集图片
    private List<ImageItem> pictureItems = new ArrayList<>();

    // 选择图片的Grid适配器
    private ImageGridAdapter pictureAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit runs as a chain: cover upload first if a cover was picked, then the picture
            // upload, then the create request. Each upload callback starts the next step, so every
            // path ends in createRecruit.
            case R.id.confirm_tv:
                // checkInput shows its own toast for the first missing field, so a failed check
                // needs no further handling here.
                if (checkInput()) {
                    // Example: with a start time, a cover and two pictures, this calls
                    // uploadCover, onFileUploadDone then calls uploadPictures, and
                    // onUrlsWithSource calls createRecruit. With no cover and no pictures,
                    // createRecruit runs at once, with coverUrl null and pictureUrls empty.
                    if (coverItems.size() > 0) {
                        uploadCover();
                    } else if (pictureItems.size() > 0) {
                        uploadPictures();
                    } else {
                        createRecruit();
                    }
                }
                break;

            case R.id.iv_add_picture:
                openPicturePicker();
                break;
            case R.id.iv_cover:
                openCoverCropper();
                break;

            case R.id.ll_advance_time:
                // An empty startDate means no time has been chosen yet, so the picker opens; once
                // a time is set, a tap offers to clear it instead.
                if (TextUtils.isEmpty(startDate)) {
                    showDateTimePicker();
                } else {
                    showReselectDialog();
                }
                break;

            case R.id.ll_recruit_address: //选择地址
                // Runtime permission prompts exist only from API 23 (M); on older versions the map
                // opens without a check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openMapWithPermissions();
                } else {
                    Intent intent = new Intent(this, MapActivity.class);
                    startActivityForResult(intent, REQUEST_ADDRESS);
                }
                break;
            case R.id.rl_career_talk://选择学校及专业
                Intent intent = new Intent(this, RecruitPreachMeetingActivity.class);
                intent.putExtra("from", "CreateRecruitActivity");
                // Passes the current school choices so the child screen can show them. The cast
                // needs an ArrayList, and schoolList is only assigned from
                // getParcelableArrayListExtra, which returns one.
                intent.putParcelableArrayListExtra("schools", (ArrayList<? extends Parcelable>) schoolList);
                startActivityForResult(intent, REQUEST_SCHOOLS);
                break;

            case R.id.ll_recruit_company: //创建的招聘公司
                Intent companyIntent = new Intent(this, RecruitCompanyActivity.class);
                startActivityForResult(companyIntent, REQUEST_COMPANY);
                break;
            case R.id.ll_recruit_position:
                // Hands back every position value held from the last REQUEST_POSITION result so
                // the position screen can be refilled. Most keys match the ones onActivityResult
                // reads, so renaming a key on one side means renaming it on the other.
                Intent positionIntent = new Intent(this, RecruitPositionActivity.class);
                positionIntent.putExtra("from", "CreateRecruitActivity");
                positionIntent.putParcelableArrayListExtra("positionData", (ArrayList<? extends Parcelable>) positionList);
                positionIntent.putExtra("mPositionName", positionName);
                positionIntent.putExtra("mRecruitNum", recruitNum);
                positionIntent.putExtra("mMaxSalaryId", maxSalaryId);
                positionIntent.putExtra("mMinSalaryId", minSalaryId);
                positionIntent.putExtra("salaryRange", salaryRange);
                positionIntent.putExtra("workAddress", workAddress);
                positionIntent.putExtra("mCityName", cityName);
                positionIntent.putExtra("mDistrictName", districtName);
                positionIntent.putExtra("mLatitude", positionLatitude);
                positionIntent.putExtra("mLongitude", positionLongitude);
                positionIntent.putExtra("mSelectEducationId", selectEducationId);
                positionIntent.putExtra("education", education);
                positionIntent.putExtra("mPositionTypeId", positionTypeId);
                positionIntent.putExtra("mTopPositionId", topPositionId);
                positionIntent.putExtra("mTagId", tagId);
                positionIntent.putExtra("mSkills", skills);
                positionIntent.putExtra("mCustomTag", customTag);
                positionIntent.putExtra("mSelectWorkYearsId", selectWorkYearsId);
                positionIntent.putExtra("workYears", workYears);
                positionIntent.putExtra("mSelectWorkNatureId", selectWorkNatureId);
                positionIntent.putExtra("workNature", workNature);
                positionIntent.putExtra("inputRequirement", inputRequirement);
                positionIntent.putExtra("offerMoney", offerMoney);
                startActivityForResult(positionIntent, REQUEST_POSITION);
                break;
            case R.id.tv_off_line:
                // The offline mode only shows a toast; it changes no state.
                ToastUtil.showShort("\u529f\u80fd\u6682\u672a\u5f00\u901a");
                break;
            case R.id.tv_on_line:
                //线上宣讲会
                inviteType = 1;
                careerTalkText.setText("\u9009\u62e9\u5b66\u6821\u53ca\u4e13\u4e1a");
                careerTalkLayout.setVisibility(View.VISIBLE);
                onLineText.setSelected(!onLineText.isSelected());
                offLineText.setSelected(false);
                // Scrolls to the bottom so the school row that has just been shown comes into
                // view.
                scrollView.smoothScrollTo(0, scrollView.getBottom());

                if (!onLineText.isSelected()) {
                    if (!TextUtils.isEmpty(startDate)) {
                        inviteType = 2;
                    } else {
                        inviteType = 0;
                    }
                    careerTalkLayout.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * 上传封面图
     */
    private void uploadCover() {
        // Posts a TripleHolder event carrying this activity's name, then uploads coverItems.
        // onFileUploadDone and onUrlsWithSource act only when fromActivity equals this same
        // literal.
        EventBus.getDefault().post(new TripleHolder(3, 10, "CreateRecruitActivity"));
        uploadImages(coverItems);
    }

    private void uploadPictures() {
        // Second upload stage; onUrlsWithSource receives its URL list and moves on to
        // createRecruit.
        EventBus.getDefault().post(new TripleHolder(3, 11, "CreateRecruitActivity"));
        uploadImages(pictureItems);
    }

    @Override
    protected void onFileUploadDone(String resultUrl, String fromActivity) {

        // Upload callbacks meant for other screens are ignored through this name check.
        if (fromActivity.equals("CreateRecruitActivity")) {
            DialogUtils.dismissDialog(loadingDialog);
            coverUrl = resultUrl;

            if (pictureItems.size() > 0) {
                uploadPictures();
            } else {
                createRecruit();
            }
        }
    }

    /**
     * 上传图集结束之后的回调
     */
    @Override
    protected void onUrlsWithSource(ArrayList<String> resultUrls, String fromActivity) {
        // Replaces pictureUrls with the uploaded addresses. createRecruit later joins them into
        // the invitePics value.
        if (fromActivity.equals("CreateRecruitActivity")) {
            pictureUrls = resultUrls;
            DialogUtils.dismissDialog(loadingDialog);
            createRecruit();
        }
    }

    /**
     * Builds the request from fields set by the child-screen results and the form. The
     * talk-specific keys depend on inviteType and startDate. Nested lists from buildSchoolParams
     * and buildPositionParams go inside the same map, and the map is then wrapped as a JSONObject.
     */
    private void createRecruit() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        final Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("company", companyName);
        // inviteType 1 (online talk) sends the schools and the start time, 2 (scheduled) sends
        // only the start time, and 0 (immediate) sends neither.
        if (inviteType == 1) {
            paramsMap.put("inviteSchools", buildSchoolParams());
            paramsMap.put("startDate", startDate);
        } else if (inviteType == 2) {
            paramsMap.put("startDate", startDate);
        }
        // The cover and title belong to the scheduled form. checkInput requires both whenever
        // startDate is set, so by this point they are filled.
        if (!TextUtils.isEmpty(startDate)) {
            paramsMap.put("convertPic", coverUrl);
            paramsMap.put("inviteTitle", titleEdit.getText().toString());
        }
        // A missing talk address is sent as an empty string. city, latitude and longitude are sent
        // as they stand, so without a map result they are null and 0.0.
        paramsMap.put("inviteAddress", address != null ? address : "");
        paramsMap.put("cityName", city);
        paramsMap.put("inviteType", inviteType);
        paramsMap.put("description", contentEdit.getText().toString());
        if (pictureUrls.size() != 0) {
            // Sent only when pictures were uploaded, as one comma-separated string.
            paramsMap.put("invitePics", joinPictureUrls());
        }
        paramsMap.put("logo", logoUrl);
        paramsMap.put("video", videoUrl);
        paramsMap.put("industry", industry);
        paramsMap.put("scale", scale);
        paramsMap.put("stage", stage);
        paramsMap.put("officialWebSite", officialWebSite);
        paramsMap.put("companyIntruduce", companyIntroduce);
        paramsMap.put("companyIntruducePics", companyIntroducePics);
        paramsMap.put("welfare", welfare);
        paramsMap.put("welfarePics", welfarePics);
        paramsMap.put("latitude", latitude);
        paramsMap.put("longitude", longitude);
        paramsMap.put("invitePositions", buildPositionParams());

        JSONObject jsonObject = new JSONObject(paramsMap);
        // Sends the session token in the Authentication header. The request is tagged with this
        // activity, so OkGo can cancel it by that tag.
        OkGo.<String>post("https://console.app.example/admin/api/invite/create")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Any nonzero success value counts as created here, while
                // checkCompanyAuthentication accepts only 1.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("创建招聘成功");
                    // Posts a LimitModel event to other subscribers, then checks the company's
                    // verification state, which decides the next screen.
                    EventBus.getDefault().post(new LimitModel(1));
                    checkCompanyAuthentication();
                } else {
                    // Falls back to a generic server-error toast when the response carries no
                    // message.
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showShort("网络错误");
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and error, so the loading dialog closes either
                // way.
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    /**
     * Checks run in order and the first failure wins, so only one message shows. Example: in
     * online mode with no time set, the time message appears before any cover or school message. A
     * null positionList means the position screen never returned OK, while an empty list passes. A
     * set startDate requires a cover and a title. Online mode requires a start time and a school
     * list.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showShort("请填写招聘单位信息");
            return false;
        } else if (positionList == null) {
            ToastUtil.showShort("请填写招聘职位");
            return false;
        } else if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showShort("请填写公司名称");
            return false;
        } else if (inviteType == 1 && TextUtils.isEmpty(startDate)) {
            ToastUtil.showShort("请填写预约时间");
            return false;
        } else if (!TextUtils.isEmpty(startDate) && (coverItems.size() == 0)) {
            ToastUtil.showShort("请上传封面图");
            return false;

        } else if (!TextUtils.isEmpty(startDate) && TextUtils.isEmpty(titleEdit.getText().toString())) {
            ToastUtil.showShort("请填写招聘主题");
            return false;

        } else if (inviteType == 1 && schoolList == null) {
            ToastUtil.showShort("请选择学校及专业");
            return false;

        } else {
            return true;
        }
    }

    private void checkCompanyAuthentication() {
        // Runs only after a successful create. It reads the company's verification state and
        // either asks the user to verify or moves on to the list that matches inviteType.
        OkGo.<String>get("https://console.app.example/admin/api/authentication/authenticationStatus")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    Gson gson = new Gson();
                    // The body is parsed twice: StatusParser reads the status, and Gson reads the
                    // whole body as JpushModel so its content string can be parsed as an integer
                    // status code.
                    JpushModel pushModel = gson.fromJson(response.body(), JpushModel.class);
                    int status = Integer.valueOf(pushModel.getContent());
                    // -1 is the value that triggers the verification prompt; any other status goes
                    // straight on to the next screen.
                    if (status == -1) {
                        //企业未认证,提示认证
                        showAuthenticationPopup();
                    } else {
                        // inviteType 0 leads to the position list manager. Types 1 and 2 open
                        // OnLinePreachActivity with the type as an extra.
                        if (inviteType == 0) {
                            Intent intent = new Intent(CreateRecruitActivity.this, PositionListManagerActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CreateRecruitActivity.this, OnLinePreachActivity.class);
                            intent.putExtra("type", inviteType);
                            startActivity(intent);
                        }
                        // Finishing removes the submitted form from the back stack after the next
                        // screen starts.
                        finish();
                    }
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("服务器异常");
            }
        });
    }

    /**
     * Cancel leads to the same screen as a verified company, and sure opens the enterprise
     * verification screen. Every button, including the default case, dismisses the popup and
     * finishes this activity.
     */
    private void showAuthenticationPopup() {
        authPopup = new ConfirmPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        if (inviteType == 0) {
                            Intent intent = new Intent(CreateRecruitActivity.this, PositionListManagerActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CreateRecruitActivity.this, OnLinePreachActivity.class);
                            intent.putExtra("type", inviteType);
                            startActivity(intent);
                        }
                        break;

                    case R.id.btn_sure:
                        Intent intent = new Intent(CreateRecruitActivity.this, EnterpriseAuthenticationActivity1.class);
                        startActivity(intent);
                        break;

                    default:
                        break;

                }
                authPopup.dismiss();
                finish();
            }
        });
        authPopup.showPopupWindow();
    }

    /**
     * Example: ["a", "b", "c"] becomes "a,b,c". The separator goes only between items, so there is
     * no trailing comma. createRecruit calls this only when the list is non-empty.
     */
    private String joinPictureUrls() {
        StringBuilder mPicStr = new StringBuilder();
        for (int i = 0; i < pictureUrls.size(); i++) {
            mPicStr.append(pictureUrls.get(i));
            if (i < pictureUrls.size() - 1) {
                mPicStr.append(",");
            }
        }
        return mPicStr.toString();
    }

    /**
     * Turns each chosen school into a request map, with collegeId fixed at 0 and the majors under
     * the key "professtions". It returns null when no schools were picked; createRecruit calls it
     * only for inviteType 1, where checkInput already requires schoolList.
     */
    private List buildSchoolParams() {
        List<Map<String, Object>> maps = new ArrayList<>();
        if (schoolList == null) {
            return null;
        }
        for (int i = 0; i < schoolList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            CreateEducationModel 学校模型 = schoolList.get(i);
            map.put("schoolId", 学校模型.getSchoolId());
            map.put("collegeId", 0);
            map.put("professtions", 学校模型.getMajors());
            maps.add(map);
        }
        return maps;
    }

    /**
     * Maps each position model to the server's field names, one map per position, in list order.
     * It returns null when the position screen never returned, a path checkInput blocks before
     * submission.
     */
    private List buildPositionParams() {
        if (positionList == null) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < positionList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            RecruitPositionListModel 招聘职位模型 = positionList.get(i);
            map.put("name", 招聘职位模型.getPositionName());
            map.put("number", 招聘职位模型.getRecruitNum());
            map.put("salaryMin", 招聘职位模型.getMinSalaryId());
            map.put("salaryMax", 招聘职位模型.getMaxSalaryId());
            map.put("workCityName", 招聘职位模型.getCity());
            map.put("workAreaName", 招聘职位模型.getDistrict());
            map.put("degree", 招聘职位模型.getEducationId());
            map.put("skills", 招聘职位模型.getTagId());
            map.put("customerSkills", 招聘职位模型.getCustomTag());
            map.put("years", 招聘职位模型.getSelectWorkYearsId());
            map.put("characteristics", 招聘职位模型.getSelectWorkNatureId());
            map.put("detail", 招聘职位模型.getContent());
            map.put("type", 招聘职位模型.getPositionTypeId());
            map.put("topType", 招聘职位模型.getTopPositionTypeId());
            map.put("workAddress", 招聘职位模型.getWorkAddress());
            map.put("longitude", 招聘职位模型.getLongitude());
            map.put("latitude", 招聘职位模型.getLatitude());
            map.put("offerMoney", 招聘职位模型.getOfferMoney());
            list.add(map);
        }
        return list;
    }


    private void openMapWithPermissions() {
        // All four permissions must be granted for the map to open. If any one is missing, all
        // four are requested together with request code 1000.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                ) {
            Intent intent = new Intent(this, MapActivity.class);
            startActivityForResult(intent, REQUEST_ADDRESS);
        } else {
            ActivityCompat.requestPermissions(this, requiredPermissions,
                    1000);
        }
    }

    /**
     * Must name the same four permissions checked in openMapWithPermissions, or the check and the
     * request would disagree.
     */
    private static final String[] requiredPermissions =
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The remove handler is attached to the tapped tile's remove icon at click time. It
        // deletes the item at that position from pictureItems and refreshes the adapter. The grid
        // is resized only while items remain, because resizeGridView measures item 0; an empty
        // grid is hidden instead.
        View removeView = view.findViewById(R.id.iv_remove);
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("GD>>>", "position: " + position);
                pictureItems.remove(position);
                pictureAdapter.notifyDataSetChanged();
                if (pictureItems.size() > 0) {
                    resizeGridView(pictureGridView);
                }

                if (pictureItems.size() <= 0) {
                    pictureGridView.setVisibility(View.GONE);
                }
            }
        });
    }

    // 图片选择器
    private ImagePicker imagePicker;

    /**
     * Cover mode picks a single image with a rectangular crop. The 280 dp output is converted to
     * pixels for the current screen; at density 3.0 it becomes 840 × 840 px. The focus size of 300
     * is passed without conversion.
     */
    private void openCoverCropper() {
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setCrop(true);
        Integer crop_w = 280;
        Integer crop_h = 280;
        Integer bitmapWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, crop_w, getResources().getDisplayMetrics());
        Integer bitmapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, crop_h, getResources().getDisplayMetrics());
        imagePicker.setOutPutX(bitmapWidth);
        imagePicker.setOutPutY(bitmapHeight);
        imagePicker.setFocusWidth(300);
        imagePicker.setFocusHeight(300);
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_COVER);
    }

    private void openPicturePicker() {
        // Pictures use multi-select without cropping; onActivityResult appends them to any already
        // chosen.
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICTURES);
    }

    private DateTimePicker dateTimePicker;
    // 重新选择宣讲时间
    private DeleteConfirmPopup reselectPopup;

    private void showDateTimePicker() {
        // Limits choices to dates from now through December 31 of next year.
        // DateUtils2.getCurrentTime supplies year, month and day at indexes 0 to 2, and hour and
        // minute at 3 and 4. The earliest time is the current hour and minute, the latest 23:59.
        dateTimePicker = new DateTimePicker(this, DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.HOUR_24);
        int[] beginTimeArr = DateUtils2.getCurrentTime();
        dateTimePicker.setDateRangeStart(beginTimeArr[0], beginTimeArr[1], beginTimeArr[2]);
        dateTimePicker.setDateRangeEnd(beginTimeArr[0] + 1, 12, 31);
        dateTimePicker.setTimeRangeStart(beginTimeArr[3], beginTimeArr[4]);
        dateTimePicker.setTimeRangeEnd(23, 59);

        dateTimePicker.setCycleDisable(true);
        dateTimePicker.setUseWeight(true);
        if (!TextUtils.isEmpty(pickedMonth) && !TextUtils.isEmpty(pickedDay) &&
                !TextUtils.isEmpty(pickedHour) && !TextUtils.isEmpty(pickedMinute)) {
            // Parsing needs the stored parts to be the numeric strings the picker returned on a
            // previous pick.
            dateTimePicker.setSelectedItem(Integer.parseInt(pickedYear), Integer.parseInt(pickedMonth), Integer.parseInt(pickedDay), Integer.parseInt(pickedHour), Integer.parseInt(pickedMinute));
        }
        Calendar calendar = Calendar.getInstance();
        Log.i("GD>>>", "year: " + calendar.get(Calendar.YEAR) + "   month: " + calendar.get(Calendar.MONTH) + "   day: " + calendar.get(Calendar.DAY_OF_MONTH) + "   hour: " + calendar.get(Calendar.HOUR_OF_DAY) + "   minute: " + calendar.get(Calendar.MINUTE));
        // Calendar.MONTH counts from 0, so 1 is added to match the picker's 1-based month.
        dateTimePicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        dateTimePicker.setOnDateTimeSelectedListener(new DateTimePicker.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHour = hour;
                pickedMinute = minute;

                advanceTimeText.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);

                DateUtils2.getCurrentTime();
                // startDate takes the form year-month-day hour:minute with ":00" seconds appended,
                // built from the picker's strings. A non-empty startDate is what the rest of the
                // class treats as "scheduled".
                startDate = pickedYear + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                // Choosing a time reveals the cover section, because checkInput now requires a
                // cover.
                coverLayout.setVisibility(View.VISIBLE);

                // Online mode keeps type 1; any other mode becomes scheduled (2).
                if (inviteType != 1) {
                    inviteType = 2;
                }
            }
        });
        dateTimePicker.show();
    }

    private void showReselectDialog() {
        // Confirming clears startDate, resets the label, hides the cover section and sets
        // inviteType back to 0, undoing what the picker set. The title and sure texts are set
        // after the popup is shown.
        reselectPopup = new DeleteConfirmPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceTimeText.setText("\u65e0\u9009\u62e9\u9ed8\u8ba4\u5373\u65f6");
                startDate = "";
                reselectPopup.dismiss();
                coverLayout.setVisibility(View.GONE);
                inviteType = 0;
            }
        });
        reselectPopup.showPopupWindow();
        reselectPopup.setTitleText("\u662f\u5426\u91cd\u65b0\u9009\u62e9\uff1f");
        reselectPopup.setSureText("\u91cd\u65b0\u9009\u62e9");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_COMPANY) {
                companyName = data.getStringExtra("mCompanyName");
                logoUrl = data.getStringExtra("logoUrl");
                industry = data.getIntExtra("mIndustryId", 0);
                officialWebSite = data.getStringExtra("mCompanyNetWork");
                scale = data.getIntExtra("mSelectCompanyScaleId", 0);
                stage = data.getIntExtra("mSelectInvestmentId", 0);
                videoUrl = data.getStringExtra("videoUrl");
                companyIntroduce = data.getStringExtra("companyIntruduce");
                companyIntroducePics = data.getStringExtra("companyIntruducePics");
                welfare = data.getStringExtra("welfare");
                welfarePics = data.getStringExtra("welfarePics");
                companyText.setText(companyName);
            } else if (requestCode == REQUEST_POSITION) {
                // Replaces the whole list with the position screen's current set. The many
                // single-value fields below are kept only to refill that screen when it is
                // reopened.
                positionList = data.getParcelableArrayListExtra("positionData");
                positionName = data.getStringExtra("mPositionName");
                recruitNum = data.getStringExtra("mRecruitNum");
                minSalaryId = data.getIntExtra("mMinSalaryId", 0);
                maxSalaryId = data.getIntExtra("mMaxSalaryId", 0);
                salaryRange = data.getStringExtra("salaryRange");
                education = data.getStringExtra("education");
                selectEducationId = data.getStringExtra("mSelectEducationId");
                tagId = data.getStringExtra("mTagId");
                skills = data.getStringExtra("mSkills");
                customTag = data.getStringExtra("mCustomTag");
                workYears = data.getStringExtra("workYears");
                inputRequirement = data.getStringExtra("inputRequirement");
                selectWorkYearsId = data.getStringExtra("mSelectWorkYearsId");
                selectWorkNatureId = data.getStringExtra("mSelectWorkNatureId");
                workNature = data.getStringExtra("workNature");
                workAddress = data.getStringExtra("workAddress");
                positionLatitude = data.getDoubleExtra("mPositionLatitude", 0.0);
                positionLongitude = data.getDoubleExtra("mPositionLongitude", 0.0);
                cityName = data.getStringExtra("mCityName");
                districtName = data.getStringExtra("mDistrictName");
                positionId = data.getIntExtra("mPositionId", 0);
                positionTypeId = data.getIntExtra("mPositionTypeId", 0);
                topPositionId = data.getIntExtra("mTopPositionId", 0);
                offerMoney = data.getStringExtra("offerMoney");
                if (positionList.size() > 0) {
                    positionText.setText("\u5df2\u586b\u5199" + positionList.size() + "\u4e2a\u804c\u4f4d");
                }
            } else if (requestCode == REQUEST_ADDRESS) {
                address = data.getStringExtra("address");
                // When the map screen omits coordinates, the fallback values 23.0 and 113.0 are
                // stored.
                latitude = data.getDoubleExtra("latitude", 23.0);
                longitude = data.getDoubleExtra("longitude", 113.0);
                city = data.getStringExtra("city");
                addressText.setText(address);
            } else if (requestCode == REQUEST_SCHOOLS) {
                schoolList = data.getParcelableArrayListExtra("schools");
                // The school count label changes only when at least one school came back.
                if (schoolList.size() != 0) {
                    careerTalkStatusText.setText("\u5df2\u586b\u5199 " + schoolList.size() + "\u4e2a\u5b66\u6821");
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 图片选择器返回的结果
            if (requestCode == REQUEST_COVER && data != null) {
                // Replaces coverItems with the returned list and previews its first file, decoded
                // at full size.
                coverItems = (ArrayList) data.getSerializableExtra("extra_result_items");
                Bitmap bitmap = BitmapFactory.decodeFile(coverItems.get(0).path);
                coverImage.setImageBitmap(bitmap);
                Log.i("GD>>>", "\u5c01\u9762\u56feA ");
            } else if (requestCode == REQUEST_PICTURES) {
                ArrayList resultItems = (ArrayList) data.getSerializableExtra("extra_result_items");
                // Appends rather than replaces, so repeated picks accumulate; the adapter sees
                // them because it shares this list.
                pictureItems.addAll(resultItems);
                Log.i("GD>>>", "pictures: " + pictureItems.size());
                if (pictureItems != null && pictureItems.size() > 0) {
                    pictureGridView.setVisibility(View.VISIBLE);
                    pictureAdapter.notifyDataSetChanged();
                    resizeGridView(pictureGridView);
                }
            }
        }
    }

    // 按图片数量设置网格宽度，使图片横向排成一行
    private void resizeGridView(GridView gridView) {
        // Makes the grid wide enough to hold every item in a single row. Example: a 200 px tile,
        // 10 px spacing and 3 items give a width of 630 px and 3 columns. The measured height
        // serves as the column width too, so each column is as wide as a tile is tall. The
        // LayoutParams type assumes a LinearLayout parent.
        ListAdapter adapter = gridView.getAdapter();
        View itemView = adapter.getView(0, null, gridView);
        // measure(0, 0) passes UNSPECIFIED specs, so the tile reports its natural size.
        itemView.measure(0, 0);
        int margin = (int) getResources().getDimension(R.dimen.dp_10);
        int itemHeight = itemView.getMeasuredHeight();
        int itemWidth = itemView.getMeasuredHeight();
        int horizontalSpacing = gridView.getHorizontalSpacing();
        int count = adapter.getCount();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((horizontalSpacing + itemWidth) * count,
                itemHeight);
        params.setMargins(margin, margin, margin, margin);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(count);
    }

    // 招聘单据内容标题
    private EditText titleEdit;

    // 招聘公司布局（点击进入公司信息的填写页面）
    private RelativeLayout companyLayout;
    // 创建的招聘公司名称（比如百度）
    private TextView companyText;
    // 录制视频的url
    private String videoUrl;
    // 公司的Logo
    private String logoUrl;
    // 公司的名称
    private String companyName;
    // 公司所属行业
    private int industry;
    // 公司的官网地址
    private String officialWebSite;
    // 公司的规模
    private int scale;
    // 投资级别
    private int stage;
    // 公司简介
    private String companyIntroduce;
    // 公司简介的图片
    private String companyIntroducePics;
    // 公司福利
    private String welfare;
    // 公司福利的图片
    private String welfarePics;
    // 招聘职位的布局
    private RelativeLayout positionLayout;
    // 创建的招聘职位（比如工程师）
    private TextView positionText;
    /**
     * Id from the position screen's result, sent back to it when it is reopened; the create
     * request uses the per-position type from positionList instead.
     */
    private int positionTypeId;
    // 填写的职位数据
    private List<RecruitPositionListModel> positionList;
    // 线上宣讲会选择的学校数据
    private List<CreateEducationModel> schoolList;
    // 在页面填写的宣讲会预约时间布局
    private RelativeLayout advanceTimeLayout;
    // 选择宣讲会预约时间
    private TextView advanceTimeText;
    // 宣讲会预约时间-年
    private String pickedYear;
    // 宣讲会预约时间-月
    private String pickedMonth;
    // 宣讲会预约时间-日
    private String pickedDay;
    /**
     * Kept only to refill the position screen on reopen.
     */
    private int topPositionId;
    // 宣讲会预约时间-时
    private String pickedHour;
    // 宣讲会预约时间-分
    private String pickedMinute;
    // 线下宣讲会地址布局
    private RelativeLayout addressLayout;
    // 线下宣讲会地址
    private TextView addressText;
    // 经度
    private double longitude;
    // 经度
    private double positionLongitude;
    // 纬度
    private double latitude;
    /**
     * Position coordinates from the position screen, kept only to refill it. latitude and
     * longitude above hold the talk address from the map instead, and those are the ones sent.
     */
    private double positionLatitude;
    // 记录选择的地址信息
    private String address;
    /**
     * Position-screen values kept only to refill it; each position's own address and city go out
     * through buildPositionParams.
     */
    private String workAddress;
    private String cityName;
    //区县名
    private String districtName;
    private int positionId;
    /**
     * City from the map result, sent as the request's cityName. cityName above belongs to the
     * position screen.
     */
    private String city;
    //招聘方式：线下或者线上
    private LinearLayout recruitMode;
    /**
     * Mode toggles; only the online one changes inviteType and the school row.
     */
    private TextView offLineText;
    private TextView onLineText;
    //线上宣讲会的学校及专业选择布局
    private RelativeLayout careerTalkLayout;
    /**
     * The online toggle sets this label when it shows the school row; the status text next to it
     * shows the picked school count.
     */
    private TextView careerTalkText;
    private TextView careerTalkStatusText;
    /**
     * Scrolled to the bottom when the online mode is selected.
     */
    private ScrollView scrollView;
    // 封面布局
    private LinearLayout coverLayout;
    // 选择发布宣讲会的图片网格界面
    private GridView pictureGridView;
    // 封面图地址
    private String coverUrl;

    /**
     * Tapping it opens the cover cropper; after a pick it shows the decoded preview.
     */
    private ImageView coverImage;
    // 添加图片
    private ImageView addPictureView;

    // 完成按钮
    private TextView confirmText;
    // 内容字数统计
    private TextView summaryCountText;
    // 内容输入框
    private EditText contentEdit;
    /**
     * Kept in a field so its own click handler can dismiss it.
     */
    private ConfirmPopup authPopup;


    /**
     * Request codes must stay distinct, since onActivityResult tells the child results apart only
     * by these values.
     */
    private final int REQUEST_COMPANY = 100;
    private final int REQUEST_POSITION = 200;
    private final int REQUEST_ADDRESS = 300;


    // 根部容器
    private LinearLayout rootLayout;
    // 选择封面图
    private final int REQUEST_COVER = 400;
    // 宣讲会的相册图片集
    private final int REQUEST_PICTURES = 500;

    /**
     * Used for the online-talk school picker; its result fills schoolList.
     */
    private final int REQUEST_SCHOOLS = 600;
    //招聘方式 0-即时 1-线上宣讲会 2-预约时间
    private int inviteType;
    //上传后的图集地址
    private List<String> pictureUrls = new ArrayList<String>();
    /**
     * Values from the position screen's result, held only so the next launch of that screen can
     * show them again.
     */
    private String selectEducationId;
    private String education;
    private String tagId;
    private String customTag;
    private String skills;
    private String workYears;
    private String inputRequirement;
    private String selectWorkYearsId;
    private String selectWorkNatureId;
    private String workNature;
    private int minSalaryId;
    private int maxSalaryId;
    private String salaryRange;
    private String positionName;
    private String recruitNum;
    /**
     * Null before any pick and empty after a reselect; both count as immediate. Once set, it holds
     * the picker's time with ":00" seconds appended.
     */
    private String startDate;
    /**
     * Position-screen value passed back on reopen; each position's own offerMoney is sent through
     * buildPositionParams.
     */
    private String offerMoney;
}
