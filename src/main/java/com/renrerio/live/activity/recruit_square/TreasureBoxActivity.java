/*
 * Shows the signed-in user's reward gold figures and a list of task entries. onCreate binds the
 * views and the list first, then one authenticated request fetches the score data. On success the
 * parsed content fills the four gold labels and is kept for the three link buttons, which open its
 * web pages and do nothing until it has arrived. The list holds 6 or 8 placeholder items depending
 * on MainActivity.eventFlag. Tapping a child view in a row either opens another screen or posts
 * EventBus events and closes this one.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.InformationDetailsActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.adapter.TreasureBoxAdapter;
import com.renrerio.live.adapter.TreasureBoxSimpleAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.OffsetModel;
import com.renrerio.live.event.RangeModel;
import com.renrerio.live.model.ScoreJumpListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TreasureListModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//招聘广场--宝箱
public class TreasureBoxActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The four gold labels; scoreNumView repeats the current gold that currentScoreView also
     * shows.
     */
    private TextView currentScoreView, todayScoreView, allScoreView,scoreNumView;
    private RecyclerView recyclerView;
    /**
     * Null until the score request succeeds with status 1, and every button in onClick returns
     * early while it is null.
     */
    private ScoreJumpListModel.ContentBean content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_box);
        // initView runs before the request, so the labels already exist when showGolds fills them.
        initView();
        loadScoreInfo();
    }

    private void initView() {
        titleTextView.setText("我的酬赏金币");

        currentScoreView = (TextView) findViewById(R.id.tv_current_score);
        todayScoreView = (TextView) findViewById(R.id.tv_today_score);
        allScoreView = (TextView) findViewById(R.id.tv_all_score);
        scoreNumView = (TextView) findViewById(R.id.tv_scoreNum);

        findViewById(R.id.tv_income_ranking).setOnClickListener(this);
        findViewById(R.id.tv_one_key_receive).setOnClickListener(this);
        findViewById(R.id.ll_score).setOnClickListener(this);

        recyclerView = ((RecyclerView) findViewById(R.id.recycleView));
        recyclerView.addItemDecoration(new SpacingItemDecoration(5, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        TreasureBoxAdapter treasureBoxAdapter;
        // When eventFlag is 1 the simple adapter gets 6 items; any other value gets the full
        // adapter with 8. The models are empty, so here only their count decides how many rows
        // there are.
        if (MainActivity.eventFlag == 1) {
            List<TreasureListModel> list = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                list.add(new TreasureListModel());
            }
            TreasureBoxSimpleAdapter treasureBoxSimpleAdapter = new TreasureBoxSimpleAdapter(list);
            recyclerView.setAdapter(treasureBoxSimpleAdapter);
            // Both adapters report child clicks to onItemChildClick, which routes by row position
            // alone.
            treasureBoxSimpleAdapter.setOnItemChildClickListener(this);
        } else {
            List<TreasureListModel> list = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                list.add(new TreasureListModel());
            }
            treasureBoxAdapter = new TreasureBoxAdapter(list);
            recyclerView.setAdapter(treasureBoxAdapter);
            treasureBoxAdapter.setOnItemChildClickListener(this);
        }
        // With nested scrolling off, the list does not pass its scroll gestures on as nested
        // scrolls to a parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void loadScoreInfo() {
        // The loading dialog is closed in both branches of onSuccess and in onError, so it never
        // stays open after a reply.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        // The request is tagged with the activity, which lets OkGo cancel it by tag, and it sends
        // the session token in the Authentication header.
        OkGo.<String>get("https://console.recruit-live.example/admin/api/score/scoreUrl").tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only the status field is read first; the whole body is parsed with fastjson only
                // when success equals 1.
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    ScoreJumpListModel listModel = JSON.parseObject(response.body(), ScoreJumpListModel.class);
                    content = listModel.getContent();
                    showGolds();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                DialogUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                // The toast is the HTTP code followed by "onError", for example 404 gives
                // "404onError".
                Toast.makeText(appContext, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    private void showGolds() {
        currentScoreView = (TextView) findViewById(R.id.tv_current_score);
        todayScoreView = (TextView) findViewById(R.id.tv_today_score);
        allScoreView = (TextView) findViewById(R.id.tv_all_score);
        scoreNumView = (TextView) findViewById(R.id.tv_scoreNum);
        // All four labels are filled from the golds part of the content stored by loadScoreInfo.
        ScoreJumpListModel.ContentBean.GoldsBean goldsBean = content.getGolds();
        // String concatenation turns each gold value into text before it is handed to
        // setTextIfNotEmpty.
        setTextIfNotEmpty(currentScoreView, "" + goldsBean.getCurrentGold());
        setTextIfNotEmpty(todayScoreView, "" + goldsBean.getToDayGold());
        setTextIfNotEmpty(allScoreView, "" + goldsBean.getTotalGold());
        setTextIfNotEmpty(scoreNumView, "" + goldsBean.getCurrentGold());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The sticky RangeModel is held by EventBus and also reaches subscribers that register
        // later. The plain OffsetModel reaches only subscribers registered at the moment it is
        // posted.
        switch (position) {
            case 0:
                EventBus.getDefault().postSticky(new RangeModel(0));
                finish();
                break;
            // The invite page URL and a separate share URL are passed to
            // InformationDetailsActivity under the keys it reads.
            case 1://邀请好友
                Intent intent1 = new Intent(this, InformationDetailsActivity.class);
                intent1.putExtra("detailUrl", ZrApplication.preferences.getAppInviteUrl());
                intent1.putExtra("shareUrl", ZrApplication.preferences.getRecommendUrl());//需要分享的地址
                intent1.putExtra("titleTv", "邀请推荐");
                startActivity(intent1);
                break;
            case 2:
                EventBus.getDefault().postSticky(new RangeModel(0));
                EventBus.getDefault().post(new OffsetModel(1));
                finish();
                break;
            // With eventFlag 1 or 0, positions 3 to 5 post events and close. With any other flag,
            // position 3 opens the profile editor, and positions 4 and 5 post RangeModel(0) with
            // offsets 0 and 1. For example, with eventFlag 1 a tap on row 4 posts RangeModel(2)
            // and OffsetModel(2).
            case 3:
                if (MainActivity.eventFlag == 1 || MainActivity.eventFlag == 0) {
                    EventBus.getDefault().postSticky(new RangeModel(0));
                    EventBus.getDefault().post(new OffsetModel(1));
                    finish();
                    return;
                }
                Intent intent = new Intent(this, StudentEditInfoActivity.class);
                startActivity(intent);//去完善个人信息
                break;
            case 4:
                if (MainActivity.eventFlag == 1 || MainActivity.eventFlag == 0) {
                    EventBus.getDefault().postSticky(new RangeModel(2));
                    EventBus.getDefault().post(new OffsetModel(2));
                    finish();
                    return;
                }
                EventBus.getDefault().postSticky(new RangeModel(0));
                EventBus.getDefault().post(new OffsetModel(0));
                finish();
                break;
            case 5:
                if (MainActivity.eventFlag == 1 || MainActivity.eventFlag == 0) {
                    EventBus.getDefault().postSticky(new RangeModel(2));
                    EventBus.getDefault().post(new OffsetModel(3));
                    finish();
                    return;
                }
                EventBus.getDefault().postSticky(new RangeModel(0));
                EventBus.getDefault().post(new OffsetModel(1));
                finish();
                break;
            // Positions 6 and 7 exist only in the 8-item list, that is, when eventFlag is not 1.
            case 6:
                EventBus.getDefault().postSticky(new RangeModel(2));
                EventBus.getDefault().post(new OffsetModel(2));
                finish();
                break;
            case 7:
                EventBus.getDefault().postSticky(new RangeModel(2));
                EventBus.getDefault().post(new OffsetModel(3));
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button needs both the loaded content and a non-empty URL for its page; otherwise
        // the tap is ignored without any message.
        switch (v.getId()) {
            case R.id.tv_income_ranking:
                if (content == null ) {
                    return;
                }
                if (TextUtils.isEmpty(content.getIncomeRankingUrl())) {
                    return;
                }
                Intent intent1 = new Intent(TreasureBoxActivity.this, ScoreWebActivity.class);
                intent1.putExtra("webUrl", content.getIncomeRankingUrl());
                intent1.putExtra("title", "收入排行榜");
                startActivity(intent1);
                break;
            case R.id.tv_one_key_receive:
                if (content == null ) {
                    return;
                }
                if (TextUtils.isEmpty(content.getWithDrawUrl())) {
                    return;
                }
                Intent intent2 = new Intent(TreasureBoxActivity.this, ScoreWebActivity.class);
                intent2.putExtra("webUrl", content.getWithDrawUrl());
                intent2.putExtra("title", "提现");
                startActivity(intent2);
                break;
            case R.id.ll_score:
                if (content == null ) {
                    return;
                }
                if (TextUtils.isEmpty(content.getScorePageUrl())) {
                    return;
                }
                Intent intent3 = new Intent(TreasureBoxActivity.this, ScoreWebActivity.class);
                intent3.putExtra("webUrl", content.getScorePageUrl());
                // This page is opened with an empty title, unlike the other two buttons.
                intent3.putExtra("title", "");
                startActivity(intent3);
                break;
        }
    }
}
