/*
 * Edits the recruiter (HR) profile: on open it fetches the saved HR record and the option lists
 * for company scale, funding stage and industry, then fills one row per field. Tapping a row opens
 * a picker or input popup, or posts an upload request on the EventBus. Each confirmed change
 * updates the row's text, writes the value into the shared hrInfo record, and resends the whole
 * record to the server. Uploaded files return through onFileUploadDone, tagged with the source
 * string that was posted. The title-bar button switches the user's role and closes the screen.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.SpacerModel;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.HrInfoModel;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.RecruitGeneralPopup;
import com.renrerio.live.popup.IndustryPopup;
import com.renrerio.live.popup.GenderPopup;
import com.renrerio.live.popup.InputPopup;
import com.renrerio.live.popup.NicknameInputDialog;
import com.renrerio.live.popup.MultiLineInputDialog;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog.PdfSelectDialog;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * All row taps and the role-switch button go through the single onClick below, which dispatches on
 * the view id.
 */
public class HrEditInfoActivity extends BaseActivity implements View.OnClickListener {

    //全局变量
    private HrInfoModel.ContentBean hrInfo;//账户基本信息变量
    /**
     * Stays null until loadRecruitDetail succeeds; until then the scale, stage and industry rows
     * ignore taps, while the other rows depend only on hrInfo.
     */
    private RecruitDetailModel.ContentBean recruitDetail;//招聘详情变量

    //全局组件
    private PdfSelectDialog selectorDialog;
    private NicknameInputDialog nicknameDialog;//设置昵称dialog
    private GenderPopup sexDialog;//设置性别dialog
    private InputPopup emailDialog;//设置邮箱dialog
    private InputPopup companyNameDialog;//设置公司名称dialog
    private MultiLineInputDialog websiteDialog;//设置公司网址dialog

    //控件
    //个人信息
    private RelativeLayout headLayout;
    /**
     * Typed as ImageView, but initView casts the view to RoundAngleImageView, so the layout must
     * use that widget for this id and for the logo.
     */
    private ImageView headImage;
    private RelativeLayout nickNameLayout ;
    private TextView nickNameText;
    private RelativeLayout sexLayout;
    private TextView sexText;
    private RelativeLayout emailLayout;
    private TextView emailText;
    //公司信息
    private RelativeLayout companyLogoLayout;
    private ImageView companyLogoImage;
    private RelativeLayout companyNameLayout;
    private TextView companyNameText;
    private TextView companyVideoText;
    private RelativeLayout companyScaleLayout;
    private TextView companyScaleText;
    private RelativeLayout industryLayout;
    private TextView industryText ;
    private RelativeLayout investmentLayout;
    private TextView investmentText;
    private RelativeLayout officialNetworkLayout;
    private TextView officialNetworkText;
    //职务与团队
    private RelativeLayout positionLayout;
    private TextView positionText;
    private RelativeLayout brightLayout;
    private TextView brightText;
    private RelativeLayout introduceLayout;
    private TextView introduceText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_edit_info);
        initView();
        loadHrInfo();
        loadRecruitDetail();
    }
    /**
     * Binds every row and its value text, then registers this activity as the click listener for
     * each row.
     */
    private void initView() {
        //标题
        titleTextView.setText("HR身份资料");
        //切换按钮
        TextView confirmText = (TextView) findViewById(R.id.confirm_tv);
        // The shared title-bar confirm button is reused as the role-switch control.
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setText("身份切换");
        confirmText.setOnClickListener(this);

        //初始化控件
        //个人信息
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        headImage = (RoundAngleImageView) findViewById(R.id.iv_head);
        nickNameLayout = (RelativeLayout) findViewById(R.id.rl_nickName);
        nickNameText = (TextView) findViewById(R.id.tv_nickName);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        sexText = (TextView) findViewById(R.id.tv_sex);
        emailLayout = (RelativeLayout) findViewById(R.id.rl_email);
        emailText = (TextView) findViewById(R.id.tv_email);
        //公司信息
        companyLogoLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_logo);
        companyLogoImage = (RoundAngleImageView) findViewById(R.id.iv_logo);
        companyNameLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_name);
        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        // This TextView is both the tap target for the video upload and the status label that
        // reads "已上传" once a video exists.
        companyVideoText = (TextView) findViewById(R.id.ll_recruit_company_video_text);
        companyScaleLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_scale);
        companyScaleText = (TextView) findViewById(R.id.tv_company_scale) ;
        industryLayout = (RelativeLayout) findViewById(R.id.ll_recruit_industry);
        industryText = (TextView) findViewById(R.id.tv_recruit_industry) ;
        investmentLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_investment);
        investmentText = (TextView) findViewById(R.id.tv_company_investment);
        officialNetworkLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_official_netWork);
        officialNetworkText = (TextView) findViewById(R.id.tv_company_official_netWork);
        //职务与团队
        positionLayout = (RelativeLayout) findViewById(R.id.rl_my_position);
        positionText = (TextView) findViewById(R.id.tv_my_position);
        brightLayout = (RelativeLayout) findViewById(R.id.rl_team_bright);
        brightText = (TextView) findViewById(R.id.tv_team_bright);
        introduceLayout = (RelativeLayout) findViewById(R.id.rl_team_introduce);
        introduceText = (TextView) findViewById(R.id.tv_team_introduce);

        //绑定监听
        companyVideoText.setOnClickListener(this);
        companyNameLayout.setOnClickListener(this);
        companyLogoLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        companyScaleLayout.setOnClickListener(this);
        investmentLayout.setOnClickListener(this);
        officialNetworkLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        brightLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Until loadHrInfo has filled hrInfo, every tap except role switching is dropped, because
        // each editor writes into hrInfo.
        if (hrInfo == null && view.getId() != R.id.confirm_tv) return;
        switch (view.getId()) {
            case R.id.confirm_tv:
                // Always asks for role 0; on success setInviteRole closes this screen.
                setInviteRole(0);
                break;
            case R.id.rl_head://点击事件 更改头像
                openGalleryPicker();
                break;
            case R.id.rl_nickName://点击事件 更改昵称
                editNickname();
                break;
            case R.id.rl_sex://点击事件 更改性别
                editSex();
                break;
            case R.id.rl_email://点击事件 更改邮箱
                editEmail();
                break;
            case R.id.ll_recruit_company_logo://点击事件 更改公司logo
                openImagePicker();
                break;
            case R.id.ll_recruit_company_name://点击事件 更改公司名称
                editCompanyName();
                break;
            case R.id.ll_recruit_company_video_text://点击事件 上传公司宣传视频
                // The upload result comes back through onFileUploadDone with source
                // "companyVideo", which stores it as hrInfo's video.
                EventBus.getDefault().post(new TripleHolder(2000,20,"companyVideo"));
                break;
            case R.id.ll_recruit_company_scale://点击事件 选择公司规模
                recruitGeneralPopup("公司规模");
                break;
            case R.id.ll_recruit_industry://点击事件 选择公司所属行业
                // The industry picker needs the industry list from recruitDetail, so the tap does
                // nothing until that request has finished.
                if (recruitDetail == null) break;
                Intent intent = new Intent(HrEditInfoActivity.this, IndustryActivity.class);
                intent.putExtra("title","所属行业");
                // Request code 100 is the one onActivityResult checks before reading the chosen
                // industry's name and id.
                intent.putParcelableArrayListExtra("industryList",(ArrayList<? extends Parcelable>) recruitDetail.getIndustries());
                startActivityForResult(intent,100);
                break;
            case R.id.ll_recruit_company_investment://点击事件 选择融资阶段
                recruitGeneralPopup("融资阶段");
                break;
            case R.id.ll_recruit_company_official_netWork://点击事件 输入公司官网
                editOfficialWebsite();
                break;
            case R.id.rl_my_position://点击事件 选择我的职务
                selectDuty();
                break;
            case R.id.rl_team_bright://点击事件 填写团队亮点
                editTeamBright();
                break;
            case R.id.rl_team_introduce://点击事件 填写团队介绍
                editTeamIntroduce();
                break;
            default:
                break;
        }

    }
    //打开相册相机 设置头像
    private void openGalleryPicker() {
        // Picker for the head image: "picture" and "file" post upload requests tagged
        // "HrEditInfoActivityHead", and "fileVideo" posts the same request as the video row.
        selectorDialog = new PdfSelectDialog(this, R.style.selectorDialog, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.picture:
                        EventBus.getDefault().post(new TripleHolder(2,12,"HrEditInfoActivityHead"));
                        // The listener reads the selectorDialog field, so it dismisses whichever
                        // dialog was built last; each call replaces the field before showing.
                        selectorDialog.dismiss();
                        break;
                    case R.id.file:
                        EventBus.getDefault().post(new TripleHolder(1,12,"HrEditInfoActivityHead"));
                        selectorDialog.dismiss();
                        break;
                    case R.id.fileVideo:
                        EventBus.getDefault().post(new TripleHolder(2000,20,"companyVideo"));
                        selectorDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        selectorDialog.show();
    }
    //打开相册相机 设置公司logo
    private void openImagePicker() {
        // Picker for the company logo; both options are tagged "HrEditInfoActivity", which
        // onFileUploadDone maps to the logo.
        selectorDialog = new PdfSelectDialog(this, R.style.selectorDialog, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.picture:
                        EventBus.getDefault().post(new TripleHolder(2,13,"HrEditInfoActivity"));
                        selectorDialog.dismiss();
                        break;
                    case R.id.file:
                        EventBus.getDefault().post(new TripleHolder(1,13,"HrEditInfoActivity"));
                        selectorDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        selectorDialog.show();
    }
    //点击事件 设置昵称
    private void editNickname() {
        // The popup starts from the currently shown text, so the user edits the existing value.
        nicknameDialog = new NicknameInputDialog(this, nickNameText.getText().toString().trim());
        nicknameDialog.showPopup();
        nicknameDialog.setOnNicknameChangedListener(new NicknameInputDialog.OnNicknameChangedListener() {
            @Override
            public void onNicknameChanged(String newNickname) {
                nickNameText.setText(newNickname);
                // Every editor follows this order: update the row, copy the value into hrInfo,
                // then resubmit the full record so the server and the screen agree.
                hrInfo.setNickName(newNickname);
                submitHrInfo();
            }
        });
    }
    //点击事件 设置性别
    private void editSex() {
        // The starting choice comes from the displayed text: exactly "男" gives 1, and any other
        // text, including empty, gives 2.
        sexDialog = new GenderPopup(this, sexText.getText().toString().trim().equals("男") ? 1 : 2);
        sexDialog.showPopup();

        sexDialog.setOnGenderSelectListener(new GenderPopup.OnGenderSelectListener() {
            @Override
            public void onGenderSelected(int gender) {
                // The text is set from string resources, not from the literal "男"/"女" that
                // fillHrInfo writes.
                updateSexText(gender);
                hrInfo.setSex(gender);
                submitHrInfo();
            }
        });
    }
    //点击事件 编辑邮箱
    private void editEmail() {
        // A single-line popup prefilled with the current email; the confirmed string is stored as
        // typed.
        emailDialog = new InputPopup(this,  emailText.getText().toString().trim(), "填写邮箱");
        emailDialog.showPopup();

        emailDialog.setOnInputConfirmListener(new InputPopup.OnInputConfirmListener() {
            @Override
            public void onInputConfirm(String email) {
                emailText.setText(email);
                hrInfo.setEmail(email);
                submitHrInfo();
            }
        });
    }
    //点击事件 更改公司名称
    private void editCompanyName() {
        // Same flow as email: the confirmed text replaces the company name in both the row and
        // hrInfo.
        companyNameDialog = new InputPopup(this, companyNameText.getText().toString().trim(), "填写公司名称");
        companyNameDialog.showPopup();

        companyNameDialog.setOnInputConfirmListener(new InputPopup.OnInputConfirmListener() {
            @Override
            public void onInputConfirm(String companyName) {
                companyNameText.setText(companyName);
                hrInfo.setCompany(companyName);
                submitHrInfo();
            }
        });
    }
    //更新性别选择
    private void updateSexText(int gender) {
        // Only 1 maps to the men label; every other value shows the women label.
        if (gender == 1){
            sexText.setText(R.string.men);
        } else {
            sexText.setText(R.string.women);
        }
    }
    //点击事件 填写公司官网
    private void editOfficialWebsite() {
        // The website uses the multi-line dialog, and its confirm callback carries the text as
        // entered.
        websiteDialog = new MultiLineInputDialog(this, officialNetworkText.getText().toString().trim(),"填写公司官网");
        websiteDialog.showPopup();

        websiteDialog.setOnOfferConfirmListener(new MultiLineInputDialog.OnOfferConfirmListener() {
            @Override
            public void onOfferConfirm(String content) {
                officialNetworkText.setText(content);
                hrInfo.setOfficialWebsite(content);
                submitHrInfo();
            }
        });
    }
    //团队亮点
    private void editTeamBright() {
        // A local dialog, not kept in a field, since nothing outside this method needs to reach
        // it.
        MultiLineInputDialog brightDialog = new MultiLineInputDialog(this, brightText.getText().toString().trim(),"团队亮点");
        brightDialog.showPopup();

        brightDialog.setOnOfferConfirmListener(new MultiLineInputDialog.OnOfferConfirmListener() {
            @Override
            public void onOfferConfirm(String content) {
                brightText.setText(content);
                hrInfo.setBright(content);
                submitHrInfo();
            }
        });
    }
    //填写团队介绍
    private void editTeamIntroduce() {
        // Same pattern as the team highlights, writing to hrInfo's introduce field.
        MultiLineInputDialog introduceDialog = new MultiLineInputDialog(this, introduceText.getText().toString().trim(),"团队介绍");
        introduceDialog.showPopup();
        introduceDialog.setOnOfferConfirmListener(new MultiLineInputDialog.OnOfferConfirmListener() {
            @Override
            public void onOfferConfirm(String content) {
                introduceText.setText(content);
                hrInfo.setIntroduce(content);
                submitHrInfo();
            }
        });
    }
    //选择我的职务
    private void selectDuty() {
        // Duty options come from hrInfo's own list, not from recruitDetail, so this row works as
        // soon as hrInfo is loaded; IndustryPopup is reused as a generic id/name picker.
        List<HrInfoModel.ContentBean.DutyListBean> dutyList = hrInfo.getDutyList();
        IndustryPopup dutyDialog = new IndustryPopup(this, dutyList, "我的职务");
        dutyDialog.showPopup();

        dutyDialog.setOnIndustrySelectListener(new IndustryPopup.OnIndustrySelectListener() {
            @Override
            public void onIndustrySelected(int id, String name) {
                positionText.setText(name);
                // Only the numeric id is saved; the name is shown on screen and rebuilt from
                // dutyList on the next load.
                hrInfo.setDuty(id);
                submitHrInfo();
            }
        });
    }
    //点击事件 选择公司规模或融资阶段
    private void recruitGeneralPopup(String type) {
        // Scale and stage options live in recruitDetail, so the popup is not shown before that
        // request succeeds.
        if (recruitDetail == null) return;
        List<GeneralModel> list = new ArrayList<>();
        // The type string picks both the source list here and, in the callback, which hrInfo field
        // gets the chosen id; any other type gives an empty list.
        switch (type) {
            case "公司规模":
                List<RecruitDetailModel.ContentBean.ScaleListBean> scaleList = recruitDetail.getScaleList();
                for (int i = 0; i < scaleList.size(); i++) {
                    // Each option becomes a plain GeneralModel(id, name) so that one popup class
                    // serves both lists.
                    list.add(new GeneralModel(scaleList.get(i).getId(), scaleList.get(i).getName()));
                }
                break;
            case "融资阶段":
                List<RecruitDetailModel.ContentBean.StageListBean> stageList = recruitDetail.getStageList();
                for (int i = 0; i < stageList.size(); i++) {
                    list.add(new GeneralModel(stageList.get(i).getId(), stageList.get(i).getName()));
                }
                break;
        }
        new RecruitGeneralPopup(this, type, list, new RecruitGeneralPopup.OnGeneralSelectListener() {
            @Override
            public void onSelected(String name, String id) {
                switch (type) {
                    case "公司规模":
                        companyScaleText.setText(name);
                        hrInfo.setScale(Integer.valueOf(id));
                        break;
                    case "融资阶段":
                        investmentText.setText(name);
                        hrInfo.setStage(Integer.valueOf(id));
                        break;
                }
                // Runs after either branch, so the whole record is resent even when type matched
                // neither case.
                submitHrInfo();
            }
        }).showPopup();
    }
    //文件上传回调
    @Override
    protected void onFileUploadDone(String fileUrl, String source) {
        // Dismisses the inherited loadingDialog, not the local dialogs the request methods create.
        DialogUtils.dismissDialog(loadingDialog);
        if (source.equals("HrEditInfoActivityHead")){
            hrInfo.setHeadUrl(fileUrl);
            Glide.with(this)
                    .load(fileUrl)
                    .into(headImage);
        }else if (source.equals("companyVideo")){
            hrInfo.setVideo(fileUrl);
            companyVideoText.setText("已上传");
        }else if (source.equals("HrEditInfoActivity")){
            hrInfo.setLogo(fileUrl);
            Glide.with(this)
                    .load(fileUrl)
                    .into(companyLogoImage);
        }
        // Submits even when the source matched no branch, sending hrInfo unchanged.
        submitHrInfo();
    }
    //网络请求 提交HR全部数据
    private void submitHrInfo() {
        Map map =new HashMap();
        // The user id comes from stored preferences, the same id loadHrInfo uses to fetch the
        // record.
        map.put("userId",ZrApplication.preferences.getRecordId());
        map.put("headUrl",hrInfo.getHeadUrl());
        map.put("nickName",hrInfo.getNickName());
        map.put("sex",hrInfo.getSex());
        map.put("email",hrInfo.getEmail());
        map.put("video",hrInfo.getVideo());
        map.put("logo",hrInfo.getLogo());
        map.put("company",hrInfo.getCompany());
        map.put("scale",hrInfo.getScale());
        map.put("industry",hrInfo.getIndustry());
        map.put("stage",hrInfo.getStage());
        map.put("officialWebsite",hrInfo.getOfficialWebsite());
        map.put("duty",hrInfo.getDuty());
        map.put("bright",hrInfo.getBright());
        map.put("introduce",hrInfo.getIntroduce());
        // org.json's JSONObject builds the body from the map, which upJson posts as JSON along
        // with the session token header.
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post("http://console.recruit.example/admin/api/invite/updateHrInfo")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // Only the "status" part of the body is read; the response content itself
                        // is not used.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());

                        // Any nonzero success value counts as success here, while the load and
                        // role requests check for exactly 1.
                        if (statusModel.getSuccess() != 0) {
                            // Sticky, so subscribers that register after this post still get the
                            // latest SpacerModel.
                            EventBus.getDefault().postSticky(new SpacerModel());
                            ToastUtil.showShort("更改成功");
                        } else {

                            // Falls back to a generic server-error message when the status carries
                            // no text.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The local edits stay in hrInfo and on screen even when the request
                        // fails.
                        ToastUtil.showShort("网络错误");

                    }

                });
    }
    //网络请求 设置身份
    private void setInviteRole(final int role){

        // This local dialog hides the inherited loadingDialog, so the callbacks dismiss only the
        // dialog for this request.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        // The role is appended to the path; onClick always passes 0.
        OkGo.<String>get("http://console.recruit.example/admin/api/inviteUser/setInviteUserRole/" + role)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());

                        // Only exactly 1 counts as success here.
                        if (statusModel.getSuccess() == 1) {

                            // The role is stored in MainActivity's static flag and also posted as
                            // a sticky CounterModel before this screen finishes, so it is still
                            // there once this activity is gone.
                            MainActivity.eventFlag = role;
                            EventBus.getDefault().postSticky(new CounterModel(role));
                            // Sets the alpha fade animation used when this screen closes.
                            overridePendingTransition(R.anim.activity_alpha_exit, R.anim.activity_alpha_enter);
                            finish();

                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }

                        // Runs on both branches so that the dialog never stays open after a reply.
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the HTTP status code followed by "onError".
                        Toast.makeText(HrEditInfoActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                });
    }
    //网络请求 获取HR信息
    private void loadHrInfo() {
        // One of two loading dialogs shown together in onCreate; each request closes only its own.
        final   Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        // The stored record id in the path selects whose HR record is returned.
        OkGo.<String>get("http://console.recruit.example/admin/api/invite/getHrInfo/" + ZrApplication.preferences.getRecordId())
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());

                        if (statusModel.getSuccess() == 1) {

                            // The body is parsed twice: once for status, then in full into
                            // HrInfoModel.
                            HrInfoModel hrInfoModel = JSON.parseObject(response.body(), HrInfoModel.class);
                            // From here on onClick accepts edits, since its null check on hrInfo
                            // passes.
                            hrInfo = hrInfoModel.getContent();
                            //填充数据
                            fillHrInfo(hrInfo);

                        } else {

                            ToastUtil.showShort(statusModel.getMsg());

                        }

                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(HrEditInfoActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                });
    }
    //网络请求 招聘填充筛选选项
    private void loadRecruitDetail() {

        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        // The path ends in a fixed 0; only the option lists in the response are used here.
        OkGo.<String>get("http://console.recruit.example/admin/api/invite/inviteDetail/0")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());

                        if (statusModel.getSuccess() == 1) {

                            RecruitDetailModel recruitDetailModel = JSON.parseObject(response.body(), RecruitDetailModel.class);
                            // Stored whole; the scale, stage and industry pickers read their lists
                            // from it when opened.
                            recruitDetail = recruitDetailModel.getContent();

                        } else {

                            ToastUtil.showShort(statusModel.getMsg());

                        }

                        // Closed only after recruitDetail is set, so a picker opened afterward
                        // finds the lists.
                        DialogUtils.dismissDialog(loadingDialog);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(HrEditInfoActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                });
    }
    //填充HR信息
    private void fillHrInfo(HrInfoModel.ContentBean hrInfo) {
        // With no head URL the layout's default image stays, because Glide is only called when the
        // URL has text.
        if (!TextUtils.isEmpty(hrInfo.getHeadUrl())) {
            Glide.with(this)
                    .load(hrInfo.getHeadUrl())
                    .into(headImage);
        }
        setTextIfNotEmpty(nickNameText, hrInfo.getNickName());

        String sex;
        // Any sex value other than 1, including 0, is shown as "女", so this row always gets text.
        if (hrInfo.getSex() == 1) {
            sex = "男";
        } else {
            sex = "女";
        }
        setTextIfNotEmpty(sexText, sex);

        setTextIfNotEmpty(emailText, hrInfo.getEmail());

        if (!TextUtils.isEmpty(hrInfo.getLogo())) {
            Glide.with(this)
                    .load(hrInfo.getLogo())
                    .into(companyLogoImage);
        }

        // Only the status label changes; the video URL itself is never shown.
        if (!TextUtils.isEmpty(hrInfo.getVideo())) {
            companyVideoText.setText("已上传");
        }

        setTextIfNotEmpty(companyNameText,hrInfo.getCompany());

        // Finds the option whose id equals the stored scale; for example, stored scale 2 with
        // option ids 1, 2 and 3 shows the name of option 2. With no match the row keeps its layout
        // text, and with duplicate ids the last match wins.
        for (int i = 0; i < hrInfo.getScaleList().size(); i++) {
            HrInfoModel.ContentBean.ScaleListBean scaleBean = hrInfo.getScaleList().get(i);
            if (scaleBean.getId()==hrInfo.getScale()){
                setTextIfNotEmpty(companyScaleText,scaleBean.getName());
            }
        }

        // Industries form two levels of groups with children, and only child ids are compared, so
        // a stored id that matches a parent group is never shown.
        for (int i = 0; i < hrInfo.getIndustiesList().size(); i++) {
            List<HrInfoModel.ContentBean.IndustiesListBean.ChildSysdataBean> childSysdata = hrInfo.getIndustiesList().get(i).getChildSysdata();
            for (int j = 0; j < childSysdata.size(); j++) {
                HrInfoModel.ContentBean.IndustiesListBean.ChildSysdataBean childSysdataBean = childSysdata.get(j);
                if (hrInfo.getIndustry() == childSysdataBean.getId()){
                    setTextIfNotEmpty(industryText,childSysdataBean.getName());
                }
            }
        }

        // Same id lookup as scale, run against the stage list.
        for (int i = 0; i < hrInfo.getStageList().size(); i++) {
            HrInfoModel.ContentBean.StageListBean stageListBean = hrInfo.getStageList().get(i);
            if (stageListBean.getId() == hrInfo.getStage()){
                setTextIfNotEmpty(investmentText,stageListBean.getName());
            }
        }

        setTextIfNotEmpty(officialNetworkText,hrInfo.getOfficialWebsite());

        // Duty uses hrInfo's own duty list, the same list selectDuty offers as options.
        for (int i = 0; i < hrInfo.getDutyList().size(); i++) {
            HrInfoModel.ContentBean.DutyListBean dutyListBean = hrInfo.getDutyList().get(i);
            if (dutyListBean.getId() == hrInfo.getDuty()){
                setTextIfNotEmpty(positionText,dutyListBean.getName());
            }
        }
        // The two free-text team fields are shown exactly as stored.
        setTextIfNotEmpty(brightText,hrInfo.getBright());

        setTextIfNotEmpty(introduceText,hrInfo.getIntroduce());

    }

    //回调 填充公司行业
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so nothing changes and nothing is sent.
        if (resultCode==RESULT_OK){
            if (requestCode == 100){
                // The picker returns the name for display and the id for storage; a missing id
                // becomes 0.
                industryText.setText(data.getStringExtra("name"));
                int industry = data.getIntExtra("id",0);
                hrInfo.setIndustry(industry);
            }
            // Runs for any request that returns RESULT_OK, not only code 100.
            submitHrInfo();
        }
    }
}
