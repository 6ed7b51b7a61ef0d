/*
 * Shows one authorization record for a trailer and lets the user act on it. onCreate builds the
 * views and the two tabs, then loadTrailerDetail fetches the record whose id comes from the
 * "recordId" intent extra. On success it stores the result in content and calls showTrailerDetail,
 * which picks the visible labels from the authorization type and status and feeds the two tab
 * fragments. Clicks and popup choices then use content to agree, refuse with a reason, apply again
 * or call the contact. content is null until the first successful load, so every handler that
 * reads it depends on that load having finished.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.AdvertiseSimpleModel;
import com.renrerio.live.model.LiveAdvanceDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.ActionPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.tabbar.TabPageIndicator;
import com.renrerio.live.yafei.activity.AdvertiseDetailActivity;
import com.renrerio.live.yafei.fragment.AdvertiseFragment;
import com.renrerio.live.yafei.fragment.RelativeVideoFragment;

import java.util.HashMap;

import org.json.JSONObject;

public class MyAuthorizeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView coverPic; //封面图片
    private TextView authorizeAgreedText; //同意授权或者已授权
    private TextView applyRefusedText; //申请被拒绝
    private TextView notSureText; //待确定
    private TextView agreedText; //已同意
    private LinearLayout agreeOrRefuseLayout; //同意或者拒绝布局
    private TextView refuseApplyText; //拒绝申请
    private TextView agreeApplyText; //同意申请
    private TabPageIndicator tabIndicator; //指示器
    private ViewPager viewPager; //视图页
    private AdvertiseFragment inviteIntroFragment; //招聘介绍
    private RelativeVideoFragment relatedVideoFragment; //相关视频
    private LinearLayout authorizeResultLayout; //授权结果布局 已经授权或者同意申请
    private RelativeLayout bottomLayout; //底部布局
    private ActionPopup actionPopup;
    /**
     * Parsed record from the detail request. It is set only in loadTrailerDetail's success branch
     * and is then read by showTrailerDetail, onClick, the popup callbacks and submitResponse.
     */
    private LiveAdvanceDetailModel.ContentBean content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_authorize);
        initViews();
    }

    private void initViews() {
        coverPic = findViewById(R.id.iv_coverPic);
        bottomLayout = findViewById(R.id.rl_bottom_layout);
        authorizeResultLayout = findViewById(R.id.ll_authorize_result);
        authorizeAgreedText = findViewById(R.id.tv_authorize_agreed);
        applyRefusedText = findViewById(R.id.tv_apply_is_refused);
        notSureText = findViewById(R.id.tv_not_sure);
        agreedText = findViewById(R.id.tv_agreed);
        agreeOrRefuseLayout = findViewById(R.id.ll_agree_or_refuse);
        refuseApplyText = findViewById(R.id.tv_refuse_apply);
        agreeApplyText = findViewById(R.id.tv_agree_apply);
        tabIndicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);
        // getDimension returns pixels for the current density, so the dp and text dimensions reach
        // the indicator already converted; the padding is truncated to int.
        tabIndicator.setTabPadding((int) getResources().getDimension(R.dimen.dp_64));
        tabIndicator.setTextSize(getResources().getDimension(R.dimen.text_size_13));
        // The order of addTab sets the tab indices: the recruitment intro is page 0 and the
        // related videos are page 1.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        inviteIntroFragment = new AdvertiseFragment();
        relatedVideoFragment = new RelativeVideoFragment();
        tabPagerAdapter.addTab(inviteIntroFragment, "招聘介绍");
        tabPagerAdapter.addTab(relatedVideoFragment, "相关视频");
        viewPager.setAdapter(tabPagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // Both fragments already exist at this point, which showTrailerDetail needs because it
        // binds data into them when the response arrives.
        loadTrailerDetail(getIntent().getStringExtra("recordId"));
        notSureText.setOnClickListener(this); //待确定
        applyRefusedText.setOnClickListener(this); //申请被拒绝
        agreedText.setOnClickListener(this); //已同意
        refuseApplyText.setOnClickListener(this); //拒绝申请
        agreeApplyText.setOnClickListener(this); //同意申请

    }

    /**
     * 根据ID获取预告详情
     *
     * @param recordId 预告ID
     */
    private void loadTrailerDetail(String recordId) {
        // The loading dialog cannot be cancelled while the request runs, and both onSuccess and
        // onError dismiss it.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        // tag(this) groups the request under this activity so OkGo can cancel it by tag; the
        // session token goes in the "Authentication" header.
        OkGo.<String>get("https://console.app.example/admin/api/trailer/trailerDetail/" + recordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The success flag is read from the "status" element of the body; only the
                        // value 1 counts as success, and any other value shows the server's
                        // message instead.
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        Log.i("GD>>>", "获取预告详情response.body():    " + response.body());
                        if (status.getSuccess() == 1) {
                            LiveAdvanceDetailModel liveAdvanceDetailModel = JSON.parseObject(response.body(),
                                    LiveAdvanceDetailModel.class);
                            content = liveAdvanceDetailModel.getContent();
                            // The screen is refreshed only after content is assigned, because
                            // showTrailerDetail reads every field from it.
                            showTrailerDetail();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast shows the HTTP response code followed by "onError".
                        Toast.makeText(MyAuthorizeActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                });

    }


    //根据预告详情刷新界面
    private void showTrailerDetail() {
        Glide.with(this)
                .load(content.getConvertPic())
                .into(coverPic);
        // Authorized type 1 means the user's own application; any other value is treated as
        // someone authorizing the user. Each branch then switches on status 0, 1 or 2. For any
        // other status the layout keeps its inflated state. Example: type 1 with status 1 hides
        // the bottom bar and shows the result layout with "授权成功".
        if (content.getAuthorizedType() == 1) { //我的申请
            titleTextView.setText("我的授权申请");
            agreeOrRefuseLayout.setVisibility(View.GONE); //同意拒绝布局 隐藏掉
            switch (content.getAuthorizedStatus()) {
                case 0: //待确定
                    notSureText.setVisibility(View.VISIBLE);
                    break;
                case 1: //已授权
                    bottomLayout.setVisibility(View.GONE);
                    authorizeAgreedText.setText("授权成功");
                    authorizeResultLayout.setVisibility(View.VISIBLE);
                    break;
                case 2: //被拒绝
                    notSureText.setVisibility(View.GONE);
                    agreedText.setVisibility(View.GONE);
                    applyRefusedText.setText("申请被拒绝");
                    break;
            }
        } else { //授权给我
            titleTextView.setText("他人授权给我");
            switch (content.getAuthorizedStatus()) {
                case 0: //待确定
                    // For a pending incoming request the agree and refuse buttons replace the
                    // bottom bar.
                    agreeOrRefuseLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    break;
                case 1: //已同意
                    agreeOrRefuseLayout.setVisibility(View.GONE);
                    agreedText.setVisibility(View.VISIBLE);
                    authorizeResultLayout.setVisibility(View.VISIBLE);
                    authorizeAgreedText.setText("同意申请");
                    break;
                case 2: //已拒绝
                    agreeOrRefuseLayout.setVisibility(View.GONE);
                    agreedText.setVisibility(View.GONE);
                    notSureText.setVisibility(View.VISIBLE);
                    notSureText.setText("已拒绝对方申请");
                    break;
            }
        }
        //预告介绍数据源绑定
        AdvertiseSimpleModel advertiseSimpleModel = new AdvertiseSimpleModel();
        advertiseSimpleModel.setAddress(content.getAddress());
        advertiseSimpleModel.setAuthorize(true);
        advertiseSimpleModel.setCompany(content.getCompany());
        advertiseSimpleModel.setLiveDesPic(content.getLiveDesPic());
        advertiseSimpleModel.setRoomName(content.getRoomName());
        advertiseSimpleModel.setStartDate(content.getStartDate());
        advertiseSimpleModel.setSubject(content.getSubject());
        advertiseSimpleModel.setAuthorizeType(content.getAuthorizedType());
        advertiseSimpleModel.setAuthorizeUserName(content.getUserName());
        inviteIntroFragment.bindModel(advertiseSimpleModel); //传递数据源
        relatedVideoFragment.loadVideos(content.getRecordId()); //加载 记录ID  预告ID
    }

    @Override
    public void onClick(View view) {
        // Agreeing submits status 1 at once with an empty reason. Refusing first opens popup type
        // 2 to collect a reason, which is then submitted as status 2.
        switch (view.getId()) {
            case R.id.tv_agree_apply: //同意申请
                submitResponse("", 1);
                break;
            case R.id.tv_agreed: //已同意
                // The record id is passed as "roomId", and this screen finishes so Back does not
                // return to it.
                Intent intent = new Intent(this, AdvertiseDetailActivity.class);
                intent.putExtra("roomId", content.getRecordId()); //预告ID
                startActivity(intent);
                finish();
                break;
            case R.id.tv_apply_is_refused: //申请被拒绝
                // Popup type 1 shows the rejection reason that came with the record.
                if (content != null) {
                    showActionPopup(1, content.getRejectContent());
                }
                break;
            case R.id.tv_refuse_apply: //拒绝申请
                showActionPopup(2, "");
                break;
        }

    }

    /**
     * popup事件
     *
     * @param actionType   1：申请被拒绝；2：拒绝申请
     * @param contentValue 拒绝理由
     */
    private void showActionPopup(int actionType, String contentValue) {
        // The popup reports the user's choice through tag: 1 applies again, 2 submits the typed
        // refusal reason, 3 calls the contact telephone.
        actionPopup = new ActionPopup(this, new ActionPopup.ActionSelectListener() {
            @Override
            public void onActionSelected(String reason, int tag) {
                switch (tag) {
                    case 1: //申请被拒绝...再次申请
                        applyAgain(content.getRecordId());
                        break;
                    case 2: //提交拒绝理由...
                        submitResponse(reason, 2);
                        break;
                    case 3: //拨打授权给我的电话
                        Uri uri = Uri.parse("tel:" + content.getContactTelephone());
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        // Without the CALL_PHONE runtime permission the call is skipped silently
                        // and no permission request is made.
                        if (ActivityCompat.checkSelfPermission(MyAuthorizeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            //没有拨号权限时不拨打
                            return;
                        }
                        startActivity(intent);
                        break;
                }
            }
        }, actionType, contentValue);
        if (actionPopup.isShowing()) {
            actionPopup.dismiss();
        }
        actionPopup.showPopupWindow();
    }

    //提交授权响应
    private void submitResponse(String contentValue, final int status) {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The JSON body carries the record's authorizedRecordId, the chosen status (1 agree, 2
        // refuse) and the reason, which is empty when agreeing.
        HashMap<String, Object> params = new HashMap<>();
        params.put("authorizedRecordId", content.getAuthorizedRecordId());
        params.put("authorizedStatus", status);
        params.put("rejectContent", contentValue);
        OkGo.<String>post("https://console.app.example/admin/api/authorized/responseAuthorized")
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .tag(this)
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status1 = StatusParser.parseStatus("status", response.body());
                        if (status1.getSuccess() == 1) {
                            // On success the views are updated locally to match the
                            // incoming-request branches of showTrailerDetail for status 1 or 2,
                            // without reloading the record. The bottom bar that the pending state
                            // hid is shown again.
                            if (status == 1) {
                                ToastUtil.showShort("已同意");
                                agreeOrRefuseLayout.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                agreedText.setVisibility(View.VISIBLE);
                                authorizeResultLayout.setVisibility(View.VISIBLE);
                                authorizeAgreedText.setText("同意申请");
                            } else {
                                ToastUtil.showShort("已拒绝");
                                agreeOrRefuseLayout.setVisibility(View.GONE);
                                agreedText.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                notSureText.setVisibility(View.VISIBLE);
                                notSureText.setText("已拒绝对方申请");
                            }

                        } else {
                            ToastUtil.showShort(status1.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    //再次申请
    private void applyAgain(String recordId) {
        // The same non-cancellable dialog pattern as loadTrailerDetail is used, with dismissal in
        // both onSuccess and onError.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        OkGo.<String>get("https://console.app.example/admin/api/authorized/againApply/" + recordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Only the pending label is re-shown here; content keeps the old status
                        // until the record is loaded again.
                        if (status.getSuccess() == 1) { //已再次申请
                            notSureText.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(MyAuthorizeActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                });
    }
}
