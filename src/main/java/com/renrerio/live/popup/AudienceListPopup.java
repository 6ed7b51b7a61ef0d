/*
 * Shows a room's audience in a paged, pull-to-refresh list where each member can be muted or
 * unmuted (mode 0) or kicked (mode 1). initViews binds the views and refresh events, then loads
 * page 1. loadAudience fills audienceList, the one list object that the adapter also holds, and
 * refreshAdapter redraws it. Mute requests go through setUserBanned, where recordId 0 means the
 * whole room; that path also updates the static LiveMeetingActivity.allMutedFlag. Every request is
 * tagged with this popup, and onDismiss cancels them all.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

/**
 * 类名：观众列表popup
 */

public class AudienceListPopup extends BasePopup implements View.OnClickListener{

    private View contentView;

    private Context context;

    /**
     * Also decides the title, whether the room-wide mute button is shown, and the label and action
     * of each row's button.
     */
    private int mode;  //模式共有2种 0:禁言 1:踢人

    private RecyclerView recyclerView;

    /**
     * Raised before a load-more request and lowered again if it fails, so it tracks the last page
     * asked for; pull-to-refresh resets it to 1.
     */
    private int currentPage = 1;  //当前页数

    private int roomId;

    private AudienceModel audienceModel;

    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place rather
     * than replaced, and notifyDataSetChanged is enough to show the new rows.
     */
    private List<AudienceModel.ContentBean> audienceList = new ArrayList<>();

    private AudienceAdapter adapter;

    private ProgressBar progressBar;

    private EasyRefreshLayout refreshLayout;

    private int avatarMargin;

    private ImageView allGagView;
    private TextView titleView;

    /**
     * initViews does nothing unless createContentView has already set contentView by the time the
     * constructor body runs.
     */
    public AudienceListPopup(Activity activity, int roomId, int mode) {
        super(activity);

        this.roomId = roomId;
        this.context = activity;
        this.mode = mode;

        setDismissWhenTouchOutside(true);

        initViews();
    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_gag, null);
        return contentView;
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    private void initViews(){

        if (contentView != null){

            avatarMargin = (int) context.getResources().getDimension(R.dimen.dp_8);

            allGagView = (ImageView) contentView.findViewById(R.id.iv_all_gag);
            titleView = (TextView) contentView.findViewById(R.id.tv_topTitle);
            progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);

            findViewById(R.id.iv_close_share).setOnClickListener(this);

            allGagView.setOnClickListener(this);
            // The button's selected state mirrors the shared static flag, where 1 means the whole
            // room is muted; onClick reads this state back to decide which way to toggle.
            allGagView.setSelected(LiveMeetingActivity.allMutedFlag == 1);

            // Room-wide muting has no kick counterpart, so kick mode hides that button and only
            // changes the title.
            if (mode == 1){

                titleView.setText("踢出房间");
                allGagView.setVisibility(View.GONE);
            }

            refreshLayout = (EasyRefreshLayout) contentView.findViewById(R.id.recycle_refreshLayout);
            refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(context));
            refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(context));

            recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(8);
            recyclerView.addItemDecoration(spacingItemDecoration);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // Refresh and load-more handlers are attached before the first request so gestures
            // work as soon as the list appears.
            bindRefreshEvents();


            // The first load is not a load-more, so it asks for page 1 and replaces the list.
            loadAudience(false);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_all_gag:  //全体禁言
                // recordId 0 targets the whole room; the new value is the opposite of the current
                // state, e.g. selected (muted) sends 0 to unmute.
                setUserBanned(0, allGagView.isSelected() ? 0 : 1);
                break;

            case R.id.iv_close_share:  //退出
                dismiss();
                break;
        }
    }

    /**
     * 获取房间内所有用户
     */
    private void loadAudience(final boolean loadMore){

        LogUtil.verbose("FansFragment==getInterviewerList==请求数据==currentPage==" + currentPage);

        // A refresh always asks for page 1 whatever currentPage holds, and only a load-more uses
        // currentPage. The tag lets onDismiss cancel the call.
        OkGo.<String>get("https://api.livestream.example/service/api/liveRoom/getChatRoomUser/" + roomId + "/" + (loadMore ? currentPage : 1)).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The callback does not know which gesture started the request, so both
                        // indicators are stopped.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        Log.i("GD>>>", "观众response.body(): " + response.body());

                        StatusModel status = StatusParser.parseStatus("status", response.body());

                        //成功
                        if (status.getSuccess() != 0){

                            audienceModel = new Gson().fromJson(response.body(), AudienceModel.class);

                            if (loadMore){

                                // A load-more appends the new page after the rows already shown,
                                // while a refresh replaces them below.
                                audienceList.addAll(audienceModel.getContent());

                            }else {

                                audienceList.clear();
                                audienceList.addAll(audienceModel.getContent());
                            }

                            // refreshAdapter runs only on success, so on a failed first load the
                            // progress bar stays visible.
                            refreshAdapter();
                        }

                        //失败
                        else {

                            ToastUtil.showShort(status.getMsg());

                            if (loadMore){
                                // Undoes the increment from onLoadMore so the next load-more
                                // retries the same page, e.g. page 2 fails, currentPage goes back
                                // to 1, and the next scroll asks for 2 again.
                                currentPage --;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();

                        if (loadMore){
                            // Same rollback as for a server-side failure, so a network error does
                            // not skip a page.
                            currentPage --;
                        }
                    }
                });
    }

    /**
     * 禁言
     */
    private void setUserBanned(final int recordId, final int banned){

        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));

        OkGo.<String>get("https://api.livestream.example/service/api/managerPermission/bannedUser/" + roomId + "/" + recordId + "/" + banned).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                DialogUtils.dismissDialog(loadingDialog);
                StatusModel status = StatusParser.parseStatus("status", response.body());
                //成功
                if (status.getSuccess() != 0){

                    // Only the room-wide case (recordId 0) updates the static flag and the button,
                    // keeping both in step with the server.
                    if (banned == 1){
                        if (recordId == 0){
                            ToastUtil.showSuccess(context, "全体禁言成功");
                            LiveMeetingActivity.allMutedFlag = 1;
                            allGagView.setSelected(true);
                        }
                        else {
                            ToastUtil.showSuccess(context, "禁言成功");
                        }
                    }else {
                        if (recordId == 0){
                            ToastUtil.showSuccess(context, "全体解禁成功");
                            allGagView.setSelected(false);
                            LiveMeetingActivity.allMutedFlag = 0;
                        }
                        else {
                            ToastUtil.showSuccess(context, "解禁成功");
                        }
                    }

                    // After a single member changes, the list is reloaded from page 1 so the row
                    // labels show the new isBanned value; any pages loaded beyond the first are
                    // dropped.
                    if (recordId != 0){
                        currentPage = 1;
                        loadAudience(false);
                    }

                }

                //失败
                else {

                    // Falls back to a generic server-error message when the response gives no
                    // text.
                    if (TextUtils.isEmpty(status.getMsg())){
                        ToastUtil.showShort("服务器异常");
                    }else {
                        ToastUtil.showShort(status.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                DialogUtils.dismissDialog(loadingDialog);

                ToastUtil.showShort("网络错误");
            }
        });
    }


    /**
     * 刷新ui
     */
    private void refreshAdapter(){

        // The first successful load creates the adapter on the shared list; later loads only
        // notify it.
        if (adapter != null){

            adapter.notifyDataSetChanged();

        }else {

            adapter = new AudienceAdapter(audienceList);
            recyclerView.setAdapter(adapter);
        }

        progressBar.setVisibility(View.GONE);
    }

    /**
     * 快速刷新/加载跟多的事件绑定
     */
    private void bindRefreshEvents(){
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

                // The page is raised before the request; loadAudience lowers it again if the
                // request fails.
                currentPage ++;
                loadAudience(true);
            }

            @Override
            public void onRefreshing() {

                currentPage = 1;
                loadAudience(false);
            }
        });
    }

    private class AudienceAdapter extends BaseQuickAdapter<AudienceModel.ContentBean, BaseViewHolder>{

        /**
         * Refers to the same list object as the outer audienceList, so positions here match the
         * rows loaded by loadAudience.
         */
        List<AudienceModel.ContentBean> audienceList;

        AudienceAdapter(@Nullable List<AudienceModel.ContentBean> data) {
            super(R.layout.popup_audience_item, data);

            this.audienceList = data;

            setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                    if (view.getId() == R.id.tv_add){

                        // position indexes the shared list, which refreshes replace in place.
                        AudienceModel.ContentBean item = audienceList.get(position);

                        int recordId = item.getRecordId();

                        if (mode == 0){
                            // Toggles the member's state: isBanned 0 sends 1 to mute, any other
                            // value sends 0 to unmute.
                            setUserBanned(recordId, item.getIsBanned() == 0 ? 1 : 0);
                        }else {

                            //显示pop框 可勾选拉黑
                            new KickUserPopup((Activity) mContext, roomId, item).showPopupWindow();
                            // Dismissing this popup runs onDismiss, which cancels its pending
                            // requests while KickUserPopup takes over.
                            AudienceListPopup.this.dismiss();
                        }
                    }
                }
            });
        }


        @Override
        protected void convert(BaseViewHolder helper, AudienceModel.ContentBean item) {
            bindItem(helper, item);
        }

        /**
         * 绑定item数据和UI
         * @param helper
         * @param item
         */
        protected void bindItem(BaseViewHolder helper, AudienceModel.ContentBean item){

            TextView nameView = helper.getView(R.id.name_tv);
            TextView tradeView = helper.getView(R.id.tv_trade);
            TextView addView = helper.getView(R.id.tv_add);

            //注意：总裁不显示操作按钮
            if (item.getRoleCode() == 1){

                addView.setVisibility(View.GONE);
            }else {
                addView.setVisibility(View.VISIBLE);
            }

            // The label shows the action that a tap will perform, so a muted member (isBanned 1)
            // shows the unmute text.
            if (mode == 0){
                if (item.getIsBanned() == 1)
                    addView.setText("解禁");
                else
                    addView.setText("禁言");
            }else {
                addView.setText("踢出");
            }

            // Registers the button as a child view so a tap reaches the onItemChildClick handler
            // set in the constructor.
            helper.addOnClickListener(R.id.tv_add);

            nameView.setText(item.getNickName());
            // INVISIBLE keeps the view's space in the row layout, unlike GONE.
            tradeView.setVisibility(View.INVISIBLE);

            // The avatar is cropped to a circle before it is drawn into the row's image view.
            Glide.with(mContext).load(item.getHeadUrl()).apply(bitmapTransform(new CropCircleTransformation()))
                    .into((SimpleDraweeView)helper.getView(R.id.simpleDraweeView));
        }


    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Cancels every request tagged with this popup so that no callback touches its views after
        // it closes.
        OkGo.getInstance().cancelTag(this);
    }
}
