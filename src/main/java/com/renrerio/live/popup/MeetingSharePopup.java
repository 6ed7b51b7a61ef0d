/*
 * Shows a popup listing either a live room's shared content (type 1) or its memorandum entries
 * (any other type), each fetched from the server by room id with the session token sent in the
 * Authentication header. The constructor calls initView, which builds one adapter for the chosen
 * type; the matching load method then clears and refills that adapter's list and shows or hides
 * the empty hint. Taps open detail, edit, write, zoom or import activities, and a memo delete runs
 * a server call before removing the row. All requests are tagged with this popup, so onDismiss can
 * cancel any that are still running.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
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
import com.renrerio.live.base.activity.LivePlayerBaseActivity;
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

/**
 * Acts as the click listener for the header views and as the item click listener for the shared
 * content list. The memo list gets its own anonymous listeners in initView.
 */
public class MeetingSharePopup extends BasePopup implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private RelativeLayout clickToDismissLayout;
    private View rootView;
    private LinearLayout writeContentLayout;
    private RecyclerView recyclerView;
    private LinearLayout animaLayout;
    private TextView titleView;
    private TextView writeView;
    private TextView emptyView;
    /**
     * A value of 1 selects shared content mode; every other value selects memorandum mode,
     * including the title, hint text, adapter and endpoint.
     */
    private int type;
    private ImageView importImage;
    private Activity activity;
    private String roomId;
    /**
     * Display height in pixels, read once in initView and used as the expanded height by the
     * enlarge toggle.
     */
    private int screenHeight;
    private List<InteractingShareContentModel.ContentBean> contentList;
    private ShareNoticeAdapter adapter;
    private boolean isCreator;
    private Interact_memorandumModel memoModel;
    private List<MemoranContentBean> memoList;
    private MemoAdapter memoAdapter;
    private Dialog loadingDialog;
    /**
     * When true, keeps the height from the layout file instead of deriving it from the screen
     * height.
     */
    private boolean isFullHeight;
    private int pageIndex = 1;
    /**
     * Height restored when the enlarge toggle collapses the panel. It keeps its default of 0
     * unless LivePlayerBaseActivity.screenDirection is 0 in initView.
     */
    private int normalHeight;
    /**
     * The same LayoutParams instance of the animated layout is changed in initView and in onClick,
     * then set again so the new height takes effect.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * False until the first enlarge tap; each tap flips it after the height is applied.
     */
    private boolean expanded;

    /**
     * initView must run before loadShareList, because the load callback writes into adapter and
     * emptyView, which initView creates. isCreator is assigned last, but it is read only later,
     * when a shared item is tapped.
     */
    public MeetingSharePopup(Activity activity, String roomId, int type, boolean isCreator, boolean isFullHeight) {
        super(activity);
        this.type = type;
        this.roomId = roomId;
        this.activity = activity;
        this.isFullHeight = isFullHeight;
        contentList = new ArrayList<>();
        initView();
        // Only shared content loads here; memorandum mode starts its own load from inside
        // initView.
        if (type == 1) {
            loadShareList();
        }
        this.isCreator = isCreator;
    }

    /**
     * Fetches the room's shared content list and replaces the adapter's data with it.
     */
    private void loadShareList() {
        String url = "https://api.live.example/live/api/shareAndMemo/roomShareList/" + roomId;
        OkGo.<String>get(url).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                StatusModel statusModel = StatusParser.parseStatus("status", json);
                int state = statusModel.getSuccess();
                // Any non-zero success value is treated as success here, while the memo calls
                // below accept only 1.
                if (state != 0) {
                    InteractingShareContentModel shareContentModel = new Gson().fromJson(json, InteractingShareContentModel.class);
                    // The list is cleared and refilled in place, so the adapter, which holds this
                    // same list instance, sees the new rows after notifyDataSetChanged.
                    contentList.clear();
                    contentList.addAll(shareContentModel.getContent());
                    adapter.notifyDataSetChanged();
                    if (contentList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Falls back to a generic server error toast when the server sends no message.
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }
            }

            // A failed share list request shows no toast; only the base callback runs.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    public int getType() {
        return type;
    }

    /**
     * initView creates only one of the two adapters, so in practice just the load for the current
     * type runs.
     */
    public void refresh() {
        if (memoAdapter != null && recyclerView != null) {
            loadMemoList();
        }
        if (adapter != null && recyclerView != null) {
            loadShareList();
        }
    }

    @Override
    public View createContentView() {
        // The layout is inflated without a parent, and rootView keeps it for the lookups in
        // initView and the overrides below.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.meeting_share_content_pop, null);
        return rootView;
    }

    // type 1 shows the shared content list, any other type shows the memorandum list
    private void initView() {
        // Nothing is bound when rootView is still null, so every view field stays null in that
        // case.
        if (rootView != null) {
            emptyView = (TextView) findViewById(R.id.tv_no_shareContent);
            importImage = (ImageView) rootView.findViewById(R.id.import_content);
            // Memorandum mode replaces the empty hint text and shows the import button, which is
            // otherwise left as the layout defines it.
            if (type != 1) {
                emptyView.setText("还未有备忘录的内容,你快来创建备忘录吧~");
                importImage.setVisibility(View.VISIBLE);
            }
            writeContentLayout = (LinearLayout) findViewById(R.id.ll_write_content);
            titleView = (TextView) findViewById(R.id.tv_title);
            writeView = (TextView) findViewById(R.id.tv_write);
            clickToDismissLayout = (RelativeLayout) rootView.findViewById(R.id.click_to_dismiss);
            animaLayout = (LinearLayout) rootView.findViewById(R.id.popup_anima);
            rootView.findViewById(R.id.iv_enlarge).setOnClickListener(this);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.share_recyclerView);
            // Every row is spaced with an SpacingItemDecoration of 8.
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(8);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            layoutParams = (RelativeLayout.LayoutParams) animaLayout.getLayoutParams();
            screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            int halfScreen = (int) activity.getResources().getDimension(R.dimen.dp_148);
            int huoweiHeight = (int) activity.getResources().getDimension(R.dimen.dp_32);
            // The height is set only when screenDirection is 0. For a non-full-height popup, if
            // dp_148 resolves to 444 px on a 1920 px screen, normalHeight is 1920 − 444 = 1476.
            if (LivePlayerBaseActivity.screenDirection == 0) {
                if (isFullHeight) {
                    normalHeight = layoutParams.height;
                    // On devices whose Build.BRAND equals "HUAWEI", the full height is reduced by
                    // the dp_32 dimension.
                    if (Build.BRAND.equals("HUAWEI")) {
                        normalHeight = layoutParams.height - huoweiHeight;
                    }
                } else {
                    normalHeight = screenHeight - halfScreen;
                }
                layoutParams.height = normalHeight;
                animaLayout.setLayoutParams(layoutParams);
            }
            writeContentLayout.setOnClickListener(this);
            importImage.setOnClickListener(this);
            if (type == 1) {
                titleView.setText("共享内容");
                writeView.setText("填写共享内容");
            } else {
                titleView.setText("备忘录");
                writeView.setText("输入备忘内容");
            }
            // Only shared content rows use this popup as the item click listener; memo rows get
            // separate listeners below.
            if (type == 1) {
                adapter = new ShareNoticeAdapter(contentList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                memoList = new ArrayList<>();
                memoAdapter = new MemoAdapter(memoList);
                recyclerView.setAdapter(memoAdapter);
                // The memo list is fetched as soon as its adapter is attached.
                loadMemoList();
                // These child ids are registered in MemoAdapter.bindMemo through
                // addOnClickListener. Without that registration, this listener would never receive
                // taps on them.
                memoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.interact_static:
                                // Opens the memo's text and images in
                                // PermissionShareContentActivity, with tab set to 1.
                                Intent intent = new Intent(activity, PermissionShareContentActivity.class);
                                intent.putExtra("roomId", roomId);
                                intent.putExtra("tab", 1);
                                MemoranContentBean bean = memoList.get(position);
                                intent.putExtra("content", bean.getContent());
                                // The cast requires getImageList to return an ArrayList instance;
                                // any other List type throws ClassCastException.
                                intent.putStringArrayListExtra("images", (ArrayList<String>) bean.getImageList());
                                activity.startActivity(intent);
                                break;
                            case R.id.interact_edit:
                                Intent intent1 = new Intent(activity, WriteShareContentActivity.class);
                                // The editor gets the same JUMPFLAG as a new entry, plus recordId,
                                // content and imageList, so it can edit this entry.
                                intent1.putExtra("JUMPFLAG", type);
                                intent1.putExtra("roomId", roomId);
                                String content = memoList.get(position).getContent();
                                ArrayList<String> imageList = (ArrayList<String>) memoList.get(position).getImageList();
                                intent1.putExtra("content", content);
                                intent1.putExtra("recordId", memoList.get(position).getRecordId());
                                intent1.putStringArrayListExtra("imageList", imageList);
                                activity.startActivity(intent1);
                                break;
                            case R.id.interact_del:
                                // The delete button stays disabled until deleteMemo's success or
                                // error callback enables it again, so repeated taps cannot send
                                // repeated deletes.
                                view.setEnabled(false);
                                deleteMemo(memoList.get(position).getRecordId(), position, view);
                                break;
                        }

                    }
                });
                // Tapping a memo row opens its image list in ZoomImagePageActivity with a fade
                // transition.
                memoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(activity, ZoomImagePageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putStringArrayListExtra("path", (ArrayList<String>) memoList.get(position).getImageList());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.basepopup_fade_in, R.anim.basepopup_fade_out);
                    }
                });
            }
        }
    }

    @Override
    public View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation getShowAnimation() {
        return getDefaultAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * Opens the detail screen for the tapped shared record, passing whether the user is the room
     * creator.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, InteractShareDetailActivity.class);
        intent.putExtra("shareRecordId", contentList.get(position).getRecordId());
        intent.putExtra("roomId", roomId);
        intent.putExtra("isCreator", isCreator);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The import button only acts in memorandum mode.
            case R.id.import_content:
                if (type != 1) {
                    Intent intent = new Intent(activity, MemorandumListActivity.class);
                    intent.putExtra("roomId", roomId);
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_write_content:
                Intent intent = new Intent(activity, WriteShareContentActivity.class);
                intent.putExtra("JUMPFLAG", type);
                intent.putExtra("roomId", roomId);
                // The activity starts the editor with request code 100, so the result reaches the
                // host activity's onActivityResult, not this popup.
                activity.startActivityForResult(intent, 100);
                break;
            case R.id.iv_enlarge:
                // toggle between the normal height and the full screen height
                if (expanded) {
                    layoutParams.height = normalHeight;
                } else {
                    layoutParams.height = screenHeight;
                }
                animaLayout.setLayoutParams(layoutParams);
                // The flag flips only after the height is applied, so the next tap picks the other
                // branch.
                expanded = !expanded;
                break;
        }
    }

    //加载备忘录的内容
    private void loadMemoList() {
        String url = "https://api.live.example/live/api/shareAndMemo/roomMemo/" + roomId;
        // The token is read from a new UserPrefs built on the activity, whereas the share list
        // uses the static BaseActivity.userPrefs.
        OkGo.<String>get(url).tag(this).headers("Authentication", new UserPrefs(activity).getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                StatusModel statusModel = StatusParser.parseStatus("status", json);
                int state = statusModel.getSuccess();
                if (state == 1) {
                    memoModel = new Gson().fromJson(json, Interact_memorandumModel.class);
                    List<MemoranContentBean> memoContentList = memoModel.getContent();
                    memoList.clear();
                    memoList.addAll(memoContentList);
                    memoAdapter.notifyDataSetChanged();
                    // The empty hint follows the size of the server response; an empty content
                    // array shows it.
                    if (memoContentList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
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
                ToastUtil.showShort("网络错误");
            }
        });
    }

    //删除备忘录内容
    private void deleteMemo(String recordId, final int position, final View view) {
        // The loading dialog is stored in a field so both callbacks can dismiss it.
        loadingDialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        String url = "https://api.live.example/live/api/shareAndMemo/deleteMemoDetail/" + recordId;
        OkGo.<String>get(url).tag(this).headers("Authentication", new UserPrefs(activity).getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.dismissDialog(loadingDialog);
                view.setEnabled(true);
                String json = response.body();
                StatusModel statusModel = StatusParser.parseStatus("status", json);
                int state = statusModel.getSuccess();
                if (state == 1) {
                    // Removal uses the index from tap time, so it assumes memoList has not been
                    // reloaded while the request was running.
                    memoList.remove(position);
                    memoAdapter.notifyDataSetChanged();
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
                ToastUtil.showShort("网络错误");
                DialogUtils.dismissDialog(loadingDialog);
                view.setEnabled(true);
            }
        });
    }

    /**
     * Renders each shared record as a one-line notice built from the sharer's nickname, with a
     * circular avatar.
     */
    private class ShareNoticeAdapter extends BaseQuickAdapter<InteractingShareContentModel.ContentBean, BaseViewHolder> {

        public ShareNoticeAdapter(@Nullable List<InteractingShareContentModel.ContentBean> data) {
            super(R.layout.share_content_notice_adapter, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InteractingShareContentModel.ContentBean item) {
            bindNotice(helper, item);
        }

        protected void bindNotice(BaseViewHolder holder, InteractingShareContentModel.ContentBean bean) {
            holder.setText(R.id.tv_content, bean.getNickName() + " 共享了他记录的内容, " + "点击查看!");
            ImageView headView = holder.getView(R.id.iv_head);
            // CropCircleTransformation crops the avatar to a circle.
            Glide.with(mContext).load(bean.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(headView);
            TextView contentText = holder.getView(R.id.tv_content);
            // Read records (isRead of 1) get the gray background; for other values the background
            // is not changed here.
            if (bean.getIsRead() == 1) {
                contentText.setBackgroundResource(R.drawable.shared_content_gray);
            }
        }
    }

    /**
     * cancelTag(this) matches the tag(this) set on all three requests, so pending callbacks are
     * dropped after the popup closes.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        OkGo.getInstance().cancelTag(this);
        // Both lists are released here; refresh and the load callbacks write into them, so they
        // must not run after dismissal.
        memoList = null;
        contentList = null;
    }

    /**
     * Renders a memo row with its first image, its text and a hidden more menu holding the view,
     * edit and delete actions.
     */
    private class MemoAdapter extends BaseQuickAdapter<MemoranContentBean, BaseViewHolder> {

        public MemoAdapter(@Nullable List<MemoranContentBean> data) {
            super(R.layout.interact_pop_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemoranContentBean item) {
            bindMemo(helper, item);
        }

        protected void bindMemo(BaseViewHolder holder, MemoranContentBean bean) {
            // An empty image list loads null, which shows the default_image placeholder; the same
            // image is also used on load error.
            Glide.with(mContext).load(bean.getImageList().isEmpty() ? null : bean.getImageList().get(0)).apply(new RequestOptions().placeholder(R.mipmap.default_image).error(R.mipmap.default_image)).into((ImageView) holder.getView(R.id.interact_image));
            if (!TextUtils.isEmpty(bean.getContent())) {
                // Non-empty text is prefixed with two tab characters; empty or null text shows a
                // no-description message.
                holder.setText(R.id.interact_text, "\t\t" + bean.getContent());
            } else {
                holder.setText(R.id.interact_text, "暂无描述内容");
            }
            holder.addOnClickListener(R.id.interact_static);
            holder.addOnClickListener(R.id.interact_edit);
            holder.addOnClickListener(R.id.interact_del);
            final LinearLayout moreBg = holder.getView(R.id.import_content_more_bg);
            // The menu is hidden on every bind, because recycled holders could otherwise show a
            // menu that was left open on another row.
            moreBg.setVisibility(View.GONE);
            holder.getView(R.id.import_content_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more button toggles the menu, using its current visibility as the state.
                    if (moreBg.getVisibility() != View.VISIBLE) {
                        moreBg.setVisibility(View.VISIBLE);
                    } else {
                        moreBg.setVisibility(View.GONE);
                    }
                }
            });
            // Any touch down on the row closes the open menu. Returning false leaves the event
            // unconsumed, so the row's click handling still runs.
            holder.getView(R.id.interact_root).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        moreBg.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        }
    }
}
