/*
 * Lists a room's chat members page by page, with pull-to-refresh and load-more, shows which
 * audience members hold upload permission, and sends the chosen set to the server. Tapping a row
 * toggles permission only for role code 3, while the select-all row flips every row at once.
 * selectedRecordIds is the shared state: it is filled from the server's flags as pages arrive and
 * then changed by taps, by select-all and by adapter binding while select-all is on. Confirm runs
 * two requests in a fixed order: a cancel request with an empty array and, only once it succeeds,
 * a grant request carrying the selected ids (or an empty array when all are selected), after which
 * the activity finishes.
 */
package com.renrerio.live.activity.live;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PermissionPostPPTActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page to fetch on load-more; onLoadMore raises it before the request, a failed load-more
     * lowers it again, and a refresh resets it to 1.
     */
    private int pageIndex = 1;
    private EasyRefreshLayout refreshLayout;
    /**
     * Backing list handed to PermissionAdapter; it is only changed in place with clear and addAll,
     * so the adapter keeps seeing the same object.
     */
    List<AudienceModel.ContentBean> audiences = new ArrayList<>();
    private AudienceModel audienceModel;
    private PermissionAdapter adapter;
    private String roomId;
    private Dialog loadingDialog;
    /**
     * Select-all flag. While it is true, PermissionAdapter marks every bound row and adds audience
     * ids, and grantUploadPermission sends an empty array instead of the ids.
     */
    private boolean allSelected = false;
    private RecyclerView recyclerView;
    /**
     * The value 1 switches to full-screen landscape; any other value, including the default 0,
     * leaves the orientation as applyScreenOrientation set it.
     */
    private int screenDirection;
    private ImageView selectAllView;
    /**
     * Record ids of audience members (role code 3) marked for upload permission; most additions
     * check contains() first so the same id is not added twice.
     */
    private ArrayList<Integer> selectedRecordIds = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenOrientation();
        Intent roomIntent = getIntent();
        roomId = roomIntent.getStringExtra("roomId");
        //横屏时全屏并切换为横向
        screenDirection = roomIntent.getIntExtra("screenDirection", 0);
        if (screenDirection == 1) {
            // The window flags and orientation are set before setContentView, so the layout is
            // first built full-screen and in landscape.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_permission_setting);
        // The order matters: views must exist before the adapter and refresh listener use
        // recyclerView and refreshLayout, and the first load comes last because its callback uses
        // both.
        initViews();
        initAdapter();
        initRefreshListener();
        loadChatRoomUsers(false);
    }

    private void initViews() {
        titleTextView.setText("权限设置");
        TextView textView = (TextView) findViewById(R.id.confirm_tv);
        textView.setText("确定");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
        findViewById(R.id.ll_allMembers).setOnClickListener(this);
        selectAllView = (ImageView) findViewById(R.id.allMembers);

        refreshLayout = (EasyRefreshLayout) findViewById(R.id.recycle_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(this));
        refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(this));
        // 设置加载更多模式
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        refreshLayout.setLoadMoreModel(LoadModel.ADVANCE_MODEL, 0);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PermissionAdapter(audiences);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudienceModel.ContentBean contentBean = audiences.get(position);
                int roleCode = contentBean.getRoleCode();
                // Only role code 3 (labelled "观众" by the adapter) can be toggled; rows for role 2
                // and every other role get a toast because they always hold permission.
                if (roleCode == 3) {
                    int uploadPermission = contentBean.getUploadPermission();
                    // Flips the flag: 0 becomes 1 and any non-zero value becomes 0.
                    uploadPermission = uploadPermission != 0 ? 0 : 1;
                    contentBean.setUploadPermission(uploadPermission);
                    if (contentBean.getUploadPermission() != 0) {
                        selectedRecordIds.add(contentBean.getRecordId());
                    } else {
                        // Integer.valueOf makes this call remove(Object) and not remove(int
                        // index), so the id itself is removed and not the entry at that index.
                        // Turning one member off also clears select-all, since the selection is no
                        // longer complete.
                        selectedRecordIds.remove(Integer.valueOf(contentBean.getRecordId()));
                        selectAllView.setSelected(false);
                        allSelected = false;
                    }
                    // The outer class is named because the listener's own parameter is also called
                    // adapter and hides the field.
                    PermissionPostPPTActivity.this.adapter.notifyItemChanged(position);
                } else {
                    ToastUtil.showShort("房主嘉宾始终拥有权限");
                }
            }
        });
    }

    //进行权限设置前，先取消所有观众的上传权限
    private void cancelUploadPermission(int recordId, final View v) {
        // The dialog stays up across both requests; it is closed here on failure, or later by
        // grantUploadPermission.
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        ArrayList<Integer> cancelIds = new ArrayList<>();
        // A recordId of 0 adds no id and sends an empty JSON array; onClick, the only caller,
        // always passes 0.
        if (recordId != 0) cancelIds.add(recordId);
        OkGo.<String>post("https://api.livestream.example/livestream/api/managerPermission/cancelUserUploadPremission/" + roomId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(recordId == 0 ? new JSONArray() : new JSONArray(cancelIds))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Turns the confirm button back on, since onClick turned it off, whether
                        // the request succeeds or not.
                        v.setEnabled(true);
                        Log.i("dev>>>", "文稿取消权限设置：" + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Granting starts only after the cancel succeeds with a value of exactly
                        // 1, so the two requests always run in order.
                        if(statusModel.getSuccess() == 1){
                            grantUploadPermission();
                        }else{
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                            DialogUtils.dismissDialog(loadingDialog);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        v.setEnabled(true);
                        ToastUtil.showShort("网络异常" + response.code());
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                // The button stays off until the cancel callback turns it back on, so a second tap
                // cannot start another request in the meantime.
                v.setEnabled(false);
                cancelUploadPermission(0,v);
                break;
            case R.id.ll_allMembers:
                // With no members loaded, the tap changes nothing.
                if (audiences.size() == 0) return;
                if (selectAllView.isSelected()) {
                    selectAllView.setSelected(false);
                    allSelected = false;
                } else {
                    selectAllView.setSelected(true);
                    allSelected = true;
                }

                // Selecting sets the flag to 1 on every row, host and guest included, but adds
                // only audience ids to the list; deselecting resets only audience rows and empties
                // the list. For example, an owner with id 1 and an audience member with id 7 both
                // get flag 1, while the list becomes [7].
                for (int i = 0; i < audiences.size(); i++) {
                    if (allSelected) {
                        audiences.get(i).setUploadPermission(1);
                        int recordId = audiences.get(i).getRecordId();
                        if (audiences.get(i).getRoleCode() == 3 && !selectedRecordIds.contains(recordId))
                            selectedRecordIds.add(recordId);

                    } else {
                        if (audiences.get(i).getRoleCode() == 3)
                            audiences.get(i).setUploadPermission(0);
                        selectedRecordIds.clear();
                    }
                }
                // A full refresh is needed here because every row may have changed.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void grantUploadPermission() {
        // With no ids selected, no grant request is sent. The toast shows, the activity finishes,
        // and the server keeps whatever the cancel request left.
        if (selectedRecordIds.size() > 0) {
            OkGo.<String>post("https://api.livestream.example/livestream/api/managerPermission/setUserUploadPremission/" + roomId)
                    .tag(this)
                    .headers("Authentication", ZrApplication.preferences.getSessionToken())
                    .upJson(allSelected ?
                            new JSONArray() : new JSONArray(selectedRecordIds))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i("dev>>>", "文稿权限设置：" + response.body());
                            DialogUtils.dismissDialog(loadingDialog);
                            StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                            if (statusModel.getSuccess() == 1) {
                                ToastUtil.showShort("设置成功");
                                // The activity closes only on success; on failure it stays open so
                                // the user can confirm again.
                                finish();
                            } else {
                                if (TextUtils.isEmpty(statusModel.getMsg())) {
                                    ToastUtil.showShort("服务器异常");
                                } else {
                                    ToastUtil.showShort(statusModel.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            DialogUtils.dismissDialog(loadingDialog);
                            ToastUtil.showShort("网络异常" + response.code());
                        }
                    });
        } else {
            ToastUtil.showShort("没有观众有权限");
            finish();
            DialogUtils.dismissDialog(loadingDialog);
        }

    }

    //加载聊天室成员
    private void loadChatRoomUsers(final boolean loadMore) {
        // The initial load and a refresh always ask for page 1; a load-more asks for pageIndex.
        OkGo.<String>get("https://api.livestream.example/livestream/api/liveRoom/getChatRoomUser/" + roomId + "/" + ((loadMore ? pageIndex : 1)))
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dev>>>", "聊天室成员" + response.body());
                        // Both spinners are stopped whichever one started the request.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            audienceModel = new Gson().fromJson(response.body(), AudienceModel.class);
                            // A load-more appends to the list; otherwise the list is replaced in
                            // place, keeping the object the adapter holds.
                            if (loadMore) {
                                audiences.addAll(audienceModel.getContent());
                            } else {
                                audiences.clear();
                                audiences.addAll(audienceModel.getContent());
                            }
                            // Only the beans of the newly fetched page are checked; audience
                            // members that the server already marks with permission join the
                            // selection, and contains() stops a reload from adding them twice.
                            for (AudienceModel.ContentBean bean : audienceModel.getContent()) {
                                if (bean.getRoleCode() == 3 && bean.getUploadPermission() != 0
                                        && !selectedRecordIds.contains(bean.getRecordId()))
                                    selectedRecordIds.add(bean.getRecordId());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }

                            // Undoes the increment made in onLoadMore, so the next load-more asks
                            // for the same page again; for example, a failed page 2 puts pageIndex
                            // back to 1.
                            if (loadMore) pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        if (loadMore) pageIndex--;
                        ToastUtil.showShort("网络异常" + response.code());
                    }
                });
    }

    private void initRefreshListener() {
        // 刷新和加载更多监听
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Raised before the request so loadChatRoomUsers fetches the next page; the
                // callbacks undo this on failure.
                pageIndex++;
                loadChatRoomUsers(true);
            }

            @Override
            public void onRefreshing() {
                // A refresh starts again from the first page, and the next load-more then asks for
                // page 2.
                pageIndex = 1;
                loadChatRoomUsers(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so their callbacks do not touch views
        // after destruction.
        OkGo.getInstance().cancelTag(this);
        selectedRecordIds = null;
    }

    //授权适配器
    class PermissionAdapter extends BaseQuickAdapter {
        /**
         * These view fields are overwritten on every bind and only hold the most recently bound
         * row.
         */
        private ImageView chooseView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView tradeView;
        private TextView ownerView;

        public PermissionAdapter(@Nullable List<AudienceModel.ContentBean> data) {
            super(R.layout.permission_setting_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (AudienceModel.ContentBean) item);
        }

        protected void bindItem(BaseViewHolder helper, AudienceModel.ContentBean item) {
            chooseView = helper.getView(R.id.iv_choose);
            avatarView = helper.getView(R.id.simpleDraweeView);
            nameView = helper.getView(R.id.name_tv);
            tradeView = helper.getView(R.id.tv_trade);
            ownerView = helper.getView(R.id.tv_owner);
            Glide.with(PermissionPostPPTActivity.this)
                    .load(item.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(avatarView);
            helper.setText(R.id.name_tv, item.getNickName())
                    .setText(R.id.tv_trade, item.getIndustry())
                    .setText(R.id.tv_owner, item.getRoleCode() == 3 ? "观众" : item.getRoleCode() == 2 ? "嘉宾" : "房主");
            // While select-all is on, binding also sets the item's flag and adds its audience id,
            // so members on pages loaded after select-all was turned on are marked when their rows
            // are bound.
            if (allSelected) {
                chooseView.setSelected(true);
                item.setUploadPermission(1);
                int recordId = item.getRecordId();
                if (!selectedRecordIds.contains(recordId) && item.getRoleCode() == 3)
                    selectedRecordIds.add(recordId);
            } else {
                // Otherwise the check mark simply follows the item's upload flag, with any
                // non-zero value shown as selected.
                if (item.getUploadPermission() != 0) {
                    chooseView.setSelected(true);
                } else {
                    chooseView.setSelected(false);
                }
            }
        }
    }
}
