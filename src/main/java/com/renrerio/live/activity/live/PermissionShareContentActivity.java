/*
 * Lets the user choose which chat-room members may see a piece of shared content, given a room id,
 * images and text in the launching intent's extras. loadAudience fetches members page by page into
 * contentList, which ShareContentAdapter shows. Row taps and the all-members toggle keep each
 * member's uploadPermission flag, selectedUserIds, selectedYunXinIds and allSelected in step. On
 * confirm, tab 1 posts the share to the server through postShare, and any other tab hands the
 * selection back to the caller through returnSelection. Members whose roleCode is 1 are room
 * owners and are never put in the id lists.
 */
package com.renrerio.live.activity.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PermissionShareContentActivity extends BaseActivity implements View.OnClickListener {

    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShareContentAdapter adapter;
    private String roomId;
    private Dialog loadingDialog;
    /**
     * Next page to request when loading more. It starts at 1; onLoadMore increments it before the
     * request, and a failed request decrements it again.
     */
    private int pageNum = 1;
    private List<AudienceModel.ContentBean> contentList = new ArrayList<>();
    private ArrayList<String> selectedImages;//已选择的图片
    private String shareContent;
    private ImageView allMembersIcon;
    /**
     * True while "all members" is on. bindItem then forces every bound row to ticked, and the flag
     * is sent as isAll by returnSelection or isAllRead by postShare.
     */
    private boolean allSelected = false;
    private ArrayList<Integer> selectedUserIds = new ArrayList<>();//已选择用户ID
    private ArrayList<String> selectedYunXinIds = new ArrayList<>();//已选择云信id
    /**
     * Last parsed page of members; only its content list is used, and it is copied into
     * contentList.
     */
    private AudienceModel audience;
    /**
     * Chooses what confirm does: 1 posts the share from here, and any other value returns the
     * selection. It is 0 when the extra is missing.
     */
    private int tab = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenOrientation();
        setContentView(R.layout.activity_permission_setting);

        // Extras may be absent; then roomId, shareContent and selectedImages stay null and tab
        // stays 0.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            roomId = bundle.getString("roomId");
            tab = bundle.getInt("tab");
            selectedImages = bundle.getStringArrayList("images");
            shareContent = bundle.getString("content");
        }
        // The init calls must come before loadAudience, whose callback uses the refreshLayout,
        // adapter and allMembersIcon set up by them.
        initViews();
        initAdapter();
        initRefreshListener();
        loadAudience(false);
    }

    private void initViews() {

        titleTextView.setText("权限设置");

        TextView tvConfirm = (TextView) findViewById(R.id.confirm_tv);
        TextView tvTitle = (TextView) findViewById(R.id.permission_title);
        tvTitle.setText("*以下打钩的成员有权查看该共享内容");
        tvConfirm.setText("确定");
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setOnClickListener(this);

        findViewById(R.id.ll_allMembers).setOnClickListener(this);
        allMembersIcon = (ImageView) findViewById(R.id.allMembers);

        refreshLayout = (EasyRefreshLayout) findViewById(R.id.recycle_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(this));
        refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(this));
        refreshLayout.setLoadMoreModel(LoadModel.ADVANCE_MODEL, 0);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareContentAdapter(contentList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudienceModel.ContentBean contentBean = contentList.get(position);
                int roleCode = contentBean.getRoleCode();
                if (roleCode != 1) {
                    contentBean.setUploadPermission(contentBean.getUploadPermission() != 0 ? 0 : 1);
                    if (contentBean.getUploadPermission() != 0) {
                        selectedUserIds.add(contentBean.getRecordId());
                        selectedYunXinIds.add(contentBean.getYunXinId());
                    } else {
                        // Integer.valueOf makes remove drop the matching id by value; with a plain
                        // int, List.remove would treat it as an index.
                        selectedUserIds.remove(Integer.valueOf(contentBean.getRecordId()));
                        selectedYunXinIds.remove(contentBean.getYunXinId());
                        // Unticking any member turns select-all off, so bindItem stops forcing
                        // rows back to ticked.
                        allMembersIcon.setSelected(false);
                        allSelected = false;
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    ToastUtil.showShort("房主始终拥有权限");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_allMembers://全部成员
                toggleSelectAll();
                break;
            case R.id.confirm_tv://确定
                // tab 1 sends the share directly from this screen; otherwise the caller receives
                // the choice and acts on it.
                if (tab != 1) {
                    returnSelection();
                } else {
                    postShare();
                }
                break;
        }
    }

    /**
     * Returns the choice under userIdList, userYxIdList and isAll. The two lists are always
     * changed together, one entry per selected member.
     */
    private void returnSelection() {
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("userIdList", selectedUserIds);
        intent.putStringArrayListExtra("userYxIdList", selectedYunXinIds);
        intent.putExtra("isAll", allSelected);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * With no members loaded it does nothing, not even flipping the icon. Otherwise it flips
     * allSelected. Turning it on marks every row with uploadPermission 1 and adds each non-owner
     * not yet listed. Turning it off resets non-owners to 0 and empties both id lists, while
     * owners keep their flag. Example: with one owner and two guests and nothing selected, turning
     * it on ticks all three rows and puts two ids in each list.
     */
    private void toggleSelectAll() {
        if (contentList.size() == 0) {
            return;
        }
        if (allMembersIcon.isSelected()) {
            allMembersIcon.setSelected(false);
            allSelected = false;
        } else {
            allMembersIcon.setSelected(true);
            allSelected = true;
        }

        for (int i = 0; i < contentList.size(); i++) {
            AudienceModel.ContentBean contentBean = contentList.get(i);
            if (allSelected) {
                contentBean.setUploadPermission(1);
                // Every member except the owner is added here, unless already listed.
                if (contentBean.getRoleCode() != 1 && !selectedUserIds.contains(contentBean.getRecordId())) {
                    selectedUserIds.add(contentBean.getRecordId());
                    selectedYunXinIds.add(contentBean.getYunXinId());
                }
            } else {
                if (contentBean.getRoleCode() != 1) {
                    contentBean.setUploadPermission(0);
                }
                // Both id lists are emptied, including ids ticked one by one before select-all was
                // turned on.
                selectedUserIds.clear();
                selectedYunXinIds.clear();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches one page of room members. A first load (isLoadMore false) always asks for page 1 and
     * replaces contentList, while a load-more asks for pageNum and appends. Both callbacks close
     * the loading dialog and end the refresh and load-more animations.
     */
    private void loadAudience(final boolean isLoadMore) {
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The path is the room id, then the page number. For example, room "42" loading more at
        // pageNum 3 requests .../getChatRoomUser/42/3.
        String url = "https://api.livestream.example/app/api/liveRoom/getChatRoomUser/" + roomId + "/" + (isLoadMore ? pageNum : 1);
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        Log.i("xyz>>>", "聊天室成员" + response.body());
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A getSuccess() of 0 means failure; any other value counts as success.
                        if (statusModel.getSuccess() != 0) {
                            audience = new Gson().fromJson(response.body(), AudienceModel.class);
                            if (isLoadMore) {
                                contentList.addAll(audience.getContent());
                            } else {
                                contentList.clear();
                                contentList.addAll(audience.getContent());
                                // Only onCreate loads with isLoadMore false, when allSelected is
                                // still false, so this flip turns select-all on and every member
                                // starts ticked. An empty first page leaves nothing selected.
                                toggleSelectAll();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                            // Undoes the increment from onLoadMore so the next load-more retries
                            // the same page. For example, if the request for page 2 fails, pageNum
                            // drops back to 1, and the next scroll asks for page 2 again.
                            if (isLoadMore) pageNum--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(loadingDialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        // Same page rollback as for a failed status in onSuccess.
                        if (isLoadMore) pageNum--;
                        ToastUtil.showShort("网络异常: " + response.code());
                    }
                });

    }

    /**
     * Posts the share as one JSON body. It holds the room id and text (each put as null when
     * empty), the images passed in, both id lists, and isAllRead as 1 or 0. On success it shows a
     * toast and closes the screen. On a failed status it shows the server message, or a generic
     * server-error toast, and stays open.
     */
    private void postShare() {

        Map<String, Object> map = new HashMap<>();
        map.put("roomId", StringUtils.isEmpty(roomId) ? null : roomId);
        map.put("images", selectedImages);
        map.put("content", StringUtils.isEmpty(shareContent) ? null : shareContent);
        map.put("shareUserList", selectedUserIds);
        map.put("shareYunXinIds", selectedYunXinIds);
        map.put("isAllRead", allSelected ? 1 : 0);
        JSONObject jsonObject = new JSONObject(map);
        Log.i("QX>>>", "jsonObject: " + jsonObject.toString());
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>post("https://api.livestream.example/app/api/shareAndMemo/addShare")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showSuccess(BaseActivity.appContext, "共享成功");
                            finish();
                        } else if (TextUtils.isEmpty(statusModel.getMsg())) {
                            ToastUtil.showShort("服务器异常");
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure keeps the screen open, so the user can press confirm
                        // again.
                        ToastUtil.showWarning(BaseActivity.appContext, "共享失败 msg: " + response.message());
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * onLoadMore advances pageNum before loadAudience(true) reads it. Pull-to-refresh only closes
     * the header at once and reloads nothing.
     */
    private void initRefreshListener() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                pageNum++;
                loadAudience(true);
            }

            @Override
            public void onRefreshing() {
                refreshLayout.refreshComplete();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the member and share requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        selectedUserIds = null;
    }

    /**
     * Raw BaseQuickAdapter over contentList. Each row uses permission_setting_item, and convert
     * casts the item to ContentBean before binding.
     */
    class ShareContentAdapter extends BaseQuickAdapter {

        public ShareContentAdapter(@Nullable List<AudienceModel.ContentBean> data) {
            super(R.layout.permission_setting_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (AudienceModel.ContentBean) item);
        }

        /**
         * These fields hold the views of whichever row was bound last; every bind reassigns them.
         */
        private ImageView image;
        private TextView name;
        private TextView trade;
        private ImageView chooseIcon;
        private TextView tvOwner;

        /**
         * Loads the avatar with a circular crop, then fills name, industry and a role label:
         * roleCode 3 shows audience, 2 shows guest, and any other value shows owner.
         */
        protected void bindItem(BaseViewHolder viewHolder, AudienceModel.ContentBean item) {
            chooseIcon = (ImageView) viewHolder.getView(R.id.iv_choose);
            image = (ImageView) viewHolder.getView(R.id.simpleDraweeView);
            name = (TextView) viewHolder.getView(R.id.name_tv);
            trade = (TextView) viewHolder.getView(R.id.tv_trade);
            tvOwner = (TextView) viewHolder.getView(R.id.tv_owner);
            Glide.with(PermissionShareContentActivity.this)
                    .load(item.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(image);

            viewHolder.setText(R.id.name_tv, item.getNickName())
                    .setText(R.id.tv_trade, item.getIndustry())
                    .setText(R.id.tv_owner, item.getRoleCode() == 3 ? "观众" : (item.getRoleCode() == 2 ? "嘉宾" : "房主"));

            // While select-all is on, any row being bound is forced to ticked. This also covers
            // members appended by load-more after select-all was turned on.
            if (allSelected) {
                chooseIcon.setSelected(true);
                item.setUploadPermission(1);
                //该成员尚未在已选列表中且不是房主时加入
                int recordId = item.getRecordId();
                String yunXinId = item.getYunXinId();
                if (!selectedUserIds.contains(recordId) && item.getRoleCode() != 1) {
                    selectedUserIds.add(recordId);
                    selectedYunXinIds.add(yunXinId);
                }
            } else {
                // Otherwise the tick mirrors uploadPermission, which onItemClick and
                // toggleSelectAll keep up to date.
                if (item.getUploadPermission() != 0) {
                    chooseIcon.setSelected(true);
                } else {
                    chooseIcon.setSelected(false);
                }
            }
        }

    }


}
