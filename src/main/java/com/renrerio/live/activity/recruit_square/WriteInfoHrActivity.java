/*
 * Collects a recruiter's profile on one screen of tappable rows and submits it, then switches the
 * account's role. Each row opens a dialog, a popup or a child activity, and the chosen value is
 * both shown in that row and stored in a field. Avatar picks go out as an EventBus event, and the
 * uploaded file's URL comes back through onFileUploadDone. Finish posts every stored field as JSON
 * to updateHrInfo, and only on success calls setInviteUserRole(1). On its success, that call opens
 * the position-publishing screen, signals MainActivity through a sticky event and closes this
 * screen.
 */
package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.GenderPopup;
import com.renrerio.live.popup.InputPopup;
import com.renrerio.live.popup.NicknameInputDialog;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog.PdfSelectDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WriteInfoHrActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlHead;
    private ImageView ivHead;
    private RelativeLayout rlNickName;
    private TextView tvNickName;
    private RelativeLayout rlSex;
    private TextView tvSex;
    private RelativeLayout rlCompany;
    private TextView tvCompany;
    private RelativeLayout rlMyPosition;
    private TextView tvMyPosition;
    private RelativeLayout rlEmail;
    private TextView tvEmail;

    /**
     * Rebuilt on each avatar tap with this activity as its click listener, so its picture and file
     * buttons arrive in onClick as R.id.picture and R.id.file.
     */
    private PdfSelectDialog imagePickerDialog;
    private NicknameInputDialog nickNameDialog;
    private GenderPopup sexDialog;
    private InputPopup emailDialog;

    /**
     * The fields from here down are the only state submitHrInfo reads. Int fields stay 0 and the
     * others stay null until the user picks a value.
     */
    private String nickName;
    /**
     * 0 until the gender popup reports a choice; setSexText shows 1 as the men string and any
     * other value as the women string.
     */
    private int sex;
    private String headUrl;

    private String email;
    private String logo;
    private String company;
    private String scale;
    private int industry;
    private String stage;
    private String officialWebsite;
    private int duty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_writeinfo);
        initView();
    }

    private void initView() {
        this.titleTextView.setText("个人信息");
        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        rlNickName = findViewById(R.id.rl_nickName);
        tvNickName = findViewById(R.id.tv_nickName);
        rlSex = findViewById(R.id.rl_sex);
        tvSex = findViewById(R.id.tv_sex);
        rlCompany = findViewById(R.id.rl_company);
        tvCompany = findViewById(R.id.tv_company);
        rlMyPosition = findViewById(R.id.rl_my_position);
        tvMyPosition = findViewById(R.id.tv_my_position);
        rlEmail = findViewById(R.id.rl_email);
        tvEmail = findViewById(R.id.tv_email);

        rlHead.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rlMyPosition.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                openImagePicker();
                break;
            case R.id.rl_nickName:
                showNicknameDialog();
                break;
            case R.id.rl_sex:
                showGenderPopup();
                break;

            case R.id.rl_company:
                // Request codes 100 and 200 are matched in onActivityResult to tell the company
                // result from the position result.
                startActivityForResult(new Intent(this, RecruitCompanyActivity.class), 100);
                break;
            case R.id.rl_my_position:
                startActivityForResult(new Intent(this, SelectedPositionTypeActivity.class), 200);
                break;
            case R.id.rl_email:
                showEmailPopup();
                break;
            case R.id.tv_finish:
                submitHrInfo();
                break;
            case R.id.picture:
                // The two picker buttons post the same event except for the first value. The tag
                // string must equal the name checked in onFileUploadDone, or the uploaded URL is
                // ignored.
                EventBus.getDefault().post(new TripleHolder(2, 8, "WriteInfoHrActivity"));
                // Reachable only after openImagePicker has created the dialog, since its buttons
                // are the only views wired to these ids.
                imagePickerDialog.dismiss();
                break;
            case R.id.file:
                EventBus.getDefault().post(new TripleHolder(1, 8, "WriteInfoHrActivity"));
                imagePickerDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void submitHrInfo() {
        Map<String, Object> params = new HashMap<>();
        // The user id comes from stored preferences, not from this screen.
        params.put("userId", ZrApplication.preferences.getRecordId());
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("headUrl", headUrl);
        params.put("email", email);
        params.put("logo", logo);
        params.put("company", company);
        params.put("scale", scale);
        params.put("industry", industry);
        params.put("stage", stage);
        params.put("officialWebsite", officialWebsite);
        params.put("duty", duty);
        // bright and introduce are not collected here and are always sent as empty strings.
        params.put("bright", "");
        params.put("introduce", "");
        JSONObject jsonObject = new JSONObject(params);
        // The session token goes in an Authentication header, and tag(this) groups the request
        // under this activity in OkGo.
        PostRequest<String> request = OkGo.<String>post("https://console.app.example/admin/api/invite/updateHrInfo")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel model = StatusParser
                        .parseStatus("status", response.body());
                // Only a success value of 1 counts as success here, as in setInviteUserRole.
                if (model.getSuccess() == 1) {
                    setInviteUserRole(1);
                } else {
                    // A failure without a message falls back to a fixed server-error toast instead
                    // of an empty one.
                    if (TextUtils.isEmpty(model.getMsg()))
                        ToastUtil.showShort("服务器异常");
                    else
                        ToastUtil.showShort(model.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Transport failures show only a generic network-error toast, and no role change
                // is attempted.
                ToastUtil.showShort("网络错误");
            }
        });
    }

    //修改身份信息
    private void setInviteUserRole(int userRole) {
        // The role is appended as the last path segment; the only caller here passes 1.
        GetRequest<String> request = OkGo.<String>get("https://console.app.example/admin/api/inviteUser/setInviteUserRole/" + userRole)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel model = StatusParser.parseStatus("status", response.body());
                // The order matters: the next screen is started before finish(), and the flag is
                // set before the sticky CounterModel that carries it is posted. Because it is
                // sticky, subscribers that register later still receive it.
                if (model.getSuccess() == 1) {
                    startActivity(new Intent(WriteInfoHrActivity.this, HrToPublishPositionActivity.class));
                    MainActivity.eventFlag = 1;
                    EventBus.getDefault().postSticky(new CounterModel(MainActivity.eventFlag));
                    finish();
                } else
                    ToastUtil.showShort(model.getMsg());
            }

            @Override
            public void onError(Response<String> response) {
                // Shows the HTTP status code followed by the literal text onError, for example
                // 500onError.
                Toast.makeText(WriteInfoHrActivity.this, response.code()
                        + "onError", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openImagePicker() {
        imagePickerDialog = new PdfSelectDialog(this, R.style.selectorDialog,
                this);
        imagePickerDialog.show();
    }

    private void showNicknameDialog() {
        // The dialog is pre-filled with the nickname currently shown, so reopening it edits the
        // last choice.
        nickNameDialog = new NicknameInputDialog(this, tvNickName.getText().toString().trim());
        nickNameDialog.show();
        nickNameDialog.setOnNicknameChangedListener(new NicknameInputDialog.OnNicknameChangedListener() {
            @Override
            public void onNicknameChanged(String nickname) {
                tvNickName.setText(nickname);
                // The label and the field are updated together so the submitted nickname matches
                // what is displayed.
                nickName = nickname;
            }
        });
    }

    private void showGenderPopup() {
        // The starting selection comes from the label text: exactly "男" gives 1, and anything else
        // gives 2, including the empty label before any choice.
        int currentGender = tvSex.getText().toString().trim().equals("男") ? 1 : 2;
        sexDialog = new GenderPopup(this, currentGender);
        sexDialog.show();
        sexDialog.setOnGenderSelectListener(new GenderPopup.OnGenderSelectListener() {
            @Override
            public void onGenderSelected(int gender) {
                setSexText(gender);
                // The field takes the raw popup value, while the label only separates 1 from
                // everything else.
                sex = gender;
            }
        });
    }

    private void showEmailPopup() {
        // Pre-filled with the email currently shown, with "填写邮箱" as the popup's prompt text.
        emailDialog = new InputPopup(this,
                tvEmail.getText().toString().trim(), "填写邮箱");
        emailDialog.show();
        emailDialog.setOnInputConfirmListener(new InputPopup.OnInputConfirmListener() {
            @Override
            public void onInputConfirmed(String input) {
                // The input is stored as given; no format check happens here.
                tvEmail.setText(input);
                email = input;
            }
        });
    }

    private void setSexText(int gender) {
        if (gender == 1) {
            tvSex.setText(R.string.men);
        } else {
            tvSex.setText(R.string.women);
        }
    }

    @Override
    protected void onFileUploadDone(String fileUrl, String fileName) {
        // Uploads from other screens arrive with other names and are skipped, so headUrl and the
        // loading dialog are left alone for them.
        if (fileName.equals("WriteInfoHrActivity")) {
            headUrl = fileUrl;
            DialogUtils.dismissDialog(loadingDialog);
            // The avatar is shown circle-cropped straight from the uploaded URL, and that same URL
            // is later submitted as headUrl.
            Glide.with(this).load(fileUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivHead);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave all fields unchanged. With RESULT_OK, data is read without
        // a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                company = data.getStringExtra("mCompanyName");
                logo = data.getStringExtra("logoUrl");
                // A missing industry id reads as 0, the same as never having chosen a company.
                industry = data.getIntExtra("mIndustryId", 0);
                officialWebsite = data.getStringExtra("mCompanyNetWork");
                // Scale and stage are read as strings even though their keys end in Id, and they
                // are sent as strings in the request.
                scale = data.getStringExtra("mSelectCompanyScaleId");
                stage = data.getStringExtra("mSelectInvestmentId");
                tvCompany.setText(company);
            } else if (requestCode == 200) {
                String name = data.getStringExtra("name");
                tvMyPosition.setText(name);
                // The position name is only displayed; the numeric id is what gets submitted as
                // duty, and it is 0 if the extra is absent.
                duty = data.getIntExtra("id", 0);
            }
        }
    }
}
