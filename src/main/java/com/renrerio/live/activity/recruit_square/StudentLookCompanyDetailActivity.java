/*
 * Shows a company's profile to a student. It reads the record id, user id and flag from the
 * launching intent, builds four tab fragments that all receive one shared argument bundle, then
 * fetches the company detail over HTTP and fills the header views. The flag decides which endpoint
 * receives the id. A successful status stores the parsed content in companyDetail, and
 * showCompanyDetail renders it. initView must run before loadCompanyDetail because the request URL
 * uses recordId and sourceFlag, which initView sets. When the company has a video, tapping the
 * cover opens StudentLookCompanyVideo1Activity with the company fields passed as extras.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.fragment.company.CompanyInfoFragment;
import com.renrerio.live.fragment.company.CompanyPositionFragment;
import com.renrerio.live.fragment.company.detail.CompanyCommentFragment;
import com.renrerio.live.fragment.my_info.MyDynamicFragment;
import com.renrerio.live.model.CompanyDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.ZoomInScrollView;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.imageview.RoundAngleImageView;
import com.renrerio.live.widget.tabbar.TabPageIndicator;
import com.renrerio.live.widget.viewpager.MyViewPager;

public class StudentLookCompanyDetailActivity extends BaseActivity implements ZoomInScrollView.OnScrollListener {
    TabPageIndicator tabIndicator;
    MyViewPager viewPager;
    /**
     * Top offset of the tab indicator in pixels, refreshed on every global layout pass.
     */
    private int tabTop;
    ImageView coverImage;
    TextView companyNameView;
    TextView followersView;
    TextView fansView;
    TextView collectView;
    TextView scaleView;
    TextView industryView;
    RoundAngleImageView logoImage;
    private String recordId;
    /**
     * A value of 1 selects the getCompanyDetailByRecordId endpoint; any other value, including the
     * default 0, selects getCompanyDetail.
     */
    private int sourceFlag;
    /**
     * Stays null until a request succeeds; showCompanyDetail and the cover click listener read it,
     * so they only run after onSuccess.
     */
    private CompanyDetailModel.ContentBean companyDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        initView();
        // Called after initView so the request can use the recordId and sourceFlag read there.
        loadCompanyDetail();
    }



    private void initView() {
        recordId = getIntent().getStringExtra("recordId");
        // userId falls back to 0 when the intent has no such extra; it is only forwarded to the
        // fragments.
        int userId = getIntent().getIntExtra("userId", 0);
        sourceFlag = getIntent().getIntExtra("flag", 0);

        titleTextView.setText("公司详情");

        coverImage = findViewById(R.id.iv_convertPick);
        companyNameView = findViewById(R.id.tv_company);
        followersView = findViewById(R.id.tv_followers_num);
        fansView = findViewById(R.id.tv_fans_num);
        collectView = findViewById(R.id.tv_collect_num);
        scaleView = findViewById(R.id.tv_scale);
        industryView = findViewById(R.id.tv_industry);
        logoImage = findViewById(R.id.iv_logo);
        tabIndicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);

        tabIndicator = findViewById(R.id.indicator);
        // getTop returns 0 before the first layout, so the value is captured on each layout pass;
        // the listener is never removed and keeps firing for the activity's lifetime.
        tabIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabTop = tabIndicator.getTop();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        viewPager.setNoScroll(true);
        // getDimension returns pixels as a float, so the padding is truncated by the int cast, for
        // example 34.5 becomes 34.
        tabIndicator.setTabPadding((int) getResources().getDimension(R.dimen.dp_23));
        tabIndicator.setTextSize(getResources().getDimension(R.dimen.text_size_13));

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        CompanyPositionFragment companyPositionFragment = new CompanyPositionFragment();
        CompanyInfoFragment companyInfoFragment = new CompanyInfoFragment();
        MyDynamicFragment dynamicFragment = new MyDynamicFragment();
        CompanyCommentFragment companyCommentFragment = new CompanyCommentFragment();

        // One Bundle instance is given to all four fragments, so each sees the same recordId,
        // userId and flag.
        Bundle bundle = new Bundle();
        bundle.putString("recordId", recordId);
        bundle.putInt("userId", userId);
        bundle.putInt("flag", sourceFlag);

        companyPositionFragment.setArguments(bundle);
        companyInfoFragment.setArguments(bundle);
        dynamicFragment.setArguments(bundle);
        companyCommentFragment.setArguments(bundle);

        // The order of addTab calls fixes the page indices: 0 positions, 1 company info, 2
        // dynamics, 3 comments.
        adapter.addTab(companyPositionFragment, "招聘职位");
        adapter.addTab(companyInfoFragment, "公司信息");
        adapter.addTab(dynamicFragment, "动态信息");
        adapter.addTab(companyCommentFragment, "评论");

        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        // A limit of 4 pages on each side exceeds the largest distance between any two of the four
        // tabs (3), so once created no fragment is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(4);
    }

    private void loadCompanyDetail() {
        // The dialog is shown before the request and dismissed in both callbacks, on success and
        // on error.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(StudentLookCompanyDetailActivity.this, getString(R.string.loading));

        String url = "https://console.demo-host.example/admin/api/inviteUser/getCompanyDetail/" + recordId;
        // For example, with flag 1 and recordId "42", the id is appended to the
        // getCompanyDetailByRecordId path instead of getCompanyDetail.
        if (sourceFlag == 1) {
            url = "https://console.demo-host.example/admin/api/inviteUser/getCompanyDetailByRecordId/" + recordId;
        }

        // The request is tagged with this activity, so it can be cancelled by that tag. The
        // session token goes in the Authentication header.
        OkGo.<String>get(url).tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // The status object is parsed first; the full body is mapped to CompanyDetailModel
                // only when success equals 1, otherwise the server message is toasted.
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    CompanyDetailModel model = com.alibaba.fastjson.JSON.parseObject(response.body(), CompanyDetailModel.class);
                    companyDetail = model.getContent();
                    showCompanyDetail();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                // Placed after both branches so the dialog closes whether the server reported
                // success or failure.
                DialogUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                // Transport or HTTP errors show the response code followed by "onError", for
                // example "500onError".
                Toast.makeText(StudentLookCompanyDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    private void showCompanyDetail() {
        setTextIfNotEmpty(companyNameView, companyDetail.getCompany());
        // Counts are concatenated with their label, so a focus count of 12 becomes "12关注".
        setTextIfNotEmpty(followersView, companyDetail.getFocusCount() + "关注");
        setTextIfNotEmpty(fansView, companyDetail.getFansCount() + "粉丝");
        setTextIfNotEmpty(collectView, companyDetail.getFavoriteCount() + "收藏");
        setTextIfNotEmpty(scaleView, companyDetail.getScaleText());
        setTextIfNotEmpty(industryView, companyDetail.getIndustryText());
        // Glide loads the logo and cover image asynchronously into their views.
        Glide.with(this).load(companyDetail.getLogo()).into(logoImage);
        Glide.with(this).load(companyDetail.getHomePageImg()).into(coverImage);
        // The selected state marks the cover as playable; the click listener is attached only when
        // a video URL exists.
        if (!TextUtils.isEmpty(companyDetail.getVideo())) {
            coverImage.setSelected(true);
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-checks the video field when tapped, since the listener reads
                    // companyDetail at click time rather than at attach time.
                    if (!TextUtils.isEmpty(companyDetail.getVideo())) {
                        Intent intent = new Intent(StudentLookCompanyDetailActivity.this, StudentLookCompanyVideo1Activity.class);

                        intent.putExtra("video", companyDetail.getVideo());
                        intent.putExtra("logo", companyDetail.getLogo());
                        intent.putExtra("company", companyDetail.getCompany());
                        intent.putExtra("scale", companyDetail.getScaleText());
                        intent.putExtra("industry", companyDetail.getIndustryText());
                        // City and area text are joined with no separator, for example "上海" + "浦东"
                        // gives "上海浦东".
                        intent.putExtra("address", companyDetail.getCityText() + companyDetail.getAreaText());

                        startActivity(intent);
                    }
                }
            });
        } else {
            coverImage.setSelected(false);
        }
    }


    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
