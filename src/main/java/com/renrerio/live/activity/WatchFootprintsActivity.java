/*
 * Shows one user's profile header and, below it, that user's watch footprints in a list. The user
 * arrives as a serialized entity in the "contentEntity" extra. initViews fills the header from it,
 * sets up the list and starts loadFootprints. Each call fetches one page, appends it to the list
 * the adapter reads and requests the next page itself while the server reports more, so all pages
 * load in one chain without any scrolling.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.UsersFootprintsAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.InviteUsersModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UsersFootprintsModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户观看足迹界面
 */

public class WatchFootprintsActivity extends BaseActivity {
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.users_photo_iv)
    SimpleDraweeView usersPhotoIv;
    @BindView(R.id.users_name_tv)
    TextView usersNameTv;
    @BindView(R.id.users_company_tv)
    TextView usersCompanyTv;
    @BindView(R.id.users_gender_tv)
    TextView usersGenderTv;
    @BindView(R.id.users_city_tv)
    TextView usersCityTv;
    @BindView(R.id.users_position_tv)
    TextView usersPositionTv;
    @BindView(R.id.users_label_tv)
    TextView usersLabelTv;
    @BindView(R.id.footprints_recycler_view)
    RecyclerView mRecyclerView;
    private UsersFootprintsAdapter adapter;
    /**
     * Created in initViews before the adapter and shared with it; the network callback only
     * appends to it.
     */
    private List<UsersFootprintsModel.ContentEntity> footprints;
    private InviteUsersModel.ContentEntity user;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    /**
     * Next page to request, starting at 1 and advanced only after a successful page that reports
     * more.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_footprints_activity);
        // Must follow setContentView, since the bindings look up views in the content just set.
        ButterKnife.bind(this);
        user = (InviteUsersModel.ContentEntity) getIntent().getSerializableExtra("contentEntity");
        titleTextView.setText("用户观看足迹");
        initViews();
    }

    private void initViews() {
        // With no entity in the intent, the header keeps the layout's defaults.
        if (user != null) {
            usersPhotoIv.setImageURI(user.getHeadUrl());
            usersNameTv.setText(user.getNickName());
            usersCompanyTv.setText(user.getCompany());
            // Only a sex value of 1 is shown as male; every other value, including 0, shows as
            // female.
            usersGenderTv.setText(user.getSex() == 1 ? "男" : "女");
            usersCityTv.setText(user.getCityName());
            usersPositionTv.setText(user.getPosition());
            usersLabelTv.setText(user.getTags());
        }
        footprints = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new UsersFootprintsAdapter(footprints);
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        mRecyclerView.setAdapter(adapter);
        adapter.isFirstOnly(true);
        // The list scrolls as part of the surrounding NestedScrollView instead of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        loadFootprints();
    }

    // Loads pages one after another while the server reports more
    public void loadFootprints() {
        OkGo.get("http://api.livecast.example/livecast/api/user/getFootprint/" + page)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only a success flag of exactly 1 counts; anything else shows the server
                        // message and stops the chain.
                        if (statusModel.getSuccess() == 1) {
                            UsersFootprintsModel usersFootprintsModel = new Gson().fromJson(response.body(), UsersFootprintsModel.class);
                            footprints.addAll(usersFootprintsModel.getContent());
                            // Example: if pages 1 and 2 report more and page 3 reports none, three
                            // requests run in sequence and page ends at 3.
                            if (usersFootprintsModel.getMore() != 0) {
                                page += 1;
                                loadFootprints();
                            }
                            // The next request is already sent before this notify, but its
                            // callback runs later, so the list is refreshed once per page.
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showWarning(WatchFootprintsActivity.this, statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network error ends the chain and shows the HTTP code; pages already
                        // loaded stay in the list.
                        ToastUtil.showWarning(WatchFootprintsActivity.this, "网络错误" + response.code());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag also stops a chain still in progress, since each page request carries
        // this tag.
        OkGo.getInstance().cancelTag(this);
    }
}
