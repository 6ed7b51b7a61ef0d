/*
 * Renders one recruitment invite in a fragment: company facts, a position list, either a list of
 * invited schools or a general-talk block, and a row of images. Views and both RecyclerViews are
 * set up in onActivityCreated, so bindContent must run after that with a content bean supplied by
 * the host. The position and school lists are fields shared with their adapters. bindContent
 * appends to them, while loadInviteDetail clears and refills them after an add screen returns
 * RESULT_OK. Deleting a school asks the server first and removes the row only when the reply's
 * success flag is 1.
 */
package com.renrerio.live.fragment.company.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.activity.recruit_square.RecruitPositionActivity;
import com.renrerio.live.activity.recruit_square.RecruitPreachMeetingActivity;
import com.renrerio.live.activity.recruit_square.StudentLookPositionDetailActivity;
import com.renrerio.live.adapter.PreachSchoolAdapter;
import com.renrerio.live.adapter.RecruitDetailPositionAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.yafei.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the three text buttons (add position, add school, look more) and as
 * child-click listener for position rows, which it registers on the position adapter in
 * bindContent.
 */
public class RecruitContentFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private View rootView;
    private TextView lookMoreText;
    private LinearLayout generalPreachLayout;
    private LinearLayout schoolPreachLayout;
    private TextView companyText;
    private TextView scaleText;
    private TextView stageText;
    private TextView industryText;
    private TextView startTimeText;
    private TextView addressText;
    private TextView themeText;
    private TextView addPositionText;
    private TextView addSchoolText;
    private TextView introduceText;
    private RecyclerView positionRecyclerView;
    private RecruitDetailPositionAdapter positionAdapter;
    /**
     * Same list instance the position adapter was built with, so changes here show up after a
     * notify call on that adapter.
     */
    private List<RecruitDetailModel.ContentBean.InvitePositionsBean> positionList = new ArrayList<>();
    private RecyclerView schoolRecyclerView;
    private PreachSchoolAdapter schoolAdapter;
    /**
     * Backing list of the school adapter; an adapter position is also an index into this list,
     * which deleteInviteSchool relies on.
     */
    private List<RecruitDetailModel.ContentBean.InviteSchoolsBean> schoolList = new ArrayList<>();
    private LinearLayout imageContainer;
    /**
     * Set by bindContent and reused by both add intents and by the refresh request; it stays null
     * until bindContent has run.
     */
    private String recordId;
    /**
     * Pixel height of one school row, measured once 200 ms after binding; it stays 0 until that
     * measurement succeeds.
     */
    private int itemHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recruit_content, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Every view field is resolved here, after onCreateView has set rootView, so none of them
        // exist before this callback.
        super.onActivityCreated(savedInstanceState);

        lookMoreText = (TextView) rootView.findViewById(R.id.tv_look_more);
        addPositionText = (TextView) rootView.findViewById(R.id.tv_Add_position);
        addSchoolText = (TextView) rootView.findViewById(R.id.tv_Add_school);
        lookMoreText.setOnClickListener(this);
        addPositionText.setOnClickListener(this);
        addSchoolText.setOnClickListener(this);

        generalPreachLayout = (LinearLayout) rootView.findViewById(R.id.ll_general_preach);
        companyText = (TextView) rootView.findViewById(R.id.tv_company);
        scaleText = (TextView) rootView.findViewById(R.id.tv_scale);
        stageText = (TextView) rootView.findViewById(R.id.tv_stage);
        industryText = (TextView) rootView.findViewById(R.id.tv_industry);
        startTimeText = (TextView) rootView.findViewById(R.id.startTime);
        addressText = (TextView) rootView.findViewById(R.id.tv_company_address);
        themeText = (TextView) rootView.findViewById(R.id.tv_theme);

        schoolPreachLayout = (LinearLayout) rootView.findViewById(R.id.ll_school_preach);
        schoolRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView_school_preach);
        // Vertical scrolling is turned off so the school list never scrolls by itself; how many
        // rows show is set by its height in setSchoolListHeight.
        schoolRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        schoolAdapter = new PreachSchoolAdapter(schoolList);
        schoolRecyclerView.setAdapter(schoolAdapter);
        // A child click anywhere in a school row deletes that row; which child views send the
        // click is up to the adapter.
        schoolAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                deleteInviteSchool(position);
            }
        });

        positionRecyclerView = (RecyclerView) rootView.findViewById(R.id.position_recycleView);
        positionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        positionAdapter = new RecruitDetailPositionAdapter(positionList, getActivity());
        positionRecyclerView.setAdapter(positionAdapter);
        // With nested scrolling off, the position list moves with the enclosing page instead of
        // scrolling separately.
        positionRecyclerView.setNestedScrollingEnabled(false);

        introduceText = (TextView) rootView.findViewById(R.id.tv_content_introduce);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.ll_image_container);
    }

    /**
     * Fills the views from one content bean and picks the layout by invite type. The add buttons
     * are hidden unless the content's user id equals the logged-in user's record id.
     */
    public void bindContent(RecruitDetailModel.ContentBean content) {
        recordId = content.getRecordId();
        if (content.getUserId() != BaseActivity.userPrefs.getRecordId()) {//当前用户不是发布者本人
            addPositionText.setVisibility(View.GONE);
            addSchoolText.setVisibility(View.GONE);
        }

        // The scale is stored as an id and resolved to a name through scaleList; with no match the
        // text is left as it was, and with several matches the last one wins.
        for (int i = 0; i < content.getScaleList().size(); i++) {
            RecruitDetailModel.ContentBean.ScaleListBean scale = content.getScaleList().get(i);
            if (scale.getId() == content.getScale()) {
                setTextIfNotEmpty(scaleText, scale.getName());
            }
        }

        for (int i = 0; i < content.getStageList().size(); i++) {
            RecruitDetailModel.ContentBean.StageListBean stage = content.getStageList().get(i);
            if (stage.getId() == content.getStage()) {
                setTextIfNotEmpty(stageText, stage.getName());
            }
        }

        // Only the child entries of each industry group are searched, not the groups themselves.
        // The industry value is a string parsed with Integer.valueOf, so a non-numeric value
        // throws NumberFormatException.
        for (int i = 0; i < content.getIndustries().size(); i++) {
            List<RecruitDetailModel.ContentBean.IndustriesBean.ChildSysdataBean> childIndustries = content.getIndustries().get(i).getChildSysdata();
            for (int j = 0; j < childIndustries.size(); j++) {
                RecruitDetailModel.ContentBean.IndustriesBean.ChildSysdataBean childIndustry = childIndustries.get(j);
                Integer industry = Integer.valueOf(content.getIndustry());
                if (industry == childIndustry.getId()) {
                    setTextIfNotEmpty(industryText, childIndustry.getName());
                }
            }
        }

        setTextIfNotEmpty(companyText, content.getCompany());
        setTextIfNotEmpty(startTimeText, content.getStartDate());
        setTextIfNotEmpty(addressText, content.getInviteAddress());
        setTextIfNotEmpty(themeText, content.getInviteTitle());
        setTextIfNotEmpty(introduceText, content.getDescription());

        // A null position list leaves positionList unchanged; otherwise the new entries are
        // appended after whatever it already holds.
        if (content.getInvitePositions() != null) {
            positionList.addAll(content.getInvitePositions());
        }
        positionAdapter.notifyDataSetChanged();
        positionAdapter.setOnItemChildClickListener(this);

        // Type 1 keeps the school block and fills it; type 2 hides the school block and shows the
        // general block; any other value leaves both layouts as they are.
        switch (content.getInviteType()) {
            case 1://1=校园宣讲会
                if (content.getInviteSchools() != null) {
                    schoolList.addAll(content.getInviteSchools());
                }
                schoolAdapter.notifyDataSetChanged();
                //当前登录用户是宣讲会信息发布者，就显示删除加号
                if (content.getUserId() == BaseActivity.userPrefs.getRecordId()) {
                    // The creator flag marks each school row as owned by the current user; the
                    // adapter reads it when it binds a row.
                    for (int i = 0; i < schoolList.size(); i++) {
                        schoolList.get(i).setCreator(true);
                    }
                }
                //多于2条数据时只展示2条
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Waits 200 ms so the first row has been laid out before it is measured.
                        // If it is still not laid out, the view is null and the list keeps its
                        // full height. Example: 5 schools with rows 60 px high give itemHeight 60
                        // and a list height of 120, so two rows show.
                        View view = schoolRecyclerView.getLayoutManager().findViewByPosition(0);
                        if (view != null) {
                            itemHeight = view.getMeasuredHeight();
                            if (schoolAdapter.getItemCount() > 2) {
                                setSchoolListHeight(2);
                            }
                        }
                    }
                }, 200);
                break;
            case 2://2=普通宣讲会
                schoolPreachLayout.setVisibility(View.GONE);
                generalPreachLayout.setVisibility(View.VISIBLE);
                break;
        }

        //显示图片
        final ArrayList<String> imagePaths = new ArrayList();
        // invitePics is a comma-separated list of image addresses. Each piece becomes a
        // center-cropped ImageView loaded by Glide and appended to the container, and imagePaths
        // collects the same pieces in the same order, so index i in the container matches pager
        // position i.
        if (content.getInvitePics() != null) {
            String[] split = content.getInvitePics().split(",");
            for (int i = 0; i < split.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getActivity())
                        .load(split[i])
                        .into(imageView);
                imageContainer.addView(imageView);
                imagePaths.add(split[i]);

                //点击放大图片
                final int index = i;
                // Each image opens the zoom screen with the full path list and its own index, so
                // the pager can start on the tapped image and swipe to the rest.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = index;
                        Intent intent = new Intent(getActivity(), ZoomImagePageActivity.class);
                        intent.putStringArrayListExtra("path", imagePaths);
                        intent.putExtra("pagerPosition", position);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v,
                                (int) v.getPivotX(), (int) v.getPivotY(), v.getWidth(), v.getHeight());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 设置宣讲会学校列表高度
     */
    private void setSchoolListHeight(int rowCount) {
        ViewGroup.LayoutParams params = schoolRecyclerView.getLayoutParams();
        // Height is rows times measured row height; for example itemHeight 80 and rowCount 2 give
        // 160 px.
        params.height = itemHeight * rowCount;
        schoolRecyclerView.setLayoutParams(params);
    }

    /**
     * 点击职位条目，查看职位详情
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position indexes positionList directly, which is valid because the adapter
        // is backed by the same list.
        RecruitDetailModel.ContentBean.InvitePositionsBean invitePositionsBean = positionList.get(position);
        Intent intent = new Intent(getActivity(), StudentLookPositionDetailActivity.class);
        intent.putExtra("recordId", invitePositionsBean.getRecordId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Add_position://新增职位信息
                Intent intent0 = new Intent(getActivity(), RecruitPositionActivity.class);
                intent0.putExtra("from", "RecruitContentFragment");
                intent0.putExtra("recordId", recordId);
                // Request code 100 marks the add-position screen; onActivityResult responds to it
                // with a refresh.
                startActivityForResult(intent0, 100);
                break;
            case R.id.tv_Add_school://新增学校
                Intent intent = new Intent(getActivity(), RecruitPreachMeetingActivity.class);
                intent.putExtra("from", "RecruitContentFragment");
                intent.putExtra("recordId", recordId);
                // Request code 200 marks the add-school screen and leads to the same refresh as
                // code 100.
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_look_more://展开、收回“所有来校宣讲会学校”列表
                // The current label decides the direction. Expanding sets the height to all rows;
                // collapsing shrinks to two rows only when there are more than two, so a short
                // list keeps its height.
                if (lookMoreText.getText().equals("查看更多")) {
                    lookMoreText.setText("收回");
                    setSchoolListHeight(schoolAdapter.getItemCount());
                } else {
                    lookMoreText.setText("查看更多");
                    if (schoolAdapter.getItemCount() > 2) {
                        setSchoolListHeight(2);
                    }
                }
                break;
        }
    }

    /**
     * 新增职位或宣讲会成功后刷新宣讲会信息、重新绑定数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh, and both request codes reload the whole invite detail
        // the same way.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                loadInviteDetail();
            } else if (requestCode == 200) {
                loadInviteDetail();
            }
        }
    }

    /**
     * 删除宣讲会学校
     */
    private void deleteInviteSchool(final int position) {
        // The loading dialog is dismissed in both the success and the error callback, so every
        // finished request closes it.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // The request carries the session token in an Authentication header and is tagged with
        // this fragment, so OkGo can match it to the fragment by tag.
        OkGo.<String>get("https://console.app.example/admin/api/invite/deleteInviteSchool/" + schoolList.get(position).getRecordId())
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A success flag of 1 means the server deleted the school; the row is then
                        // removed from the list and the adapter is told which position went, so
                        // later rows shift up. Any other value shows the server's message and
                        // keeps the row.
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            schoolList.remove(position);
                            schoolAdapter.notifyItemRemoved(position);
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast shows the HTTP status code followed by the word onError.
                        Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * 更新邀约详情
     */
    private void loadInviteDetail() {
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("https://console.app.example/admin/api/invite/inviteDetail/" + recordId)
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            // The whole body is parsed into RecruitDetailModel, but only the
                            // position and school lists are refreshed; text fields, images and
                            // layout visibility keep what bindContent set.
                            RecruitDetailModel recruitDetailModel = JSON.parseObject(response.body(), RecruitDetailModel.class);
                            RecruitDetailModel.ContentBean content = recruitDetailModel.getContent();
                            // Clearing first makes the refresh replace the positions instead of
                            // appending to them.
                            positionList.clear();
                            if (content.getInvitePositions() != null) {
                                positionList.addAll(content.getInvitePositions());
                            }
                            positionAdapter.notifyDataSetChanged();
                            schoolList.clear();
                            if (content.getInviteSchools() != null) {
                                schoolList.addAll(content.getInviteSchools());
                            }
                            // The creator flag is set again because the school beans are newly
                            // parsed and start without it.
                            if (content.getUserId() == BaseActivity.userPrefs.getRecordId()) {
                                for (int i = 0; i < schoolList.size(); i++) {
                                    schoolList.get(i).setCreator(true);
                                }
                            }
                            schoolAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }
}
