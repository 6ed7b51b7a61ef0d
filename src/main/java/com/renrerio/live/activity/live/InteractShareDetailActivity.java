/*
 * Shows one shared-content record fetched by its record id, with its images in a vertical
 * RecyclerView and its text in a TextView, and lets the user delete it or, as the creator, choose
 * who may read it. onCreate reads the intent extras, binds the views and starts the detail
 * request. The response fills the images field, which the inner ShareAdapter reads on every count
 * and bind. Delete empties that same list in place and notifies the adapter, so the screen stays
 * open but blank. The permission row opens a picker activity for a result, and onActivityResult
 * passes the picked user ids to a POST that updates the record's read permission.
 */
package com.renrerio.live.activity.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.InteractingShareContentDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InteractShareDetailActivity extends BaseActivity implements View.OnClickListener {
    private String roomId;//房间id
    /**
     * Comes from the "isCreator" extra and defaults to false when there are no extras; only when
     * true does the permission row open the picker, otherwise a warning toast is shown.
     */
    private boolean isCreator;
    private RecyclerView shareRecyclerView;
    /**
     * Record id from the "shareRecordId" extra, appended to the path of the detail, delete and
     * permission requests.
     */
    private String shareRecordId;
    private ShareAdapter shareAdapter;
    /**
     * Image URLs of the shown record, read directly by ShareAdapter; null until the detail
     * response arrives, so the adapter reports zero items before then.
     */
    private List<String> images;
    /**
     * Held in a field rather than a local so the permission callbacks can dismiss the dialog
     * opened in setSharePermission.
     */
    private Dialog permissionLoadingDialog;
    private TextView contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenOrientation();
        setContentView(R.layout.activity_share_content);
        // Extras are read before loadShareDetail runs because its request path needs
        // shareRecordId.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shareRecordId = extras.getString("shareRecordId");
            roomId = extras.getString("roomId");
            isCreator = extras.getBoolean("isCreator");
        }
        initViews();
        loadShareDetail();
    }

    private void initViews() {
        // titleTextView is not declared in this class; it is inherited from BaseActivity and set
        // here to the screen title.
        titleTextView.setText("共享内容");
        ImageView deleteContentView = (ImageView) findViewById(R.id.iv_delete);
        // The delete icon is made visible and routed through onClick, which sends its id to
        // deleteShare.
        deleteContentView.setVisibility(View.VISIBLE);
        deleteContentView.setOnClickListener(this);
        shareRecyclerView = (RecyclerView) findViewById(R.id.share_recyclerView);
        contentView = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.rl_permission_setting).setOnClickListener(this);
    }

    private void loadShareDetail() {
        // The dialog is dismissed in both the success and the error callback, so it closes however
        // the request ends.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(appContext, getString(R.string.loading));
        // The session token goes in the Authentication header, and tag(this) files the request
        // under this activity so it can be cancelled by tag.
        OkGo.<String>get("https://api.livestream.example/livestream/api/shareAndMemo/roomShareDetail/" + shareRecordId)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dev>>>共享内容", response.body());
                        DialogUtils.dismissDialog(loadingDialog);
                        // StatusParser reads the "status" part of the body; here any success value
                        // other than 0 counts as success, while setSharePermission requires
                        // exactly 1.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            // Once the status check passes, the whole body is parsed a second time
                            // with Gson into the detail model.
                            InteractingShareContentDetailModel shareContentDetailModel = new Gson().fromJson(response.body(), InteractingShareContentDetailModel.class);
                            InteractingShareContentDetailModel.ContentBean content = shareContentDetailModel.getContent();
                            showContent(content);
                        } else {
                            // Shows the server's message when it has one, otherwise a generic
                            // server-error toast; the same fallback appears in every callback
                            // below.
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
                        // A failed detail load only closes the dialog; unlike deleteShare, it
                        // shows no toast.
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    private void showContent(InteractingShareContentDetailModel.ContentBean content) {
        Log.i("dev>>>", "ShareAdapter");
        // The list is stored before the adapter is attached, so the adapter's first getItemCount
        // already sees it; each call builds a new adapter.
        images = content.getImages();
        shareAdapter = new ShareAdapter(this);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareRecyclerView.setAdapter(shareAdapter);
        // Null or empty text is shown as an empty string.
        contentView.setText(TextUtils.isEmpty(content.getContent())?"":content.getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                deleteShare();
                break;
            case R.id.rl_permission_setting:
                // Request code 10 is the one onActivityResult matches to start the permission
                // update.
                if (isCreator) {
                    Intent intent = new Intent(this, PermissionShareContentActivity.class);
                    intent.putExtra("roomId", roomId);
                    startActivityForResult(intent, 10);
                } else {
                    ToastUtil.showWarning(getApplicationContext(), "无权限");
                }
                break;
        }
    }

    private void deleteShare() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(appContext, getString(R.string.loading));
        OkGo.<String>get("https://api.livestream.example/livestream/api/shareAndMemo/deleteMeetingShareDetail/" + shareRecordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("删除成功");
                            // Clears the list in place, the same object the adapter reads, so
                            // notifyDataSetChanged leaves zero rows; the null checks cover a
                            // delete pressed before the detail has loaded.
                            if (images != null) {
                                images.clear();
                                if (shareAdapter != null) {
                                    shareAdapter.notifyDataSetChanged();
                                }
                            }
                            // The activity stays open after a successful delete, just emptied of
                            // images and text.
                            contentView.setText("");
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
                        // Unlike the detail load, a failed delete tells the user with a
                        // network-error toast.
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 10 that carries data starts the update; a cancelled
        // pick changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (data != null) {
                ArrayList<Integer> userIds = data.getIntegerArrayListExtra("userIdList");
                boolean isAllSelected = data.getBooleanExtra("isAll", false);
                setSharePermission(userIds, isAllSelected);
            }
        }
    }

    private void setSharePermission(ArrayList<Integer> userIds, boolean isAllSelected) {
        permissionLoadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        Map<String, Object> params = new HashMap<>();
        // With everything selected the id list is emptied and isAllRead is 1; otherwise the picked
        // ids go with isAllRead 0. For example, ids [5, 8] with isAll false become the body
        // {"shareUserList":[5,8],"isAllRead":0}.
        if (isAllSelected) {
            userIds.clear();
            params.put("shareUserList", userIds);
            params.put("isAllRead", 1);
        } else {
            params.put("shareUserList", userIds);
            params.put("isAllRead", 0);
        }
        com.umeng.socialize.utils.Log.i("dev>>>更新权限", new JSONObject(params).toString());
        OkGo.<String>post("https://api.livestream.example/livestream/api/shareAndMemo/setSharePermission/" + shareRecordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(permissionLoadingDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Here success requires the value to be exactly 1, unlike the non-zero
                        // test in the detail and delete callbacks.
                        if (statusModel.getSuccess() == 1) {
                            ToastUtil.showShort("设置成功");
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
                        ToastUtil.showShort("网络错误");
                        DialogUtils.dismissDialog(permissionLoadingDialog);
                    }
                });
    }

    //共享图片适配器
    class ShareAdapter extends RecyclerView.Adapter {
        /**
         * Used both to create the row ImageViews and as the Glide context.
         */
        private Context context;

        public ShareAdapter(Context context) {
            this.context = context;
            Log.i("dev>>>", "ShareAdapter1");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a plain ImageView created in code, full width with a height that wraps
            // the loaded image, so no row layout is inflated.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ShareViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Loads the URL at this position from the activity's images list; dontAnimate turns
            // off Glide's fade so the image appears at once.
            Glide.with(context)
                    .load(images.get(position))
                    .apply(new RequestOptions().dontAnimate())
                    .into(((ShareViewHolder) holder).imageView);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows, which is what the adapter shows after a delete
            // has cleared the images.
            if (images != null && images.size() > 0) {
                Log.i("dev>>>", "ShareAdapter2");
                return images.size();
            } else {
                Log.i("dev>>>", "ShareAdapter3");
                return 0;
            }
        }

        //共享图片
        class ShareViewHolder extends RecyclerView.ViewHolder {
            /**
             * Keeps the row's ImageView so onBindViewHolder can load into it without a
             * findViewById.
             */
            ImageView imageView;

            public ShareViewHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }
}
