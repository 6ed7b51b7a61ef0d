/*
 * Edits the job-seeker profile on one screen. onCreate starts three independent loads: the
 * profile, a recruit detail and the degree options. fillStudentInfo then renders the profile into
 * text rows and three experience lists. Each row click opens a picker or dialog, writes the choice
 * into the shared studentInfo object, and calls submitStudentInfo, which posts every editable
 * field back, so one change resends them all. Uploads finish in onFileUploadDone, and child
 * screens return through onActivityResult, which reloads the whole profile. Until the profile has
 * loaded, only the role-switch button responds.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.adapter.WorkExperienceAdapter2;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.TripleStringCallback;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.event.SpacerModel;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.GetArrayModel;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentInfoModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.GenderPopup;
import com.renrerio.live.popup.MultiLineInputDialog;
import com.renrerio.live.popup.NicknameInputDialog;
import com.renrerio.live.popup.RecruitGeneralPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog.PdfSelectDialog;
import com.renrerio.live.widget.loopview.PickerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class StudentEditInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout headLayout;
    private ImageView headImage;
    private RelativeLayout nickNameLayout;
    private TextView nickNameText;
    private RelativeLayout sexLayout;
    private TextView sexText;
    private TextView videoText;
    private RelativeLayout birthdayLayout;
    private TextView birthdayText;
    private RelativeLayout advantageLayout;
    private TextView advantageText;
    private RecyclerView educationExperienceList;
    private RecyclerView workExperienceRecyclerView;
    private RecyclerView projectExperienceList;
    private RelativeLayout educationLayout;
    private TextView educationText;
    private RelativeLayout workTimeLayout;
    private TextView workTimeText;
    private RelativeLayout workIntentLayout;
    private TextView workIntentText;
    /**
     * Filled by loadDegreeOptions. selectDegree refuses to open while it is empty. Items are only
     * appended and never cleared in this class.
     */
    private List<GeneralModel> educationOptions = new ArrayList<>();
    /**
     * Last id chosen in the degree popup, kept as a string and parsed to an integer before it is
     * stored in studentInfo.
     */
    private String degreeId;
    /**
     * Request code for the work intent screen. The experience screens use the literal codes 100,
     * 200 and 300, and onActivityResult reloads on any of the four.
     */
    private final int workIntentRequestCode = 400;
    /**
     * Held in a field so the anonymous click listener can dismiss the dialog it was created for.
     */
    private PdfSelectDialog headPickerDialog;

    /**
     * Shared mutable profile. It is null until loadStudentInfo succeeds and is replaced on each
     * reload. Every picker callback edits it in place, and submitStudentInfo reads it whole.
     */
    private StudentInfoModel.ContentBean studentInfo;
    private RecruitDetailModel.ContentBean recruitDetail;
    /**
     * Picked dates in submitted form, a date plus a fixed time such as 1995-03-07 10:20:00. Both
     * stay empty until a date is picked.
     */
    private String birthDay = "";
    private String workDate = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_edit_info);
        // Views must be bound before loadStudentInfo's callback calls fillStudentInfo, so initView
        // runs first.
        initView();
        // 初始化数据
        loadStudentInfo();
        // These requests run together and can complete in any order. Each one shows and dismisses
        // its own loading dialog.
        loadRecruitDetail();
        loadDegreeOptions();
    }




        /**
         * Binds every row and points all of them at this activity's onClick. The title bar's
         * confirm button is relabeled as the role switch and uses the same listener.
         */
        private void initView() {
            titleTextView.setText("应聘者身份资料");
        TextView confirmTv = findViewById(R.id.confirm_tv);
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText("身份切换");


        confirmTv.setOnClickListener(this);
                headLayout = findViewById(R.id.rl_head);
                headImage = findViewById(R.id.iv_head);

                nickNameLayout = findViewById(R.id.rl_nickName);
                nickNameText = findViewById(R.id.tv_nickName);

                sexLayout = findViewById(R.id.rl_sex);
                sexText = findViewById(R.id.tv_sex);

                videoText = findViewById(R.id.ll_recruit_student_video_text);

                birthdayLayout = findViewById(R.id.rl_birthday);
                birthdayText = findViewById(R.id.tv_birthday);

                advantageLayout = findViewById(R.id.ll_my_advantage);
                advantageText = findViewById(R.id.tv_my_advantage);

                educationLayout = findViewById(R.id.ll_highest_education);
                educationText = findViewById(R.id.tv_highest_education);

                workTimeLayout = findViewById(R.id.ll_work_time);
                workTimeText = findViewById(R.id.tv_work_time);

                workIntentLayout = findViewById(R.id.ll_work_intent);
                workIntentText = findViewById(R.id.tv_work_intent);

                workExperienceRecyclerView = findViewById(R.id.work_experience_recycleView);

                projectExperienceList = findViewById(R.id.project_experience_recycleView);

                educationExperienceList = findViewById(R.id.education_experience_recycleView);

                // Each list gets a vertical layout manager here. Their adapters are only set
                // later, in fillStudentInfo.
                workExperienceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                projectExperienceList.setLayoutManager(new LinearLayoutManager(this));
                educationExperienceList.setLayoutManager(new LinearLayoutManager(this));

                headLayout.setOnClickListener(this);
                nickNameLayout.setOnClickListener(this);
                sexLayout.setOnClickListener(this);
                birthdayLayout.setOnClickListener(this);
                advantageLayout.setOnClickListener(this);
                educationLayout.setOnClickListener(this);
                workTimeLayout.setOnClickListener(this);
                workIntentLayout.setOnClickListener(this);
                videoText.setOnClickListener(this);

            }
    /**
     * Asks the server to change the user's invite role to the given value. Only a success value of
     * exactly 1 counts. On success it records the role in MainActivity.eventFlag, posts a sticky
     * CounterModel so subscribers registered later still receive it, and closes the screen. Any
     * other result shows the server message.
     */
    private void setInviteRole(final int role) {
        Dialog loadingDialog =DialogUtils.showLoadingDialog(this,getString(R.string.loading));
        OkGo.<String>get("https://console.recruit-live.example/admin/api/inviteUser/setInviteUserRole/" + role)
                .tag(this)
                .headers("Authentication",userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());

                        if (statusModel.getSuccess() == 1) {
                            MainActivity.eventFlag = role;
                            EventBus.getDefault().postSticky(new CounterModel(role));
                            // The animation override is applied before finish so leaving this
                            // screen uses the alpha transitions.
                            StudentEditInfoActivity.this.overridePendingTransition(R.anim.activity_alpha_exit, R.anim.activity_alpha_enter);
                            finish();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        // Both the success path and onError dismiss the loading dialog, so it
                        // closes however the request completes.
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the HTTP status code followed by onError; for example, a 500
                        // response shows 500onError.
                        Toast.makeText(StudentEditInfoActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }
    @Override
    public void onClick(View v) {
        // Every row edits studentInfo in place, so clicks are ignored until the profile has
        // loaded. The role-switch button is the one exception and works before that.
        if (studentInfo == null && v.getId() != R.id.confirm_tv) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_head:
                openGalleryPicker();
                break;
            case R.id.rl_nickName:
                editNickname();
                break;
            case R.id.rl_sex:
                editSex();
                break;
            case R.id.rl_birthday:
                DateUtils.showDatePicker(StudentEditInfoActivity.this, new TripleStringCallback() {
                    @Override
                    public void onValuesPicked(String year, String month, String day) {
                        birthdayText.setText(year + "-" + month + "-" + day);
                        // The stored value adds a fixed time to the picked date. For example,
                        // 1995, 03 and 07 become 1995-03-07 10:20:00, while the label shows
                        // 1995-03-07.
                        birthDay = year + "-" + month + "-" + day + " " + "10:20:00";
                        studentInfo.setBirthDay(birthDay);
                        // Each pick is submitted immediately; there is no separate save step on
                        // this screen.
                        submitStudentInfo();
                    }
                });
                break;

            case R.id.ll_highest_education:
                selectDegree();
                break;
            case R.id.ll_work_time:
                DateUtils.showDatePicker(StudentEditInfoActivity.this, new TripleStringCallback() {
                    @Override
                    public void onValuesPicked(String year, String month, String day) {
                        //工作时间
                        workTimeText.setText(year + "-" + month + "-" + day);
                        // Same format as the birthday: the label gets the bare date and the model
                        // gets the date plus the fixed time.
                        workDate = year + "-" + month + "-" + day + " " + "10:20:00";
                        studentInfo.setWorkDate(workDate);
                        submitStudentInfo();
                    }
                });
                break;
            case R.id.ll_work_intent:
                Intent intent = new Intent(this, WorkIntentManagerActivity.class);

                // Hands the current intention list to the manager screen. The cast needs the list
                // to be an ArrayList of Parcelable items. The manager's result arrives in
                // onActivityResult under workIntentRequestCode.
                intent.putParcelableArrayListExtra("intentList", (ArrayList<? extends Parcelable>) studentInfo.getIntentionList());
                startActivityForResult(intent, workIntentRequestCode);
                break;

            case R.id.ll_my_advantage:
                editAdvantage();
                break;
            case R.id.ll_recruit_student_video_text:
                // Posts an event tagged studentVideo, the same tag onFileUploadDone matches to
                // store the video URL.
                EventBus.getDefault().post(new TripleHolder(2000, 20, "studentVideo"));
                break;

            case R.id.confirm_tv:
                // Role 1 is the value sent when switching identity from this screen.
                setInviteRole(1);
            default:
                break;
        }
    }

    /**
     * Shows a two-choice dialog. Either choice posts a TripleHolder tagged StudentEditInfoActivity
     * and closes the dialog. onFileUploadDone matches that tag to treat the result as the head
     * image.
     */
    private void openGalleryPicker() {
        headPickerDialog = new PdfSelectDialog(this, R.style.selectorDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.file:
                        EventBus.getDefault().post(new TripleHolder(1, 12, "StudentEditInfoActivity"));
                        headPickerDialog.dismiss();
                        break;
                    case R.id.picture:
                        EventBus.getDefault().post(new TripleHolder(2, 12, "StudentEditInfoActivity"));
                        headPickerDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        headPickerDialog.show();
    }

    /**
     * Prefills the dialog with the trimmed current label. On confirm, the label, the model and the
     * server are updated together.
     */
    private void editNickname() {
        NicknameInputDialog dialog = new NicknameInputDialog(this, nickNameText.getText().toString().trim());
        dialog.show();
        dialog.setOnNicknameChangedListener(new NicknameInputDialog.OnNicknameChangedListener() {
            @Override
            public void onNicknameChanged(String newNickname) {
                nickNameText.setText(newNickname);
                studentInfo.setNickName(newNickname);
                submitStudentInfo();
            }
        });

    }

    private void editSex() {
        // 性别选择弹窗
        GenderPopup genderPopup = new GenderPopup(this, sexText.getText().toString().trim().equals("男") ? 1 : 2);
        genderPopup.show();
        genderPopup.setOnGenderSelectListener(new GenderPopup.OnGenderSelectListener() {
            @Override
            public void onGenderSelected(int gender) {
                // updateSexText maps 1 to the men string and any other value to the women string.
                updateSexText(gender);
                studentInfo.setSex(gender);
                submitStudentInfo();
            }
        });
    }

    /**
     * The advantage text is stored through setBright and sent to the server as the bright field.
     */
    private void editAdvantage() {
        MultiLineInputDialog dialog = new MultiLineInputDialog(this, advantageText.getText().toString().trim(), "我的优势");
        dialog.show();
        dialog.setOnOfferConfirmListener(new MultiLineInputDialog.OnOfferConfirmListener() {
            @Override
            public void onOfferConfirmed(String advantage) {
                advantageText.setText(advantage);
                studentInfo.setBright(advantage);
                submitStudentInfo();
            }
        });

    }

    /**
     * Any value other than 1 shows the women string, including 0 or an unknown code.
     */
    private void updateSexText(int gender) {
        if (gender == 1) {
            sexText.setText(R.string.men);
        } else {
            sexText.setText(R.string.women);
        }
    }

    private void selectDegree() {
        // The options stay empty until loadDegreeOptions succeeds, and remain empty if it failed.
        // In that case a failure toast is shown instead of an empty popup.
        if (educationOptions.size() == 0) {
            ToastUtil.showShort("学历获取失败");
            return;
        }
        RecruitGeneralPopup degreePopup = new RecruitGeneralPopup(this, "学历要求", educationOptions, new RecruitGeneralPopup.OnGeneralSelectListener() {
            @Override
            public void onSelected(String name, String id) {
                degreeId = id;
                educationText.setText(name);
                // Integer.valueOf throws NumberFormatException if the chosen id is not numeric.
                // The ids come from the loaded option list.
                studentInfo.setDegree(Integer.valueOf(degreeId));
                submitStudentInfo();
            }
        });
        degreePopup.show();
    }

    /**
     * Receives the uploaded file's URL and the tag given when the upload was requested. Only the
     * two tags below are acted on; any other tag just closes the dialog.
     */
    @Override
    protected void onFileUploadDone(String url, String tag) {
        DialogUtils.dismissDialog(loadingDialog);
        if (tag.equals("StudentEditInfoActivity")) {
            DialogUtils.dismissDialog(loadingDialog);
            studentInfo.setHearUrl(url);
            // The new head image is shown right away, cropped to a circle, before the server
            // confirms the update.
            Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(headImage);
            submitStudentInfo();
        } else if (tag.equals("studentVideo")) {
            studentInfo.setVideo(url);
            videoText.setText("已上传");
            submitStudentInfo();
        }
    }

    /**
     * Builds the update body from studentInfo on every call. A single edited field is therefore
     * sent together with all current values, including intention, workState and skills, which this
     * screen does not edit. The headUrl key is filled from getHearUrl.
     */
    private void submitStudentInfo() {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("headUrl", studentInfo.getHearUrl());
        jsonMap.put("nickName", studentInfo.getNickName());
        jsonMap.put("sex", studentInfo.getSex());
        jsonMap.put("birthDay", studentInfo.getBirthDay());
        jsonMap.put("workDate", studentInfo.getWorkDate());
        jsonMap.put("bright", studentInfo.getBright());
        jsonMap.put("degree", studentInfo.getDegree());
        jsonMap.put("intention", studentInfo.getIntention());
        jsonMap.put("workState", studentInfo.getWorkState());
        jsonMap.put("skills", studentInfo.getSkills());
        jsonMap.put("video", studentInfo.getVideo());

        JSONObject jsonObject = new JSONObject(jsonMap);
        OkGo.<String>post("https://console.recruit-live.example/admin/api/inviteUser/updateInterViewUserInfo")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Unlike the loaders, any nonzero success value counts here. A sticky
                        // SpacerModel is posted so subscribers registered later still learn that
                        // the profile changed.
                        if (statusModel.getSuccess() != 0) {
                            EventBus.getDefault().postSticky(new SpacerModel());
                            ToastUtil.showShort("更改成功");
                        } else {
                            // Falls back to a generic server-error message when the response
                            // carries no message.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // No loading dialog is shown for updates, so a toast is the only sign of
                        // failure. The label and model keep the new value either way.
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    /**
     * Fetches the profile, replaces studentInfo with the parsed content and refreshes every view
     * through fillStudentInfo. onActivityResult also calls it after any child screen returns OK,
     * so the lists are rebuilt from the server rather than patched locally.
     */
    private void loadStudentInfo() {
        Dialog loadingDialog =DialogUtils.showLoadingDialog(this,getString(R.string.loading));
        OkGo.<String>get("https://console.recruit-live.example/admin/api/inviteUser/interviewUserInfo")
                .tag(this)
                .headers("Authentication",userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            // The body is parsed twice: once for the status and once into the full
                            // model.
                            StudentInfoModel studentInfoModel = JSON.parseObject(response.body(), StudentInfoModel.class);
                            studentInfo = studentInfoModel.getContent();
                            fillStudentInfo(studentInfo);
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(StudentEditInfoActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });

    }

    /**
     * On success, the parsed content is stored in recruitDetail. Failures only show a toast.
     */
    private void loadRecruitDetail() {
        Dialog loadingDialog =DialogUtils.showLoadingDialog(this,getString(R.string.loading));
        OkGo.<String>get("https://console.recruit-live.example/admin/api/invite/inviteDetail/0")
                .tag(this)
                .headers("Authentication",userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            RecruitDetailModel recruitDetailModel = JSON.parseObject(response.body(), RecruitDetailModel.class);
                            recruitDetail = recruitDetailModel.getContent();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(StudentEditInfoActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });

    }

    /**
     * Turns each returned option into a GeneralModel of id and name. Options are appended in
     * server order, which is the order the degree popup lists them.
     */
    private void loadDegreeOptions() {
        Dialog loadingDialog =DialogUtils.showLoadingDialog(this,getString(R.string.loading));
        OkGo.<String>get("https://console.recruit-live.example/admin/api/system/optionList/0/2331")
                .tag(this)
                .headers("Authentication",userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            GetArrayModel getArrayModel = JSON.parseObject(response.body(), GetArrayModel.class);
                            List<GetArrayModel.ContentBean> options = getArrayModel.getContent();
                            for (int i = 0; i < options.size(); i++) {
                                GeneralModel option = new GeneralModel(options.get(i).getId(), options.get(i).getName());
                                educationOptions.add(option);
                            }
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(StudentEditInfoActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Renders the given profile. Labels whose value is empty are left to setTextIfNotEmpty. The
     * three experience lists are then rebuilt with fresh adapters and fresh click listeners. The
     * parameter shadows the field; loadStudentInfo passes that same object.
     */
    private void fillStudentInfo(StudentInfoModel.ContentBean studentInfo) {
        if (!TextUtils.isEmpty(studentInfo.getHearUrl())) {
            Glide.with(this).load(studentInfo.getHearUrl()).apply(RequestOptions.circleCropTransform()).into(headImage);
        }
        if (!TextUtils.isEmpty(studentInfo.getVideo())) {
            videoText.setText("已上传");
        }
        setTextIfNotEmpty(nickNameText, studentInfo.getNickName());
        // Sex 1 produces 男 and any other value produces 女.
        setTextIfNotEmpty(sexText, studentInfo.getSex() == 1 ? "男" : "女");

        String formattedBirthday = DateUtils.formatDate(studentInfo.getBirthDay());
        setTextIfNotEmpty(birthdayText, formattedBirthday);
        setTextIfNotEmpty(advantageText, studentInfo.getBright());

        // This local shadows the workDate field and only holds the formatted label text.
        String workDate = DateUtils.formatDate(studentInfo.getWorkDate());
        setTextIfNotEmpty(workTimeText, workDate);
        setTextIfNotEmpty(educationText, studentInfo.getDegreeText());
        List<?> intentionBeans = studentInfo.getIntentionList();
        // The label shows a count; for example, three intentions give 已填写3个求职意向.
        if (intentionBeans != null && intentionBeans.size() > 0) {
            setTextIfNotEmpty(workIntentText, "已填写" + intentionBeans.size() + "个求职意向");
        }
        List<PickerItem> workItemList = new ArrayList<>();
        List<StudentInfoModel.ContentBean.ExperiencesBean> experiencesBeanList = studentInfo.getExperiences();
        if (experiencesBeanList != null) {
            for (int i = 0; i < experiencesBeanList.size(); i++) {
                StudentInfoModel.ContentBean.ExperiencesBean bean = experiencesBeanList.get(i);
                // Each row pairs "start - end" with the company name, built from the bean's own
                // date strings.
                PickerItem item = new PickerItem(bean.getStartDate() + " - " + bean.getEndDate(), bean.getCompany());
                workItemList.add(item);
            }
        }
        WorkExperienceAdapter2 workAdapter = new WorkExperienceAdapter2(workItemList);
        // The footer sits after the items and opens an empty add screen under request code 100. An
        // item click opens the same screen with the bean and its recordId.
        TextView footerView = createFooterView("+工作经历");
        workAdapter.addFooterView(footerView);
        workExperienceRecyclerView.setAdapter(workAdapter);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentEditInfoActivity.this, AddWorkExperienceActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        workAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes experiencesBeanList directly. This works because the
                // adapter list was built from it in the same order, and footer clicks go to their
                // own listener.
                if (experiencesBeanList != null && experiencesBeanList.size() > 0) {
                    StudentInfoModel.ContentBean.ExperiencesBean experiencesBean = experiencesBeanList.get(position);
                    Intent intent = new Intent(StudentEditInfoActivity.this, AddWorkExperienceActivity.class);
                    intent.putExtra("bean", experiencesBean);
                    intent.putExtra("recordId", experiencesBean.getRecordId());
                    startActivityForResult(intent, 100);
                }
            }
        });


        List<StudentInfoModel.ContentBean.ProjectExperiencesBean> projectExperiencesBeans = studentInfo.getProjectExperiences();
        List<PickerItem> projectItemList = new ArrayList<>();
        if (projectExperiencesBeans != null) {
            for (int i = 0; i < projectExperiencesBeans.size(); i++) {
                StudentInfoModel.ContentBean.ProjectExperiencesBean bean = projectExperiencesBeans.get(i);
                PickerItem item = new PickerItem(bean.getStartDate() + " - " + bean.getEndDate(), bean.getProjectName());
                projectItemList.add(item);
            }
        }

        // Project experiences follow the same pattern, using the project name and request code
        // 200.
        WorkExperienceAdapter2 projectAdapter = new WorkExperienceAdapter2(projectItemList);
        TextView projectFooterView = createFooterView("+项目经验");
        projectAdapter.addFooterView(projectFooterView);
        projectExperienceList.setAdapter(projectAdapter);
        projectFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentEditInfoActivity.this, AddProjectExperienceActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        projectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (projectExperiencesBeans != null && projectExperiencesBeans.size() > 0) {
                    StudentInfoModel.ContentBean.ProjectExperiencesBean projectExperiencesBean = projectExperiencesBeans.get(position);
                    Intent intent = new Intent(StudentEditInfoActivity.this, AddProjectExperienceActivity.class);
                    intent.putExtra("bean", projectExperiencesBean);
                    intent.putExtra("recordId", projectExperiencesBean.getRecordId());
                    startActivityForResult(intent, 200);
                }
            }
        });

        // Education entries follow the same pattern, using the school name and request code 300.
        List<StudentInfoModel.ContentBean.UserEducationsBean> userEducationsBeans = studentInfo.getUserEducations();
        List<PickerItem> userEducationList = new ArrayList<>();
        if (userEducationsBeans != null) {
            for (int i = 0; i < userEducationsBeans.size(); i++) {
                StudentInfoModel.ContentBean.UserEducationsBean bean = userEducationsBeans.get(i);
                PickerItem item = new PickerItem(bean.getStartDate() + " - " + bean.getEndDate(), bean.getSchoolName());
                userEducationList.add(item);
            }
        }
        WorkExperienceAdapter2 educationAdapter = new WorkExperienceAdapter2(userEducationList);
        TextView educationFooterView = createFooterView("+教育经历");
        educationAdapter.addFooterView(educationFooterView);
        educationExperienceList.setAdapter(educationAdapter);
        educationFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentEditInfoActivity.this, AddEducationActivity.class);
                startActivityForResult(intent, 300);
            }
        });

        educationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (userEducationsBeans != null && userEducationsBeans.size() > 0) {
                    StudentInfoModel.ContentBean.UserEducationsBean bean = userEducationsBeans.get(position);
                    Intent intent = new Intent(StudentEditInfoActivity.this, AddEducationActivity.class);
                    intent.putExtra("bean", bean);
                    intent.putExtra("recordId", bean.getRecordId());
                    startActivityForResult(intent, 300);
                }
            }
        });
    }


    /**
     * Builds a screen-width, 40dp-high, centered white row with orange text. It serves as the add
     * button under each list.
     */
    @NonNull
    private TextView createFooterView(String title) {
        TextView footerView = new TextView(this);
        footerView.setText(title);
        footerView.setTextColor(Color.parseColor("#FFA018"));
        footerView.setWidth(DensityUtils.screenWidth);
        footerView.setBackgroundColor(Color.WHITE);
        footerView.setHeight(DensityUtils.dp2px(40.0F));
        footerView.setGravity(Gravity.CENTER);
        return footerView;
    }

    /**
     * A RESULT_OK from any of the four child screens triggers a full profile reload. Cancelled
     * results and other request codes change nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                loadStudentInfo();
            } else if (requestCode == 200) {
                loadStudentInfo();
            } else if (requestCode == 300) {
                loadStudentInfo();
            } else if (requestCode == workIntentRequestCode) {
                loadStudentInfo();
            }
        }
    }
}
