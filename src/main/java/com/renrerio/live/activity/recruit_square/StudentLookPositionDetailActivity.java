/*
 * Shows one recruitment position to a student. onCreate binds the views and requests the position
 * by the recordId extra, and a successful response is parsed into contentBean and rendered by
 * showPositionDetail. contentBean stays null until that response arrives, so every click handler
 * that reads it checks for null first and otherwise does nothing. Clicks can open the company,
 * map, chat or info screens, share the position, expand the description, or toggle the favorite,
 * which flips contentBean's favorite flag and sends the new value to the server. Contacting HR
 * first branches on MainActivity.eventFlag and may call checkResumeIsFull, whose reply chooses
 * between the chat and the resume form.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.richeng.MapActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.RecruitPositionDetailModel;
import com.renrerio.live.model.ResumeIsFullModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.ShareLinkPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

/**
 * 学生查看岗位界面
 */

public class StudentLookPositionDetailActivity extends BaseActivity implements View.OnClickListener {

    private RoundAngleImageView logoView;
    private TextView positionView;
    private TextView recruitNumberView;
    private TextView salaryView;
    private TextView addressView;
    private TextView educationView;
    private TextView experienceView;
    private TextView detailView;
    private TextView lookAllView;
    private FlowLayout skillLayout;
    private TextView companyView;
    private TextView companyAddressView;
    private FlowLayout companyLayout;
    private TextView offerRewardView;
    private TextView positionNameView;
    private TextView positionNumView;
    private RoundAngleImageView mapView;
    private TextView workAddressView;

    private ImageView favoriteView;
    private TextView detailAddressView;
    private TextView jumpAddressView;
    /**
     * Position id taken from the launching Intent and appended to the detail request path.
     */
    private String recordId;
    /**
     * Content of the last successful detail response; it is null before that and is read by
     * showPositionDetail, the click handlers and the favorite request.
     */
    private RecruitPositionDetailModel.ContentBean contentBean;
    private TextView deliveryView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_look_position_detail);
        recordId = getIntent().getStringExtra("recordId");

        // initView must run before loadPositionDetail so that the response callback finds every
        // view already looked up.
        initView();
        loadPositionDetail();
    }

    private void initView() {
        titleTextView.setText("招聘详情");

        // The header's add-friends icon is reused as the favorite toggle; its selector drawable
        // shows the favorite state through setSelected.
        favoriteView = (ImageView) findViewById(R.id.iv_add_friends);
        favoriteView.setImageResource(R.drawable.collect_resmue_bg_selector);
        favoriteView.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) favoriteView.getLayoutParams()).rightMargin = DensityUtils.dp2px(15);
        favoriteView.setOnClickListener(this);

        // The header's delete icon is reused as the share button, so onClick handles sharing under
        // R.id.iv_delete.
        ImageView shareView = (ImageView) findViewById(R.id.iv_delete);
        shareView.setImageResource(R.drawable.zp_share);
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(this);

        positionView = (TextView) findViewById(R.id.tv_position);
        recruitNumberView = (TextView) findViewById(R.id.tv_recruit_number);
        salaryView = (TextView) findViewById(R.id.tv_salary);
        addressView = (TextView) findViewById(R.id.tv_recruit_address);
        educationView = (TextView) findViewById(R.id.tv_education);

        experienceView = (TextView) findViewById(R.id.tv_work_experience);
        detailView = (TextView) findViewById(R.id.tv_position_detail);
        lookAllView = (TextView) findViewById(R.id.tv_look_all);
        skillLayout = (FlowLayout) findViewById(R.id.flowLayout_skill);
        logoView = (RoundAngleImageView) findViewById(R.id.roundImageView);
        companyView = (TextView) findViewById(R.id.tv_company);
        companyAddressView = (TextView) findViewById(R.id.tv_company_address);

        companyLayout = (FlowLayout) findViewById(R.id.flowLayout_company);
        offerRewardView = (TextView) findViewById(R.id.tv_offer_reward);
        positionNameView = (TextView) findViewById(R.id.tv_position_name);
        positionNumView = (TextView) findViewById(R.id.tv_position_num);
        mapView = (RoundAngleImageView) findViewById(R.id.iv_map);
        findViewById(R.id.ll_company_detail).setOnClickListener(this);

        //工作地址
        workAddressView = (TextView) findViewById(R.id.tv_address);
        detailAddressView = (TextView) findViewById(R.id.tv_address_detail);
        jumpAddressView = (TextView) findViewById(R.id.tv_jump_address_detail);
        jumpAddressView.setOnClickListener(this);

        lookAllView.setOnClickListener(this);
        findViewById(R.id.ll_at_once_contact).setOnClickListener(this);
        deliveryView = (TextView) findViewById(R.id.tv_delivery);
        findViewById(R.id.tv_delivery).setOnClickListener(this);
        findViewById(R.id.tv_contact_hr).setOnClickListener(this);
    }

    private void loadPositionDetail() {
        // The loading dialog is made non-cancelable, so the screen stays blocked until one of the
        // two callbacks dismisses it.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        // The session token goes in the Authentication header, and tag(this) labels the request
        // with this activity.
        OkGo.<String>get("https://console.recruit.example/admin/api/invite/invitePositionDetail/" + recordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only a success value of 1 counts; any other value shows the server's
                        // message and leaves contentBean as it was.
                        if (statusModel.getSuccess() == 1) {
                            RecruitPositionDetailModel positionDetailModel = new Gson().fromJson(response.body(), RecruitPositionDetailModel.class);
                            contentBean = positionDetailModel.getContent();
                            showPositionDetail();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        // The dialog is dismissed after either branch, and onError dismisses it
                        // too, so no reply leaves it open.
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast shows the HTTP code followed by "onError", for example
                        // "500onError".
                        Toast.makeText(StudentLookPositionDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Called only from the detail callback after contentBean is set; each call appends tags to the
     * two flow layouts without clearing them first.
     */
    private void showPositionDetail() {

        setTextIfNotEmpty(positionView, contentBean.getName());
        // The salary is shown as a range: a min text of "5k" and a max text of "8k" give "5k -
        // 8k".
        setTextIfNotEmpty(salaryView, contentBean.getSalaryMinText() + " - " + contentBean.getSalaryMaxText());
        // When the min text is "面议", that word alone replaces the range set just above.
        if (contentBean.getSalaryMinText().equals("面议")) {
            setTextIfNotEmpty(salaryView, "面议");
        }
        setTextIfNotEmpty(addressView, contentBean.getWorkCityName() + " " + contentBean.getWorkAreaName());

        setTextIfNotEmpty(detailView, contentBean.getDetail());
        // The headcount gets a 人 suffix and the reward gets a trailing ¥, so 3 and 500 become "3人"
        // and "500¥".
        setTextIfNotEmpty(recruitNumberView, contentBean.getNumber() + "人");
        setTextIfNotEmpty(workAddressView, contentBean.getWorkAddress());
        setTextIfNotEmpty(educationView, contentBean.getDegreeText());
        setTextIfNotEmpty(offerRewardView, contentBean.getOfferMoney() + "¥");

        // years holds an id; the loop shows the name of the yeasList entry with that id. If no
        // entry matches, the view keeps its layout text, and if several match, the last one wins.
        for (int i = 0; i < contentBean.getYeasList().size(); i++) {
            if (contentBean.getYeasList().get(i).getId() == contentBean.getYears()) {
                setTextIfNotEmpty(experienceView, contentBean.getYeasList().get(i).getName());
            }
        }
        Glide.with(this).load(contentBean.getLogo()).into(logoView);

        // Skills arrive comma-separated, so "Java,Android" gives two tags. split returns at least
        // one element, so the length check always passes and an empty string gives one empty tag.
        String skills = contentBean.getSkillsText();
        String[] splits = skills.split(",");
        if (splits.length > 0) {
            for (int i = 0; i < splits.length; i++) {
                addTag(splits[i], R.drawable.skill_tag_bg_selector, skillLayout);
            }
        }

        setTextIfNotEmpty(companyView, contentBean.getCompany());
        // The company address joins city and area with no space, unlike the space used for the
        // address view above.
        setTextIfNotEmpty(companyAddressView, contentBean.getWorkCityName() + contentBean.getWorkAreaName());
        addTag(contentBean.getScaleText(), R.drawable.radius_bg_shape7, companyLayout);
        addTag(contentBean.getIndustryText(), R.drawable.radius_bg_shape7, companyLayout);

        // The favorite icon is selected exactly when isFavorite is 1.
        favoriteView.setSelected(contentBean.getIsFavorite() == 1);

        // A count of 0 shows a placeholder and hides the count; otherwise a count of 3 shows
        // "等3个职位".
        if (contentBean.getHotPositionCount() == 0) {
            positionNameView.setText("暂未发布职位");
            positionNumView.setVisibility(View.GONE);
        } else {
            setTextIfNotEmpty(positionNameView, "" + contentBean.getHotPositionName());
            setTextIfNotEmpty(positionNumView, "等" + contentBean.getHotPositionCount() + "个职位");
        }

    }

    /**
     * Builds one tag with 5dp/3dp padding and 12sp text, and appends it to the given layout.
     */
    private void addTag(String text, int bgResId, FlowLayout tagLayout) {
        TextView textView = new TextView(this);
        textView.setPadding(DensityUtils.dp2px(5), DensityUtils.dp2px(3), DensityUtils.dp2px(5), DensityUtils.dp2px(3));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getResources().getColor(R.color.tv_color_order_meeting_normal));
        textView.setBackgroundResource(bgResId);
        textView.setText(text);

        tagLayout.addView(textView);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_look_all:
                // The label text is the toggle state: "查看全部" means collapsed. Expanding adds 20dp
                // to the detail view's height and collapsing removes the same amount, so each pair
                // of clicks returns it to its start height.
                if (lookAllView.getText().equals("查看全部")) {
                    lookAllView.setText("收起全部");
                    detailView.getLayoutParams().height += DensityUtils.dp2px(20);
                } else {
                    lookAllView.setText("查看全部");
                    detailView.getLayoutParams().height -= DensityUtils.dp2px(20);
                }
                break;
            case R.id.iv_delete:
                // Sharing waits for the detail to load and passes the share URL, name, logo and
                // detail text.
                if (contentBean != null) {
                    ShareLinkPopup sharePopup = new ShareLinkPopup(this);
                    sharePopup.setShareContent(
                            contentBean.getShareUrl(),
                            contentBean.getName(),
                            contentBean.getLogo(),contentBean.getDetail());
                    sharePopup.showPopup();
                }
                break;
            case R.id.ll_at_once_contact:
                // An eventFlag of -1 opens the info form, 0 first checks the resume, and any other
                // value opens a chat with the HR, using the HR ids from contentBean once it is
                // loaded.
                if (MainActivity.eventFlag == -1) {
                    startActivity(new Intent(this, WriteInfoApplicantActivity.class));
                } else if (MainActivity.eventFlag == 0) {
                    checkResumeIsFull();
                } else if (contentBean != null) {
                    intent = new Intent(this, ImMsgActivity.class);
                    intent.putExtra("account", contentBean.getYunXinId());
                    intent.putExtra("headUrl", contentBean.getHeadUrl());
                    intent.putExtra("nickName", contentBean.getUserName());
                    intent.putExtra("userId", contentBean.getHrUserId());
                    startActivity(intent);
                }
                break;
            case R.id.ll_company_detail:
                if (contentBean == null) {
                    break;
                }
                intent = new Intent(this, StudentLookCompanyDetailActivity.class);
                // The company screen receives inviteId under the key "recordId", together with the
                // HR user id.
                intent.putExtra("recordId", contentBean.getInviteId());

                intent.putExtra("userId", contentBean.getHrUserId());
                startActivity(intent);
                break;
            case R.id.tv_jump_address_detail:
                // Both coordinates must be non-empty strings; they are parsed into doubles, so
                // "31.23" becomes 31.23, and passed to the map as double extras.
                if (contentBean == null || TextUtils.isEmpty(contentBean.getLatitude()) || TextUtils.isEmpty(contentBean.getLongitude())) {
                    break;
                }
                intent = new Intent(this, MapActivity.class);

                double latitude = Double.parseDouble(contentBean.getLatitude());
                double longitude = Double.parseDouble(contentBean.getLongitude());
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivity(intent);
                break;
            case R.id.iv_add_friends:      //添加收藏
                if (contentBean == null) {
                    break;
                }
                // changeFavorite flips contentBean's flag and starts the request; the icon is
                // flipped at once, and a successful reply sets it again from the flag.
                changeFavorite();
                favoriteView.setSelected(!favoriteView.isSelected());
                break;
            default:
                break;
        }
    }

    private void changeFavorite() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(StudentLookPositionDetailActivity.this, getString(R.string.loading));
        // The flag is flipped before the URL is built, so the path carries the new state: an
        // isFavorite of 1 produces a path ending in "/0", which asks for removal.
        contentBean.setIsFavorite(contentBean.getIsFavorite() == 1 ? 0 : 1);
        OkGo.<String>get("https://console.recruit.example/admin/api/inviteUser//positionFavorite/" + contentBean.getRecordId() + "/" + contentBean.getIsFavorite())
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            // On success the icon is set again from the flipped flag, and the
                            // toast states whether the position was saved or removed.
                            favoriteView.setSelected(contentBean.getIsFavorite() == 1);
                            ToastUtil.showShort(contentBean.getIsFavorite() == 1 ? "已收藏" : "已取消收藏");
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(StudentLookPositionDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    //检查微简历是否填写完整：完整则联系HR，否则去填写
    private void checkResumeIsFull() {
        // Runs with no loading dialog. The reply is logged, checked for its status, and only then
        // parsed into ResumeIsFullModel.
        OkGo.<String>get("https://console.recruit.example/admin/api/inviteUser/getResumeIsFull")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dev>>>获取微简历是否填写完整", response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            ResumeIsFullModel model = new Gson().fromJson(response.body(), ResumeIsFullModel.class);
                            // When the flag is true, the chat opens with the same extras as the
                            // direct branch in onClick; if contentBean is still null, nothing
                            // happens.
                            if (Boolean.valueOf(model.isContent())) {      //填写了完整微简历
                                if (contentBean == null) {
                                    return;
                                }
                                Intent intent = new Intent(StudentLookPositionDetailActivity.this, ImMsgActivity.class);
                                intent.putExtra("account", contentBean.getYunXinId());
                                intent.putExtra("headUrl", contentBean.getHeadUrl());
                                intent.putExtra("nickName", contentBean.getUserName());
                                intent.putExtra("userId", contentBean.getHrUserId());
                                startActivity(intent);
                            } else {   //没有填写微简历
                                startActivity(new Intent(StudentLookPositionDetailActivity.this, WriteInfoApplicantActivity.class));
                            }
                        } else {
                            // An empty server message falls back to a generic server-error toast.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The failure toast ends with the HTTP code of the reply.
                        ToastUtil.showShort("获取学生是否填写完整微简历接口失败" + response.code());
                    }
                });
    }
}
