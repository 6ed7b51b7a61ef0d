/*
 * Lets the user pick one participant of a schedule and hands that choice back to the screen that
 * opened it. onCreate reads the schedule id from the "taskId" extra, builds the list and then
 * fetches participants from the server. Each fetch empties contentList and refills it from the
 * response, and the adapter draws that same list. Pull-to-refresh and load-more both rerun the
 * same fetch. Tapping a row ends the activity with RESULT_OK and puts the user's id and nickname
 * in the "userId" and "nickName" extras.
 */
package com.renrerio.live.activity.richeng;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import com.ajguan.library.EasyRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.RichengAiteListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RichengReplyAiTeFriendActivity extends BaseActivity {
    private ImageView noFriendView;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AiteFriendAdapter adapter;
    /**
     * Read from the "taskId" extra and appended to the request path, so every fetch is scoped to
     * this one schedule.
     */
    private String scheduleId;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<RichengAiteListModel.ContentBean> contentList = new ArrayList<>();
    private int pageIndex;//第几页

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.task_reply_aite_activity);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            scheduleId = bundle.getString("taskId");
        }
        initViews();
        // Must run after initViews, because it uses the adapter and its callbacks touch
        // refreshLayout and noFriendView.
        loadScheduleMembers();
        initRefreshListener();
    }

    private void initViews() {
        titleTextView.setText("需要召唤谁");
        TextView tv = (TextView) findViewById(R.id.tv_des);
        tv.setText("日程参与人");
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.friend_easyLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        adapter = new AiteFriendAdapter(contentList);
        recyclerView.setAdapter(adapter);
        noFriendView = (ImageView) findViewById(R.id.iv_no_friend);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes contentList directly because both refer to the same
                // list.
                RichengAiteListModel.ContentBean contentBean = contentList.get(position);
                if (contentBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("userId", contentBean.getUserId());//用户ID
                    intent.putExtra("nickName", contentBean.getNickName());//用户昵称
                    // The caller receives the chosen user through onActivityResult; finishing
                    // right away returns at most one selection.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private void loadScheduleMembers() {
        // Emptying the list before each request means the response is appended to an empty list,
        // so repeated refreshes never duplicate rows.
        contentList.clear();
        adapter.notifyDataSetChanged();
        OkGo.<String>get("https://console.liveapp.example/admin/api/schedule/replyChoiceUserList/" + scheduleId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The status block is parsed on its own first; any nonzero success value
                        // is treated as success and the full model is parsed only then.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            RichengAiteListModel richengAiteListModel = new Gson().fromJson(response.body(), RichengAiteListModel.class);
                            // A null or empty content array adds nothing and leaves the list
                            // empty.
                            if (richengAiteListModel.getContent() != null && richengAiteListModel.getContent().size() > 0) {
                                contentList.addAll(richengAiteListModel.getContent());
                            }
                            // The placeholder image is only hidden here; when the list stays empty
                            // its visibility is left as it was.
                            if (contentList != null && contentList.size() > 0) {
                                noFriendView.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg()))
                                ToastUtil.showShort("服务器异常");
                            else
                                ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }

                    // onFinish runs after either onSuccess or onError, so both the refresh and
                    // load-more indicators stop whatever the outcome.
                    @Override
                    public void onFinish() {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    private void initRefreshListener() {
        // Both gestures call loadScheduleMembers, which always replaces the whole list with the
        // server's current participants.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadScheduleMembers();
            }

            @Override
            public void onRefreshing() {
                loadScheduleMembers();
            }
        });
    }

    //日程参与人列表适配器
    private class AiteFriendAdapter extends BaseQuickAdapter<RichengAiteListModel.ContentBean, BaseViewHolder> {

        public AiteFriendAdapter(@Nullable List<RichengAiteListModel.ContentBean> data) {
            super(R.layout.task_aite_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RichengAiteListModel.ContentBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, RichengAiteListModel.ContentBean item) {
            helper.setText(R.id.tv_name, item.getNickName());

            ImageView iv = helper.getView(R.id.iv_head);

            // The head image is cropped to a circle, and the view is rebound each time the holder
            // is reused.
            Glide.with(mContext)
                    .load(item.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(iv);
        }

    }
}
