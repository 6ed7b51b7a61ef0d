/*
 * Shows the user's system messages in a vertical list. onCreate binds views, prepares the
 * RecyclerView and fires one authenticated GET request. On a successful status, the parsed content
 * is appended to contentBeans and showMessages builds the adapter. A loading dialog covers the
 * request and is dismissed in both the success and the error callback.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.SystemMessageAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.SystemMessageModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:系统消息
 */
public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.message_recycler_view)
    RecyclerView mRecyclerView;
    private SystemMessageAdapter adapter;
    /**
     * Created in initRecyclerView, which must run before loadSystemMessages because the success
     * callback appends to this list.
     */
    private List<SystemMessageModel.ContentBean> contentBeans;
    @BindView(R.id.iv_no_news)
    ImageView ivNoNews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_message_activity);
        ButterKnife.bind(this);
        titleTextView.setText(R.string.system_message);
        initRecyclerView();
        loadSystemMessages();
    }

    private void initRecyclerView() {
        contentBeans = new ArrayList<>();
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

    }


    private void loadSystemMessages() {
        // Declared final so that both callbacks can dismiss it.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(appContext, getString(R.string.loading));
        OkGo.<String>get("https://api.qvzhibo.com/qvzhibo/api/user/getSystemMessage")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("GD>>>", "response: " + response.body());
                        DialogUtils.dismissDialog(loadingDialog);
                        int status = StatusParser.parseStatus("status", response.body()).getSuccess();
                        // A getSuccess() value of 0 counts as failure and only shows a warning
                        // toast; any other value parses the body as SystemMessageModel.
                        if (status != 0) {
                            SystemMessageModel sysitemMessageModel = new Gson().fromJson(response.body(), SystemMessageModel.class);
                            contentBeans.addAll(sysitemMessageModel.getContent());
                            showMessages();
                        } else {
                            ToastUtil.showWarning(appContext, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    private void showMessages() {
        // The empty-state image is hidden only when at least one message arrived; otherwise it
        // stays as laid out.
        if (contentBeans != null && contentBeans.size() > 0) {
            ivNoNews.setVisibility(View.GONE);
        }
        adapter = new SystemMessageAdapter(contentBeans);
        adapter.openLoadAnimation();
        // The later openLoadAnimation call selects the alpha fade-in, and isFirstOnly(false) lets
        // items animate again whenever they come back into view.
        adapter.setNotDoAnimationCount(3);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);
        adapter.isFirstOnly(false);
        // Clicking an item has no effect.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }
}
