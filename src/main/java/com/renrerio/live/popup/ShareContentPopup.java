/*
 * A bottom popup for one live room that lists either the room's shared content (shareType 1) or
 * its memos (any other value) in a single RecyclerView. initViews sets the title, texts, adapter
 * and click handling by shareType. Shared items are loaded from the constructor, and memos are
 * loaded from initViews. Both lists are filled by OkGo GET requests tagged with this popup, with
 * the session token in an Authentication header, and onDismiss cancels them by that tag. Taps open
 * other screens for detail, writing, editing, import or image zoom, and a memo can be deleted in
 * place.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.activity.live.InteractShareDetailActivity;
import com.renrerio.live.activity.live.PermissionShareContentActivity;
import com.renrerio.live.activity.live.WriteShareContentActivity;
import com.renrerio.live.activity.share_and_memorandum.MemorandumListActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.Interact_memorandumModel;
import com.renrerio.live.model.InteractingShareContentModel;
import com.renrerio.live.model.MemoranContentBean;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;
import com.renrerio.live.widget.popup.BasePopup;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.List;

public class ShareContentPopup extends BasePopup implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * This is the list object handed to ShareNoticeAdapter. The load fills it with clear/addAll
     * plus notifyDataSetChanged rather than replacing it, so the adapter keeps seeing the same
     * list. onDismiss sets it to null.
     */
    private List<InteractingShareContentModel.ContentBean> shareContentList;
    /**
     * Also sent as the JUMPFLAG extra to WriteShareContentActivity, from both the write button and
     * the memo edit action.
     */
    private int shareType;  // 1: 共享内容, 其他: 备忘录
    private Activity activity;
    private String roomId;
    private int page = 1;
    /**
     * Set by deleteMemorandum and dismissed from both of its callbacks.
     */
    private Dialog loadingDialog;


    // views
    private View rootView;
    private RelativeLayout dismissView;
    private LinearLayout animaView;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private LinearLayout writeContentLayout;
    private ImageView importImage;
    private TextView titleText, writeText;
    private ShareNoticeAdapter noticeAdapter;
    private final int spacing;
    /**
     * The memo backing list is created only in the memo branch of initViews, so it stays null in
     * shared-content mode. onDismiss sets it back to null.
     */
    List<MemoranContentBean> contentList;

    private boolean isCreator;
    private Interact_memorandumModel memorandumModel;

    /**
     * isCreator is read only in onItemClick, after the list has loaded, so assigning it after
     * loadRoomShares starts does not affect the request.
     */
    public ShareContentPopup(Activity context, String roomId, int jumpflag, boolean isCreator) {
        super(context);
        this.shareType = jumpflag;
        this.roomId = roomId;
        activity = context;
        spacing = (int) activity.getResources().getDimension(R.dimen.dp_8);
        shareContentList = new ArrayList<>();
        initViews();
        if (jumpflag == 1)
            loadRoomShares();
        this.isCreator = isCreator;
    }

    /**
     * Fetches the room's shared items for roomId. The body is read twice: once by StatusParser for
     * the "status" part, then whole by Gson into the list model. On failure it toasts the server
     * message, or a generic server-error text when the message is empty.
     */
    private void loadRoomShares() {
        OkGo.<String>get("https://api.streaming.example/streaming/api/shareAndMemo/roomShareList/" + roomId).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success value counts as success here. The memo and delete
                        // requests require exactly 1.
                        if (status.getSuccess() != 0) {
                            InteractingShareContentModel model = new Gson().fromJson(response.body(), InteractingShareContentModel.class);
                            shareContentList.clear();
                            shareContentList.addAll(model.getContent());
                            noticeAdapter.notifyDataSetChanged();
                            // For example, 3 items hide the empty hint, and 0 items show it again.
                            if (shareContentList.size() > 0)
                                emptyText.setVisibility(View.GONE);
                            else
                                emptyText.setVisibility(View.VISIBLE);
                        } else {
                            if (TextUtils.isEmpty(status.getMsg()))
                                ToastUtil.showShort("服务器异常");
                            else
                                ToastUtil.showShort(status.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Falls back to StringCallback's default handling, so no toast appears
                        // here, unlike the memo requests.
                        super.onError(response);
                    }
                });
    }


    @Override
    public void onDismiss() {
        super.onDismiss();
        // Cancels every in-flight request tagged with this popup before both lists are set to
        // null.
        OkGo.getInstance().cancelTag(this);
        contentList = null;
        shareContentList = null;

    }

    @Override
    public View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_content_pop, null);
        return rootView;
    }


    /**
     * Returns early if the content view has not been inflated, which leaves every view and adapter
     * field null. Views are found both through the popup's findViewById and through rootView
     * directly.
     */
    private void initViews() {
        if (rootView == null)
            return;
        emptyText = (TextView) findViewById(R.id.tv_no_shareContent);
        importImage = rootView.findViewById(R.id.import_content);
        // Memo mode swaps in a memo-specific empty hint and shows the import button, which onClick
        // acts on only in this mode.
        if (shareType != 1) {
            emptyText.setText("还未有备忘录的内容,你快来创建备忘录吧~");
            importImage.setVisibility(View.VISIBLE);
        }
        writeContentLayout = (LinearLayout) findViewById(R.id.ll_write_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        writeText = (TextView) findViewById(R.id.tv_write);
        dismissView = rootView.findViewById(R.id.click_to_dismiss);
        animaView = rootView.findViewById(R.id.popup_anima);
        recyclerView = rootView.findViewById(R.id.share_recyclerView);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(8);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        writeContentLayout.setOnClickListener(this);
        importImage.setOnClickListener(this);

        if (shareType == 1) {
            titleText.setText("共享内容");
            writeText.setText("填写共享内容");
        } else {
            titleText.setText("备忘录");
            writeText.setText("输入备忘内容");
        }

        // Shared mode handles item taps through this popup's onItemClick. Memo mode uses its own
        // anonymous listeners.
        if (shareType == 1) {
            noticeAdapter = new ShareNoticeAdapter(shareContentList);
            recyclerView.setAdapter(noticeAdapter);
            noticeAdapter.setOnItemClickListener(this);
        } else {
            // contentList must exist before the adapter is built and before loadMemorandums runs,
            // because the callback clears and refills this same list.
            contentList = new ArrayList<>();
            memorandumAdapter = new MemorandumAdapter(contentList);
            recyclerView.setAdapter(memorandumAdapter);
            loadMemorandums();
            memorandumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes contentList directly, so it relies on the list and the
                    // adapter rows staying in step.
                    switch (view.getId()) {
                        case R.id.interact_static:// 跳转到共享内容
                            // Opens the share screen on tab 1, prefilled with this memo's text and
                            // images.
                            Intent i = new Intent(activity, PermissionShareContentActivity.class);
                            i.putExtra("roomId", roomId);
                            i.putExtra("tab", 1);
                            MemoranContentBean contentBean = contentList.get(position);
                            i.putExtra("content", contentBean.getContent());
                            // The cast needs the model to hold an ArrayList; any other List
                            // implementation would throw ClassCastException here.
                            i.putStringArrayListExtra("images", (ArrayList<String>) contentBean.getImageList());
                            activity.startActivity(i);
                            break;
                        case R.id.interact_edit:
                            // Sending recordId along with the text and images lets the editor work
                            // on this existing memo instead of a new one.
                            Intent intent = new Intent(activity, WriteShareContentActivity.class);
                            intent.putExtra("JUMPFLAG", shareType);
                            intent.putExtra("roomId", roomId);
                            String content = contentList.get(position).getContent();
                            ArrayList<String> pictures = (ArrayList<String>) contentList.get(position).getImageList();
                            intent.putExtra("content", content);
                            intent.putExtra("recordId", contentList.get(position).getRecordId());
                            intent.putStringArrayListExtra("imageList", pictures);
                            activity.startActivity(intent);
                            break;
                        case R.id.interact_del:
                            // The delete button stays disabled until the request answers, so
                            // repeated taps do not send more requests. deleteMemorandum re-enables
                            // it on success, failure and network error.
                            view.setEnabled(false);
                            deleteMemorandum(contentList.get(position).getRecordId(), position, view);
                            break;

                        default:
                            break;
                    }
                }
            });
            // A tap on the whole row opens the zoom viewer with this memo's image list. The viewer
            // uses the popup fade animations as its transition.
            memorandumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent i = new Intent(activity, ZoomImagePageActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putStringArrayListExtra("path", (ArrayList<String>) contentList.get(position).getImageList());
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.basepopup_fade_in, R.anim.basepopup_fade_out);
                }
            });
        }
    }

    private MemorandumAdapter memorandumAdapter;


    @Nullable
    @Override
    public View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Nullable
    @Override
    public View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen gets the record id, the room and whether the viewer created the room.
        Intent intent = new Intent(activity, InteractShareDetailActivity.class);
        intent.putExtra("shareRecordId", shareContentList.get(position).getRecordId());
        intent.putExtra("roomId", roomId);
        intent.putExtra("isCreator", isCreator);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_write_content:
                intent = new Intent(activity, WriteShareContentActivity.class);
                intent.putExtra("JUMPFLAG", shareType);
                intent.putExtra("roomId", roomId);
                // Request code 100 goes to the host activity's onActivityResult, not to this
                // popup.
                activity.startActivityForResult(intent, 100);
                break;
            case R.id.import_content:
                // Import exists only in memo mode. The button is also made visible only in that
                // mode by initViews.
                if (shareType != 1) {
                    intent = new Intent(activity, MemorandumListActivity.class);
                    intent.putExtra("roomId", roomId);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Loads the room's memos with a token read from a new UserPrefs, while loadRoomShares uses the
     * shared BaseActivity.userPrefs. Success here requires a success value of exactly 1. The
     * parsed model is kept in memorandumModel.
     */
    private void loadMemorandums() {
        UserPrefs userPrefs = new UserPrefs(activity);
        OkGo.<String>get("https://api.streaming.example/streaming/api/shareAndMemo/roomMemo/" + roomId).tag(this).headers("Authentication", userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel model = StatusParser.parseStatus("status", response.body());
                if (model.getSuccess() == 1) {
                    memorandumModel = new Gson().fromJson(response.body(), Interact_memorandumModel.class);
                    List<MemoranContentBean> datas = memorandumModel.getContent();
                    contentList.clear();
                    contentList.addAll(datas);
                    memorandumAdapter.notifyDataSetChanged();
                    if (datas.size() > 0)
                        emptyText.setVisibility(View.GONE);
                    else
                        emptyText.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(model.getMsg()))
                        ToastUtil.showShort("服务器异常");
                    else
                        ToastUtil.showShort(model.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network failures show a short network-error toast and leave the current list
                // unchanged.
                ToastUtil.showShort("网络错误");
            }
        });
    }

    /**
     * 备忘录列表item 的 适配器
     */
    private class MemorandumAdapter extends BaseQuickAdapter<MemoranContentBean, BaseViewHolder> {

        /**
         * Rows use interact_pop_item, and data is the list the popup mutates.
         */
        public MemorandumAdapter(@Nullable List<MemoranContentBean> data) {
            super(R.layout.interact_pop_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemoranContentBean item) {
            bindItem(helper, item);
        }

        /**
         * Non-empty text is shown after two leading tabs, so "hello" becomes "\t\thello". Empty or
         * null text shows the no-description placeholder. The three action ids are registered as
         * child clicks, so they reach the popup's OnItemChildClickListener.
         */
        protected void bindItem(BaseViewHolder helper, MemoranContentBean item) {
            // Shows the first image; a text-only memo shows the default image.
            Glide.with(mContext).load(item.getImageList().isEmpty() ? null : item.getImageList().get(0)).apply(new RequestOptions().placeholder(R.mipmap.default_image).error(R.mipmap.default_image)).into((ImageView) helper.getView(R.id.interact_image));
            if (!TextUtils.isEmpty(item.getContent())) {
                helper.setText(R.id.interact_text, "\t\t" + item.getContent());
            } else {
                helper.setText(R.id.interact_text, "暂无描述内容");
            }

            helper.addOnClickListener(R.id.interact_static);
            helper.addOnClickListener(R.id.interact_edit);
            helper.addOnClickListener(R.id.interact_del);
            final LinearLayout moreBgLayout = helper.getView(R.id.import_content_more_bg);
            // Resetting the more panel to hidden on every bind keeps a recycled row from showing
            // the open panel of the memo it showed before.
            moreBgLayout.setVisibility(View.GONE);
            // The more button toggles the action panel between shown and hidden.
            helper.getView(R.id.import_content_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreBgLayout.getVisibility() != View.VISIBLE) {
                        moreBgLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreBgLayout.setVisibility(View.GONE);
                    }
                }
            });

            // A touch-down anywhere on the row closes the panel. Returning false leaves the event
            // unconsumed, so row and child clicks still fire.
            helper.getView(R.id.interact_root).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        moreBgLayout.setVisibility(View.GONE);
                    return false;
                }
            });
        }
    }


    /**
     * 共享内容 recyclerView的 适配器
     */
    private class ShareNoticeAdapter extends BaseQuickAdapter<InteractingShareContentModel.ContentBean, BaseViewHolder> {

        public ShareNoticeAdapter(@Nullable List<InteractingShareContentModel.ContentBean> data) {
            // Rows use share_content_notice_adapter, backed by shareContentList.
            super(R.layout.share_content_notice_adapter, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, InteractingShareContentModel.ContentBean item) {
            bindItem(helper, item);
        }

        /**
         * Each row shows the sharer's nickname followed by a fixed shared-content notice, with the
         * avatar cropped to a circle. Items with isRead equal to 1 get the gray background.
         */
        protected void bindItem(BaseViewHolder helper, InteractingShareContentModel.ContentBean bean) {

            helper.setText(R.id.tv_content, bean.getNickName() + " " + "共享了他记录的内容, 点击查看!");
            ImageView head = helper.getView(R.id.iv_head);
            Glide.with(mContext).load(bean.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(head);
            TextView itemText = helper.getView(R.id.tv_content);
            if (bean.getIsRead() == 1) {
                itemText.setBackgroundResource(R.drawable.shared_content_gray);
            }
        }
    }


    /**
     * Shows a loading dialog, then requests deletion of recordId. On success it removes the row at
     * the position captured when the user tapped, so deleting position 2 of 5 leaves 4 rows, and
     * it refreshes the whole list. The dialog is dismissed and the button re-enabled on every
     * outcome.
     */
    private void deleteMemorandum(String recordId, int position, View view) {
        loadingDialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        UserPrefs userPrefs = new UserPrefs(activity);
        OkGo.<String>get("https://api.streaming.example/streaming/api/shareAndMemo/deleteMemoDetail/" + recordId).tag(this).headers("Authentication", userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.dismissDialog(loadingDialog);
                view.setEnabled(true);
                // Dismissing the dialog and re-enabling the button come before the status check,
                // so both happen whether the server accepts or rejects the delete.
                StatusModel model = StatusParser.parseStatus("status", response.body());
                if (model.getSuccess() == 1) {
                    contentList.remove(position);
                    memorandumAdapter.notifyDataSetChanged();
                } else {
                    if (TextUtils.isEmpty(model.getMsg()))
                        ToastUtil.showShort("服务器异常");
                    else
                        ToastUtil.showShort(model.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showShort("网络错误");
                DialogUtils.dismissDialog(loadingDialog);
                view.setEnabled(true);
            }
        });
    }
}
