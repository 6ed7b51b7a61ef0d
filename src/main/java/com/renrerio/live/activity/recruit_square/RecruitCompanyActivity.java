/*
 * Edits a recruiter's company profile (name, logo, home-page image, video, industry, scale,
 * funding stage, website, intro and welfare text, plus two picture albums), then either saves it
 * against an invite or hands it back to the calling screen. onCreate builds the views and starts
 * two GET requests whose responses may arrive in either order: the invite detail fills detailBean
 * with option lists and text, and the HR info fills hrInfoBean, which every popup and picker then
 * edits as the working copy. On confirm the steps run in a fixed chain: upload the company album,
 * then the welfare album, then POST the data if an "inviteId" extra exists, or else return it
 * through setResult. Each step continues from onUrlsWithSource. Logo, home-page image and video
 * uploads arrive separately in onFileUploadDone, keyed by a label.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.PictureGridAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.loader.PickerImageLoader;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.HrInfoModel;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.InputPopup;
import com.renrerio.live.popup.MultiLineInputDialog;
import com.renrerio.live.popup.RecruitGeneralPopup;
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
 * 公司信息
 */
public class RecruitCompanyActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout companyNameLayout;
    private TextView companyNameText;
    private RelativeLayout companyLogoLayout;
    private RoundAngleImageView logoImage;
    private RoundAngleImageView homePageImage;
    private RelativeLayout industryLayout;
    private TextView industryText;
    private RelativeLayout scaleLayout;
    private TextView scaleText;
    private RelativeLayout investmentLayout;
    private TextView investmentText;
    private RelativeLayout officialNetworkLayout;
    private TextView officialNetworkText;
    private EditText introduceEdit;
    private EditText welfareEdit;
    private ImageView addCompanyPictureIcon;
    private ImageView addWelfarePictureIcon;
    private TextView confirmButton;
    private GridView companyPicGrid;
    private GridView companyWelfareGrid;
    private PictureGridAdapter companyPicAdapter;
    private PictureGridAdapter welfarePicAdapter;
    private ImagePicker imagePicker;
    /**
     * Images picked for the company album, given to companyPicAdapter at creation.
     * onActivityResult appends to it and the cell remove icon deletes by index, each followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private List<ImageItem> companyPicList = new ArrayList<ImageItem>();
    /**
     * Images picked for the welfare album, kept in step with welfarePicAdapter the same way as
     * companyPicList.
     */
    private List<ImageItem> welfarePicList = new ArrayList<ImageItem>();
    /**
     * Request code for the company album picker. Industry selection also uses 100, so
     * onActivityResult tells the two apart by result code rather than by request code.
     */
    private final int requestCompanyPic = 100;
    private final int requestWelfarePic = 200;
    private final int requestLogo = 200;
    /**
     * Uploaded company album URLs joined with commas, e.g. "u1,u2"; stored on hrInfoBean as
     * companyIntruducePics.
     */
    private String companyPicsText;
    /**
     * Uploaded welfare album URLs joined with commas; stored on hrInfoBean as welfarePics.
     */
    private String welfarePicsText;
    private PdfSelectDialog selectDialog;
    /**
     * Label sent with file-select events and matched in onFileUploadDone: "RecruitCompanyActivity"
     * routes to the logo, "homePic" to the home-page image. It must be set before the select
     * dialog opens, because the dialog buttons forward whatever value it holds then.
     */
    private String pictureSource = "RecruitCompanyActivity";
    private InputPopup companyNamePopup;
    private TextView companyVideoText;
    private MultiLineInputDialog officialNetworkPopup;
    /**
     * Invite detail from the server. It is null until loadInviteDetail succeeds, and it supplies
     * the industry, scale and stage option lists, the inviteType and the saved intro and welfare
     * text.
     */
    private RecruitDetailModel.ContentBean detailBean;
    /**
     * HR company info from the server. It is null until loadHrInfo succeeds, and every edit on
     * this screen is written into it, so it is the source for both the POST body and the returned
     * Intent.
     */
    private HrInfoModel.ContentBean hrInfoBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_company);

        // Views must exist before the loads start, because the load callbacks write straight into
        // them.
        initView();

        // The two loads are started independently. Code that needs both beans checks each one for
        // null.
        loadInviteDetail();
        loadHrInfo();
    }

    private void initView() {
        titleTextView.setText("公司信息");

        confirmButton = (TextView) findViewById(R.id.confirm_tv);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");

        companyNameLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_name);
        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        companyVideoText = (TextView) findViewById(R.id.tv_company_Video);
        companyLogoLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_logo);
        logoImage = (RoundAngleImageView) findViewById(R.id.iv_logo);
        homePageImage = (RoundAngleImageView) findViewById(R.id.tvHomePage);

        industryLayout = (RelativeLayout) findViewById(R.id.ll_recruit_industry);
        industryText = (TextView) findViewById(R.id.tv_recruit_industry);

        scaleLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_scale);
        scaleText = (TextView) findViewById(R.id.tv_company_scale);

        investmentLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_investment);
        investmentText = (TextView) findViewById(R.id.tv_company_investment);

        officialNetworkLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_official_netWork);
        officialNetworkText = (TextView) findViewById(R.id.tv_company_official_netWork);

        introduceEdit = (EditText) findViewById(R.id.et_company_introduce);
        welfareEdit = (EditText) findViewById(R.id.et_employee);

        addCompanyPictureIcon = (ImageView) findViewById(R.id.iv_add_companyPicture);
        addWelfarePictureIcon = (ImageView) findViewById(R.id.iv_add_welfarePicture);
        companyPicGrid = (GridView) findViewById(R.id.companyPicGridView);
        companyWelfareGrid = (GridView) findViewById(R.id.companyWelfareGridView);

        // Each adapter is given the list instance that onActivityResult and the remove icons later
        // change in place.
        companyPicAdapter = new PictureGridAdapter(this, companyPicList);
        welfarePicAdapter = new PictureGridAdapter(this, welfarePicList);
        companyPicGrid.setAdapter(companyPicAdapter);
        companyWelfareGrid.setAdapter(welfarePicAdapter);

        // Multi-mode and crop settings are applied to this picker instance in openImagePicker
        // before each launch.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());

        // The remove icon of a cell is wired only after that cell is tapped. The listener captures
        // the tapped position and later deletes that index from companyPicList.
        companyPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                view.findViewById(R.id.iv_remove).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        companyPicList.remove(position);
                        companyPicAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // Same tap-then-remove wiring as the company grid, but for welfarePicList.
        companyWelfareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                view.findViewById(R.id.iv_remove).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        welfarePicList.remove(position);
                        welfarePicAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // Every clickable row routes to the shared onClick switch below. The select dialog's
        // buttons also land there, because openFilePicker passes this activity as their listener.
        confirmButton.setOnClickListener(this);
        companyNameLayout.setOnClickListener(this);
        companyLogoLayout.setOnClickListener(this);
        homePageImage.setOnClickListener(this);
        companyVideoText.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        scaleLayout.setOnClickListener(this);
        investmentLayout.setOnClickListener(this);
        officialNetworkLayout.setOnClickListener(this);
        addCompanyPictureIcon.setOnClickListener(this);
        addWelfarePictureIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_tv: //确定按钮

                // Every confirm branch below reads or writes hrInfoBean, so nothing proceeds until
                // the HR info has loaded.
                if (hrInfoBean == null) {
                    ToastUtil.showShort("服务器异常");
                    break;
                }
                // Starts the upload chain. With company pictures, that upload runs first and
                // onUrlsWithSource moves on to the welfare pictures. With only welfare pictures,
                // that upload runs alone. With neither, the data is saved or returned right away.
                // Example: 2 company pictures and 0 welfare pictures gives uploadCompanyPics, then
                // onUrlsWithSource("companyPic") skips welfare and saves or returns.
                if (checkInput()) {
                    if (companyPicList.size() > 0) {
                        uploadCompanyPics();//上传公司相册
                    } else {
                        if (welfarePicList.size() > 0) {
                            uploadWelfarePics();
                        } else {
                            // The presence of an inviteId extra decides between posting to the
                            // server and handing the data back through setResult.
                            if (getIntent().getStringExtra("inviteId") != null) {
                                updateInviteDetail();
                            } else {
                                // No invite and no pictures: the result is the edited company data
                                // plus the video URL from hrInfoBean.
                                Intent intent = companyResult();
                                intent.putExtra("videoUrl", hrInfoBean.getVideo());//公司视频
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                }
                break;
            case R.id.ll_recruit_company_name://公司名称
                showCompanyNamePopup();
                break;
            case R.id.ll_recruit_company_logo://公司相册logo
                // Marks the next upload as the logo before the select dialog opens.
                pictureSource = "RecruitCompanyActivity";
                openFilePicker();
                break;
            case R.id.tvHomePage: //首页图片
                // Posts the home-image event on EventBus, then tags the upload as "homePic" so
                // onFileUploadDone routes it to homePageImage.
                EventBus.getDefault().post(new TripleHolder(2, 19, "homePic"));
                pictureSource = "homePic";
                openFilePicker();
                break;
            case R.id.tv_company_Video://公司视频
                EventBus.getDefault().post(new TripleHolder(2000, 20, "companyVideo"));
                break;
            // Clicks from inside the select dialog. selectDialog was created by openFilePicker,
            // which is the only path that shows these buttons, and each case forwards
            // pictureSource or the video label and closes the dialog.
            case R.id.picture://公司相册logo
                EventBus.getDefault().post(new TripleHolder(2, 9, pictureSource));
                selectDialog.dismiss();
                break;
            case R.id.fileVideo://公司视频
                EventBus.getDefault().post(new TripleHolder(2000, 20, "companyVideo"));
                selectDialog.dismiss();
                break;
            case R.id.file:
                EventBus.getDefault().post(new TripleHolder(1, 9, pictureSource));
                selectDialog.dismiss();
                break;
            case R.id.ll_recruit_industry://所在行业
                // Industry options come from detailBean, so both loads must have finished before
                // the picker opens.
                if (detailBean == null || hrInfoBean == null) {
                    break;
                }
                Intent industryIntent = new Intent(this, IndustryActivity.class);
                industryIntent.putExtra("title", "所属行业");
                // The cast requires getIndustries() to return an ArrayList at runtime.
                industryIntent.putParcelableArrayListExtra("industryList", (ArrayList<? extends Parcelable>) detailBean.getIndustries());
                // Request code 100 is answered in onActivityResult with RESULT_OK, which sets the
                // industry text and id.
                startActivityForResult(industryIntent, 100);
                break;
            case R.id.ll_recruit_company_official_netWork://公司官网
                showWebsitePopup();
                break;
            case R.id.ll_recruit_company_scale://公司规模
                showScaleOrStagePopup("公司规模");
                break;
            case R.id.ll_recruit_company_investment://融资阶段
                showScaleOrStagePopup("融资阶段");
                break;
            case R.id.iv_add_companyPicture://添加介绍配图
                openImagePicker(requestCompanyPic);
                break;
            case R.id.iv_add_welfarePicture://添加福利配图
                openImagePicker(requestWelfarePic);
                break;
            default:
                break;
        }
    }

    /**
     * 判断输入框
     */
    private boolean checkInput() {
        // TextUtils.isEmpty is true for null or zero-length text, so text made only of spaces
        // passes the check.
        if (TextUtils.isEmpty(introduceEdit.getText())) {
            ToastUtil.showShort("请填写公司简介");
            return false;
        }
        if (TextUtils.isEmpty(welfareEdit.getText())) {
            ToastUtil.showShort("请填写员工福利");
            return false;
        }
        return true;
    }

    //上传公司相册
    private void uploadCompanyPics() {
        // The label "companyPic" is the same source string that onUrlsWithSource checks to
        // continue the chain after these images.
        EventBus.getDefault().post(new TripleHolder(3, 15, "companyPic"));
        uploadImages(companyPicList);
    }

    //上传福利相册
    private void uploadWelfarePics() {
        // The label "welfarePic" is the source string that onUrlsWithSource checks before it saves
        // or returns.
        EventBus.getDefault().post(new TripleHolder(3, 16, "welfarePic"));
        uploadImages(welfarePicList);
    }

    /**
     * 打开相册
     *
     * @param requestCode 请求码
     */
    private void openImagePicker(int requestCode) {
        // Multi-select without cropping. The chosen items come back in onActivityResult with
        // ImagePicker.RESULT_CODE_ITEMS, under the request code passed here.
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);

        Intent intent = new Intent(this, ImageGridActivity.class);
        RecruitCompanyActivity.this.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开选择logo/视频
     */
    private void openFilePicker() {
        // A new dialog is made on each open, with this activity as click listener, so its buttons
        // reach the onClick cases for picture, file and video.
        selectDialog = new PdfSelectDialog(this, R.style.selectorDialog, this);
        selectDialog.show();
    }

    @Override
    protected void onFileUploadDone(String downloadUrl, String prefix) {
        DialogUtils.dismissDialog(selectDialog);
        DialogUtils.dismissDialog(loadingDialog);
        // Routes by label: the logo label updates logoImage and the logo URL, "companyVideo"
        // stores the video URL, and any other label, such as "homePic", goes to the home-page
        // image. Each branch writes into hrInfoBean.
        if (prefix.equals("RecruitCompanyActivity")) {
            com.bumptech.glide.Glide.with(this).load(downloadUrl).into(logoImage);
            hrInfoBean.setLogo(downloadUrl);
        } else if (prefix.equals("companyVideo")) {
            hrInfoBean.setVideo(downloadUrl);
            companyVideoText.setText("已上传");
        } else {
            com.bumptech.glide.Glide.with(this).load(downloadUrl).into(homePageImage);
            hrInfoBean.setHomePageImg(downloadUrl);
        }
    }

    @Override
    protected void onUrlsWithSource(ArrayList<String> urls, String source) {
        // Joins the URLs with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c" and
        // an empty list gives "".
        if (source.equals("companyPic")) {//公司简介配图
            companyPicsText = "";
            for (int i = 0; i < urls.size(); i++) {
                companyPicsText += urls.get(i);
                if (i != urls.size() - 1) {
                    companyPicsText += ",";
                }
                Log.i("GD>>>", "公司配图: " + urls.get(i));
            }
            hrInfoBean.setCompanyIntruducePics(companyPicsText);

            // The company album step is done, so the chain goes on to the welfare album if it has
            // pictures. Otherwise it saves to the invite or returns the data.
            DialogUtils.dismissDialog(loadingDialog);
            if (welfarePicList.size() > 0) {
                uploadWelfarePics();//上传福利相册
            } else {
                if (getIntent().getStringExtra("inviteId") != null) {
                    updateInviteDetail();
                } else {
                    returnCompanyInfo();//公司信息返回
                }
            }
        } else if (source.equals("welfarePic")) {//福利配图
            // Same comma join as the company album, for the welfare URLs.
            welfarePicsText = "";
            for (int i = 0; i < urls.size(); i++) {
                welfarePicsText += urls.get(i);
                if (i != urls.size() - 1) {
                    welfarePicsText += ",";
                }
            }
            hrInfoBean.setWelfarePics(welfarePicsText);

            // Last upload step of the chain: save to the invite if an inviteId exists, otherwise
            // return the data to the caller.
            DialogUtils.dismissDialog(loadingDialog);
            if (getIntent().getStringExtra("inviteId") != null) {
                updateInviteDetail();
            } else {
                returnCompanyInfo();//公司信息返回
            }
        }
    }

    private void showScaleOrStagePopup(final String title) {
        // Scale and stage options come from detailBean and the choice is written to hrInfoBean, so
        // both must be loaded.
        if (detailBean == null || hrInfoBean == null) {
            return;
        }
        GeneralModel generalModel;
        List<GeneralModel> options = new ArrayList<>();
        // The title string chooses the option list. Any other title leaves options empty and the
        // popup shows no choices.
        switch (title) {//根据方法参数选择不同的控件
            case "公司规模":
                List<RecruitDetailModel.ContentBean.ScaleListBean> scaleList = detailBean.getScaleList();
                for (int i = 0; i < scaleList.size(); i++) {
                    generalModel = new GeneralModel(scaleList.get(i).getId(), scaleList.get(i).getName());
                    options.add(generalModel);
                }
                break;
            case "融资阶段":
                List<RecruitDetailModel.ContentBean.StageListBean> stageListBeans = detailBean.getStageList();
                for (int i = 0; i < stageListBeans.size(); i++) {
                    generalModel = new GeneralModel(stageListBeans.get(i).getId(), stageListBeans.get(i).getName());
                    options.add(generalModel);
                }
                break;
            default:
                break;
        }
        // Options carry the numeric id with the name. The popup hands the id back as a String,
        // which Integer.valueOf turns into the int stored on hrInfoBean, and Integer.valueOf
        // throws NumberFormatException if the id is not numeric.
        RecruitGeneralPopup recruitGeneralPopup = new RecruitGeneralPopup(this, title, options, new RecruitGeneralPopup.OnGeneralSelectListener() {
            @Override
            public void onSelected(String name, String id) {
                switch (title) {
                    case "公司规模":
                        scaleText.setText(name);
                        hrInfoBean.setScale(Integer.valueOf(id));
                        break;
                    case "融资阶段":
                        investmentText.setText(name);
                        hrInfoBean.setStage(Integer.valueOf(id));
                        break;
                    default:
                        break;
                }
            }
        });
        recruitGeneralPopup.show();
    }

    /**
     * 调用输入弹窗
     */
    private void showCompanyNamePopup() {
        if (hrInfoBean == null) {
            return;
        }
        // Pre-fills the popup with the trimmed name now shown. On confirm, both the label and
        // hrInfoBean are updated.
        companyNamePopup = new InputPopup(this, companyNameText.getText().toString().trim(), "填写公司名称");
        companyNamePopup.show();
        companyNamePopup.setOnConfirmListener(new InputPopup.OnInputConfirmListener() {
            @Override
            public void onConfirm(String companyName) {
                companyNameText.setText(companyName);
                hrInfoBean.setCompany(companyName);//公司名称
            }
        });
    }

    //弹出公司官网输入框
    private void showWebsitePopup() {
        if (hrInfoBean == null) {
            return;
        }
        // Pre-fills with the trimmed website text now shown. On confirm, the label and
        // hrInfoBean's website are updated together.
        officialNetworkPopup = new MultiLineInputDialog(this, officialNetworkText.getText().toString().trim(), "填写公司官网");
        officialNetworkPopup.show();
        officialNetworkPopup.setOnConfirmListener(new MultiLineInputDialog.OnOfferConfirmListener() {
            @Override
            public void onConfirm(String website) {
                officialNetworkText.setText(website);
                hrInfoBean.setOfficialWebsite(website);//公司官网
            }
        });
    }

    //更新邀请详情
    private void updateInviteDetail() {
        // Sends the edited company info for the invite. The invite type comes from detailBean,
        // intro and welfare from the edit fields, and the rest from hrInfoBean, which holds the edits.
        String inviteId = getIntent().getStringExtra("inviteId");
        // Keys form the JSON body. detailBean must be loaded, because inviteType is read from it.
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", inviteId);
        params.put("userId", ZrApplication.preferences.getRecordId());
        params.put("inviteType", detailBean.getInviteType());
        params.put("video", hrInfoBean.getVideo());
        params.put("logo", hrInfoBean.getLogo());
        params.put("company", hrInfoBean.getCompany());
        params.put("scale", hrInfoBean.getScale());
        params.put("industry", hrInfoBean.getIndustry());
        params.put("stage", hrInfoBean.getStage());
        params.put("officialWebSite", hrInfoBean.getOfficialWebsite());
        params.put("homePageImg", hrInfoBean.getHomePageImg());
        // Intro and welfare text are read from the edit fields at send time, so later typing is
        // included without any listener.
        params.put("companyIntruduce", introduceEdit.getText().toString());
        params.put("companyIntruducePics", hrInfoBean.getCompanyIntruducePics());
        params.put("welfare", welfareEdit.getText().toString());
        params.put("welfarePics", hrInfoBean.getWelfarePics());

        JSONObject jsonObject = new JSONObject(params);

        String url = "https://console.example/admin/api/invite/updateInviteDetail";
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success value counts as saved: the Intent from companyResult
                        // is returned and the screen closes. This path adds no videoUrl extra to
                        // that Intent.
                        if (statusModel.getSuccess() != 0) {
                            setResult(RESULT_OK, companyResult());
                            finish();
                        } else {
                            // Falls back to a generic message when the server sends an empty msg.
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
                });
    }

    /** The company as edited here (hrInfoBean and the two edit fields), handed back to the caller. */
    private Intent companyResult() {
        // The extra keys are those this screen returns to its caller. Industry, scale and stage
        // are sent as ids, while album pictures are sent as the comma-joined URL strings.
        Intent intent = new Intent();
        intent.putExtra("mCompanyName", hrInfoBean.getCompany());//公司名称
        intent.putExtra("logoUrl", hrInfoBean.getLogo());//公司logo
        intent.putExtra("mIndustryId", hrInfoBean.getIndustry());//所在行业id
        intent.putExtra("mCompanyNetWork", hrInfoBean.getOfficialWebsite());//公司官网
        intent.putExtra("mSelectCompanyScaleId", hrInfoBean.getScale());//公司规模id
        intent.putExtra("mSelectInvestmentId", hrInfoBean.getStage());//融资阶段id
        intent.putExtra("companyIntruduce", introduceEdit.getText().toString());//公司简介
        intent.putExtra("companyIntruducePics", hrInfoBean.getCompanyIntruducePics());//公司配图
        intent.putExtra("welfare", welfareEdit.getText().toString());//员工福利
        intent.putExtra("welfarePics", hrInfoBean.getWelfarePics());//福利配图
        return intent;
    }

    //公司配图和福利配图返回
    private void returnCompanyInfo() {
        Intent intent;
        if (getIntent().getStringExtra("inviteId") != null) {
            intent = new Intent();
            intent.putExtra("mCompanyName", detailBean.getCompany());//公司名称
            intent.putExtra("logoUrl", detailBean.getLogo());//公司logo
            intent.putExtra("mIndustryId", detailBean.getIndustry());//所在行业id
            intent.putExtra("mCompanyNetWork", detailBean.getOfficialWebSite());//公司官网
            intent.putExtra("mSelectCompanyScaleId", detailBean.getScale());//公司规模id
            intent.putExtra("mSelectInvestmentId", detailBean.getStage());//融资阶段id
            intent.putExtra("companyIntruducePics", detailBean.getCompanyIntruducePics());//公司配图
            intent.putExtra("welfarePics", detailBean.getWelfarePics());//福利配图
            intent.putExtra("videoUrl", detailBean.getVideo());//公司视频
        } else {
            // Without an invite the result reflects the local edits in hrInfoBean, plus the video
            // URL.
            intent = companyResult();
            intent.putExtra("videoUrl", hrInfoBean.getVideo());//公司视频
        }
        intent.putExtra("companyIntruduce", introduceEdit.getText().toString());//公司简介
        intent.putExtra("welfare", welfareEdit.getText().toString());//员工福利
        // Closing with RESULT_OK delivers the Intent to the calling activity's onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by result code because request code 100 is shared. Example: the
        // industry screen returns RESULT_OK with 100 and goes to industry, while the picker
        // returns RESULT_CODE_ITEMS with 100 and goes to the company album.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {//返回所在行业
                industryText.setText(data.getStringExtra("name"));
                // The id defaults to 0 when the industry screen sends no "id" extra.
                int industryId = (data.getIntExtra("id", 0));
                hrInfoBean.setIndustry(industryId);//所在行业id
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//回传从相册中选择的图片
            if (requestCode == requestCompanyPic && data != null) {//公司相册
                // The picker returns the selected images under "extra_result_items". They are
                // appended, so repeated picks add to the album rather than replace it.
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                companyPicList.addAll(list);
                // The grid is shown and its height recomputed to fit all rows, after
                // notifyDataSetChanged has updated the item count.
                if (companyPicList != null && companyPicList.size() > 0) {
                    companyPicGrid.setVisibility(View.VISIBLE);
                    companyPicAdapter.notifyDataSetChanged();
                    adjustGridHeight(companyPicGrid);
                }
            } else if (requestCode == requestWelfarePic) {//福利相册
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Appends the new picks to the welfare album, as with the company album.
                welfarePicList.addAll(list);

                Log.i("GD>>>", "list: " + list.size());
                if (welfarePicList != null && welfarePicList.size() > 0) {
                    companyWelfareGrid.setVisibility(View.VISIBLE);
                    welfarePicAdapter.notifyDataSetChanged();
                    adjustGridHeight(companyWelfareGrid);
                }
            } else if (requestCode == requestLogo) {//公司logo
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                com.bumptech.glide.Glide.with(this).load(list.get(0).path).into(logoImage);
            }
        }
    }

    /**
     * Sizes the grid to show every row without its own scrolling. It measures the first cell, so
     * the adapter must hold at least one item, which both callers ensure.
     */
    private void adjustGridHeight(GridView gridView) {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        View itemView = gridView.getAdapter().getView(0, null, gridView);
        //测量子项的宽高
        itemView.measure(0, 0);
        params.height = params.width;
        int rowCount = 0;
        // Row count is count divided by 4, rounded up, which assumes four columns. Example: 6
        // items give 6/4 = 1, plus 1 for the remainder, so 2 rows.
        rowCount = gridView.getAdapter().getCount() / 4;
        if (gridView.getAdapter().getCount() % 4 != 0) {
            rowCount += 1;
        }
        // Height is rows times (cell height + vertical spacing). Example: 2 rows of 200px cells
        // with 10px spacing give 420px.
        params.height = itemView.getMeasuredHeight() * rowCount + gridView.getVerticalSpacing() * rowCount;

        gridView.setLayoutParams(params);
    }

    //获取数据
    private void loadInviteDetail() {
        // Without an inviteId the request asks for id "0", so the path always has a segment and a
        // new form still gets its option lists.
        String inviteId = getIntent().getStringExtra("inviteId");
        // Each load shows its own loading dialog and closes it in both the success and error
        // callbacks.
        Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://console.example/admin/api/invite/inviteDetail/" + (inviteId == null ? "0" : inviteId))
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only success == 1 counts here. Any other value shows the server message
                        // and leaves detailBean null, so the guarded popups stay inert.
                        if (statusModel.getSuccess() == 1) {
                            // The full body is parsed again with fastjson into the typed model;
                            // the status check above only read the status part.
                            RecruitDetailModel recruitDetailModel = com.alibaba.fastjson.JSON.parseObject(response.body(), RecruitDetailModel.class);
                            detailBean = recruitDetailModel.getContent();
                            fillInviteDetail(detailBean);
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RecruitCompanyActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    private void loadHrInfo() {
        Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The HR info is fetched by the record id from preferences, the same id sent as userId
        // when saving.
        OkGo.<String>get("https://console.example/admin/api/invite/getHrInfo/" + ZrApplication.preferences.getRecordId())
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            HrInfoModel hrInfoModel = com.alibaba.fastjson.JSON.parseObject(response.body(), HrInfoModel.class);
                            // From here hrInfoBean is non-null, and the confirm button and popups
                            // start to work.
                            hrInfoBean = hrInfoModel.getContent();
                            fillHrInfo(hrInfoBean);
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RecruitCompanyActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * Turns the stored ids into display names by scanning the option lists carried in the HR info.
     * A field with no matching id, or an empty name, keeps its layout default.
     */
    private void fillHrInfo(HrInfoModel.ContentBean content) {
        setTextIfNotEmpty(companyNameText, content.getCompany());//公司名称
        if (!TextUtils.isEmpty(content.getLogo())) {
            com.bumptech.glide.Glide.with(this).load(content.getLogo()).into(logoImage);
        }
        if (!TextUtils.isEmpty(content.getHomePageImg())) {
            com.bumptech.glide.Glide.with(this).load(content.getHomePageImg()).into(homePageImage);
        }
        // Industries are two levels deep, so every child of every group is checked against the
        // stored industry id.
        for (int k = 0; k < content.getIndustiesList().size(); k++) {
            List<HrInfoModel.ContentBean.IndustiesListBean.ChildSysdataBean> sysdataBeans = content.getIndustiesList().get(k).getChildSysdata();
            for (int l = 0; l < sysdataBeans.size(); l++) {
                HrInfoModel.ContentBean.IndustiesListBean.ChildSysdataBean sysdataBean = sysdataBeans.get(l);
                if (content.getIndustry() == sysdataBean.getId()) {
                    setTextIfNotEmpty(industryText, sysdataBean.getName());//所属行业
                }
            }
        }
        for (int i = 0; i < content.getScaleList().size(); i++) {
            HrInfoModel.ContentBean.ScaleListBean listBean = content.getScaleList().get(i);
            if (listBean.getId() == content.getScale()) {
                setTextIfNotEmpty(scaleText, listBean.getName());//公司规模
            }
        }
        for (int i = 0; i < content.getStageList().size(); i++) {
            HrInfoModel.ContentBean.StageListBean listBean = content.getStageList().get(i);
            if (listBean.getId() == content.getStage()) {
                setTextIfNotEmpty(investmentText, listBean.getName());//融资阶段
            }
        }
        setTextIfNotEmpty(officialNetworkText, content.getOfficialWebsite());//公司官网
        // Intro and welfare text come from detailBean, so they are filled here only if the invite
        // detail arrived first. fillInviteDetail sets the same fields for the other order.
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getCompanyIntruduce())) {
            introduceEdit.setText(detailBean.getCompanyIntruduce());//公司简介
        }
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getWelfare())) {
            welfareEdit.setText(detailBean.getWelfare());//员工福利
        }
        // Only the label changes; the video URL itself stays on hrInfoBean for the save or the
        // result.
        if (!TextUtils.isEmpty(content.getVideo())) {
            companyVideoText.setText("已上传");///公司视频
        }
    }

    /**
     * Called with whatever the parse returned, so each field checks content for null first.
     * Non-empty server text overwrites the intro and welfare fields.
     */
    private void fillInviteDetail(RecruitDetailModel.ContentBean content) {
        if (content != null && !TextUtils.isEmpty(content.getCompanyIntruduce())) {
            introduceEdit.setText(content.getCompanyIntruduce());//公司简介
        }
        if (content != null && !TextUtils.isEmpty(content.getWelfare())) {
            welfareEdit.setText(content.getWelfare());//员工福利
        }
        if (content != null && !TextUtils.isEmpty(content.getVideo())) {
            companyVideoText.setText("已上传");///公司视频
        }
    }
}
