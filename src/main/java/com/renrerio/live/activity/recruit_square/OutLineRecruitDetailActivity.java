/*
 * Sets up the on-site recruitment fair detail screen: a fixed title, a collect icon in the
 * add-friends slot, and a share icon in the delete slot. The only click handling toggles the
 * collect icon's selected state.
 */
package com.renrerio.live.activity.recruit_square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ajguan.library.EasyRefreshLayout;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.utils.display.DensityUtils;

/**
 * 现场招聘会-详情
 */
public class OutLineRecruitDetailActivity extends BaseActivity implements View.OnClickListener {

    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView addFriendsButton;
    private LinearLayout startLiveLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outline_recruit_detail);
        initView();
    }

    private void initView() {
        titleTextView.setText("现场招聘会");
        addFriendsButton = (ImageView) findViewById(R.id.iv_add_friends);
        // The selector drawable lets the selected state set in onClick switch the icon's look.
        addFriendsButton.setImageResource(R.drawable.collect_resmue_bg_selector);
        addFriendsButton.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) addFriendsButton.getLayoutParams()).rightMargin = DensityUtils.dp2px(15f);
        addFriendsButton.setOnClickListener(this);
        // The toolbar's delete slot is reused to show a share icon.
        ImageView button = (ImageView) findViewById(R.id.iv_delete);
        button.setImageResource(R.drawable.zp_share);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        startLiveLayout = (LinearLayout) findViewById(R.id.ll_start_live);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_friends:
                // Toggles the selected state locally only; no request is made.
                addFriendsButton.setSelected(!addFriendsButton.isSelected());
                break;
        }
    }
}
