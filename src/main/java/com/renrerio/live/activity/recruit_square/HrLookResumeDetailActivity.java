package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.adapter.ResumeIntentionAdapter;
import com.renrerio.live.adapter.ResumeProjectAdapter;
import com.renrerio.live.adapter.ResumeWorkExperienceAdapter;
import com.renrerio.live.adapter.WorkExperienceAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.HrLookStudentResumeDetailModel;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.imageview.DragImageView;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.security.MessageDigest;
import java.util.Calendar;

/**
 * Shows one candidate's resume to a recruiter. The recordId and positionType come from the
 * launching intent, and the recruiter can start a chat once their company is verified.
 */
public class HrLookResumeDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView collectIcon;

    private RoundAngleImageView headImage;

    private ImageView sexIcon;

    private TextView nameText;

    private TextView resumeEnclosureText;

    private TextView positionText;

    private TextView workYearsText;

    private TextView educationText;

    private TextView ageText;

    private TextView statusText;

    private TextView describeText;

    private LinearLayout atOnceContactLayout;

    private RecyclerView intentionRecycler;

    private RecyclerView workExperienceRecycler;

    private RecyclerView projectExperienceRecycler;

    private RecyclerView educationRecycler;

    private HrLookStudentResumeDetailModel.ContentBean resumeContent;
    private int positionType;
    private String recordId;
    private DragImageView dragVideoImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_look_resume);
        // Views must be bound before the request starts, because the success callback fills them
        // in.
        initView();
        loadResumeDetail();
    }

    /**
     * Binds the title bar and resume views and prepares the four lists; no resume data is read
     * here.
     */
    private void initView() {
        titleTextView.setText("简历详情");
        // The title bar's right-hand icons are reused here as collect and share buttons. Both
        // start hidden, though their click handlers are still attached.
        collectIcon = (ImageView) findViewById(R.id.iv_add_friends);
        collectIcon.setImageResource(R.drawable.collect_resmue_bg_selector);
        collectIcon.setVisibility(View.GONE);

        // The icon's layout params must support margins or this cast throws ClassCastException;
        // 15dp is converted to pixels for the device density.
        ViewGroup.MarginLayoutParams collectIconLayoutParams = (ViewGroup.MarginLayoutParams) collectIcon.getLayoutParams();
        collectIconLayoutParams.rightMargin = DensityUtils.dp2px(15.0f);

        collectIcon.setOnClickListener(this);

        ImageView shareIcon = (ImageView) findViewById(R.id.iv_delete);
        shareIcon.setImageResource(R.drawable.zp_share);
        shareIcon.setVisibility(View.GONE);

        shareIcon.setOnClickListener(this);

        headImage = (RoundAngleImageView) findViewById(R.id.iv_head);
        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        nameText = (TextView) findViewById(R.id.tv_name);
        resumeEnclosureText = (TextView) findViewById(R.id.tv_resume_enclosure);
        positionText = (TextView) findViewById(R.id.tv_position);
        workYearsText = (TextView) findViewById(R.id.tv_work_years);
        educationText = (TextView) findViewById(R.id.tv_education);
        ageText = (TextView) findViewById(R.id.tv_age);
        statusText = (TextView) findViewById(R.id.tv_status);
        describeText = (TextView) findViewById(R.id.tv_describe);
        atOnceContactLayout = (LinearLayout) findViewById(R.id.ll_at_once_contact);
        resumeEnclosureText.setOnClickListener(this);
        atOnceContactLayout.setOnClickListener(this);

        intentionRecycler = (RecyclerView) findViewById(R.id.position_intent_recycleView);
        workExperienceRecycler = (RecyclerView) findViewById(R.id.work_experience_recycleView);
        projectExperienceRecycler = (RecyclerView) findViewById(R.id.project_experience_recycleView);
        educationRecycler = (RecyclerView) findViewById(R.id.education_recycleView);

        // With nested scrolling off, each list passes scroll gestures to its scrolling parent
        // instead of scrolling on its own.
        intentionRecycler.setNestedScrollingEnabled(false);
        workExperienceRecycler.setNestedScrollingEnabled(false);
        projectExperienceRecycler.setNestedScrollingEnabled(false);
        educationRecycler.setNestedScrollingEnabled(false);

        intentionRecycler.setLayoutManager(new LinearLayoutManager(this));
        workExperienceRecycler.setLayoutManager(new LinearLayoutManager(this));
        projectExperienceRecycler.setLayoutManager(new LinearLayoutManager(this));
        educationRecycler.setLayoutManager(new LinearLayoutManager(this));

        dragVideoImage = (DragImageView) findViewById(R.id.student_detail);
    }

    /**
     * Fetches the resume detail. positionType falls back to 0 when the extra is missing, and a
     * missing recordId puts "null" into the path.
     */
    private void loadResumeDetail() {

        recordId = getIntent().getStringExtra("recordId");
        positionType = getIntent().getIntExtra("positionType", 0);
        final Dialog dailog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // Tagged with this activity so the pending request can be cancelled by tag.
        OkGo.<String>get("https://console.live-service.example/admin/api/invite/getInterviewDetail/" + recordId + "/" + positionType)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        Log.i("GD>>>","获取简历详情response.body(): " + response.body());
                        // Only success == 1 counts as a loaded resume; any other value shows the
                        // server's message and leaves the views unfilled.
                        if (statusModel.getSuccess() == 1) {
                            HrLookStudentResumeDetailModel model = new Gson().fromJson(response.body(), HrLookStudentResumeDetailModel.class);
                            resumeContent = model.getContent();
                            showResumeDetail();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        // The loading dialog is dismissed after both branches here, and also in
                        // onError.
                        DialogUtils.dismissDialog(dailog);
                    }

                    @Override
                    public void onError(Response<String> response) {

                        // The toast reads as the HTTP status code followed by "onError", e.g.
                        // "500onError".
                        Toast.makeText(HrLookResumeDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dailog);
                    }
                });
    }

    /**
     * Fills the views from resumeContent, so call it only after a successful detail request has
     * set that field.
     */
    private void showResumeDetail() {

        Glide.with(this)
                .load(resumeContent.getHeadUrl())
                .into(headImage);


        // Any value other than exactly "男" gets the girl icon.
        if(resumeContent.getSex().equals("男")){

            sexIcon.setImageResource(R.drawable.sex_boy);

        }else {

            sexIcon.setImageResource(R.drawable.sex_girl);

        }


        setTextIfNotEmpty(nameText, resumeContent.getNickName());
        setTextIfNotEmpty(positionText, resumeContent.getPositionName());


        // "应届生" is shown as it is; anything else is taken as a number of years, so "3" shows as
        // "3年".
        if(resumeContent.getWorkYears().equals("应届生")){

            setTextIfNotEmpty(workYearsText, resumeContent.getWorkYears());
        }else {
            setTextIfNotEmpty(workYearsText, resumeContent.getWorkYears()+"年");
        }

        setTextIfNotEmpty(educationText, resumeContent.getDegree());

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        String birthday = resumeContent.getBirthday();
        // Birthday must be a bare year string, or Integer.valueOf throws NumberFormatException.
        // Age is the difference in calendar years, so a birth year 25 below the current one shows
        // 25岁 whatever the month.
        int age =year-Integer.valueOf(birthday);
        setTextIfNotEmpty(ageText,  age+"岁");

        setTextIfNotEmpty(this.statusText, resumeContent.getWorkState());
        setTextIfNotEmpty(describeText, resumeContent.getBright());

        ResumeIntentionAdapter intentionAdapter = new ResumeIntentionAdapter(resumeContent.getIntentionList());
        WorkExperienceAdapter workExperienceAdapter = new WorkExperienceAdapter(resumeContent.getWorkExperience());
        ResumeProjectAdapter projectAdapter = new ResumeProjectAdapter(resumeContent.getProjectExperience());
        ResumeWorkExperienceAdapter educationAdapter = new ResumeWorkExperienceAdapter(resumeContent.getEducationExperience());

        intentionRecycler.setAdapter(intentionAdapter);
        workExperienceRecycler.setAdapter(workExperienceAdapter);
        projectExperienceRecycler.setAdapter(projectAdapter);
        educationRecycler.setAdapter(educationAdapter);


        // The draggable preview is shown only when a video URL is present.
        if(TextUtils.isEmpty(resumeContent.getVideo())){
            dragVideoImage.setVisibility(View.GONE);

        }else {
            dragVideoImage.setVisibility(View.VISIBLE);
            //加载图片
            loadVideoFrame(this, resumeContent.getHeadUrl(), dragVideoImage, 1L);
            // Opens the video resume with the same recordId and positionType used for this detail
            // request.
            dragVideoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HrLookResumeDetailActivity.this,VideoResumeActivity.class);
                    intent.putExtra("recordId",recordId);
                    intent.putExtra("positionType",positionType);
                    startActivity(intent);
                }
            });
        }



    }

    /**
     * Loads url into view with a transformation whose bitmap step returns its input unchanged.
     * frameTimeMicros is passed straight to RequestOptions.frameOf; the caller in this class passes 1.
     */
    public static void loadVideoFrame(final Context context, String url, ImageView view, long frameTimeMicros) {
        RequestOptions options = RequestOptions.frameOf(frameTimeMicros);
        options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        // The key written to the digest is the package name plus "RotateTransform", the same on
        // every call. An encoding failure is only printed, leaving that key out of the digest.
        options.transform(new BitmapTransformation() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {

                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }

            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

                return toTransform;
            }
        });
        Glide.with(context).load(url).apply(options).into(view);
    }


    /**
     * Collect only toggles the icon's selected state locally, and share only shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add_friends:
                collectIcon.setSelected(!collectIcon.isSelected());
                break;
            case R.id.iv_delete:
                ToastUtil.showShort("分享");
                break;
            case R.id.ll_at_once_contact:
                contactCandidate();
                break;
        }
    }

    /**
     * Checks the recruiter's company verification status before opening a chat with the candidate.
     */
    private void contactCandidate() {


        OkGo.<String>get("https://console.live-service.example/admin/api/authentication/authenticationStatus")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());

                        if (statusModel.getSuccess() == 1) {
                            JpushModel model = new Gson().fromJson(response.body(), JpushModel.class);
                            Intent intent;
                            // content must be a numeric string, or Integer.valueOf throws. -1
                            // opens CreateRecruitActivity, 0 means under review, 1 opens the chat,
                            // and 2 shows the failure result with code 2. Other values do nothing.
                            switch (Integer.valueOf(model.getContent())) {
                                case -1:
                                    intent = new Intent(appContext, CreateRecruitActivity.class);
                                    startActivity(intent);
                                    break;
                                case 0://审核企业
                                    ToastUtil.showShort("请先通过企业认证");
                                    intent = new Intent(appContext, EnterpriseAuthenticationIngActivity.class);
                                    startActivity(intent);
                                    break;
                                case 1://通过处理
                                   // This branch reads resumeContent, which is set only after the
                                   // detail request has succeeded.
                                   if (resumeContent == null) {
                                       break;
                                   }
                                   intent =  new Intent(HrLookResumeDetailActivity.this, ImMsgActivity.class);
                                   intent.putExtra("account",resumeContent.getYunXinId());
                                   intent.putExtra("headUrl", resumeContent.getHeadUrl());
                                   intent.putExtra("nickName", resumeContent.getNickName());
                                   intent.putExtra("userId", resumeContent.getUserId());
                                   startActivity(intent);
                                    break;
                                case 2://企业审核失败
                                    ToastUtil.showShort("请先通过企业认证");
                                    intent = new Intent(appContext, EnterpriseAuthenticationResultActivity.class);
                                    intent.putExtra("result", model.getExtendParameters().getResult());
                                    intent.putExtra("code", 2);
                                    startActivity(intent);
                                    break;
                                default:
                                    break;

                            }
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Any failure shows a generic server-error toast and nothing is retried.
                        super.onError(response);
                        ToastUtil.showShort("服务器异常");
                    }
                });

    }

}
