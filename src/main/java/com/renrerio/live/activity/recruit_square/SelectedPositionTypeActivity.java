/*
 * Lets the user pick a position type from a list fetched from the server and hands the choice back
 * to the caller as an activity result. onCreate builds the list over the shared dutyList.
 * loadPositionTypes then fills that list in its success callback and refreshes the adapter.
 * Tapping a top-level entry opens a RecruitPositionTypePopup for it. When the popup reports a
 * pick, the activity puts the popup's selection plus the tapped entry's name and id into the
 * result intent and finishes.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.PositionTypeListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.RecruitPositionDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.RecruitPositionTypePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedPositionTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private EditText searchInput;
    private TextView searchButton;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this same list, so it is filled in place with addAll; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<RecruitPositionDetailModel.ContentBean.DutyListBean> dutyList = new ArrayList<>();
    private PositionTypeListAdapter adapter;
    /**
     * Holds the content of the last successful response; the list rows themselves are read from
     * dutyList.
     */
    private RecruitPositionDetailModel.ContentBean positionContent;
    /**
     * The row view currently drawn as selected, kept so the next tap can clear it; null until the
     * first tap.
     */
    private View selectedItemView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_position_type);
        initView();
        loadPositionTypes();
    }

    private void initView() {
        titleTextView.setText("选择职位类型");
        searchInput = (EditText) findViewById(R.id.et_search_input);
        searchButton = (TextView) findViewById(R.id.tv_search);
        // 设置输入框默认不可编辑
        searchInput.setFocusable(false);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new PositionTypeListAdapter(dutyList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Shows the search button while the box lacks focus and hides it while the box has focus.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("GD>>>", "hasFocus: " + hasFocus);
                if (!hasFocus) {
                    // 失去焦点
                    searchButton.setVisibility(View.VISIBLE);
                } else {
                    // 获取焦点
                    searchButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes dutyList directly, which lines up because the adapter was built
        // over the same list.
        final RecruitPositionDetailModel.ContentBean.DutyListBean duty = dutyList.get(position);
        final RecruitPositionTypePopup popup = new RecruitPositionTypePopup(this, 0, duty);
        // On the device model "MI MAX" the popup is shown without an anchor; every other model
        // anchors it to the list.
        if (Build.MODEL.equals("MI MAX")) {
            popup.showPopupWindow();
        } else {
            popup.showPopupWindow(recyclerView);
        }
        // The result is set only from this callback, so the activity finishes only after the user
        // picks something inside the popup.
        popup.setListener(new RecruitPositionTypePopup.OnDutySelectedListener() {
            @Override
            public void onDutySelected(String positionName, int positionId,
                                       String positionTypeName, int positionTypeId) {
                Intent intent = new Intent();
                intent.putExtra("name", positionName);
                intent.putExtra("id", positionId);
                intent.putExtra("positionTypeName", positionTypeName);
                intent.putExtra("positionTypeId", positionTypeId);
                // duty is captured from the tap, so the result carries the top-level type the
                // popup was opened for, alongside the popup's own name and id pairs.
                intent.putExtra("topPositionTypeName", duty.getName());
                intent.putExtra("topPositionTypeId", duty.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Keeps a single selected row: the previously stored view is cleared before the tapped one
        // is marked.
        if (selectedItemView != null) {
            selectedItemView.setSelected(false);
        }
        view.setSelected(true);
        selectedItemView = view;
        // Rebinds the tapped row so the adapter redraws it after its selected flag changed.
        this.adapter.notifyItemChanged(position);
    }

    private void loadPositionTypes() {
        // The loading dialog is made non-cancelable, so it stays up until a callback dismisses it
        // on success, on a server failure or on a network error.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        // Fetches position detail for id 0, tagged with this activity and sending the session
        // token in the Authentication header.
        OkGo.<String>get("https://console.example/admin/api/invite/" +
                "invitePositionDetail/" + 0).tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        Log.i("GD>>>", "response.body(): " + response.body());
                        // A success value of 1 means the body carries content; any other value
                        // shows the server's message instead.
                        if (statusModel.getSuccess() == 1) {
                            Gson gson = new Gson();
                            RecruitPositionDetailModel recruitPositionDetailModel = gson.fromJson(response.body(), RecruitPositionDetailModel.class);
                            positionContent = recruitPositionDetailModel.getContent();
                            Log.i("GD>>>", "content: " + positionContent.toString());
                            // Appends to whatever dutyList already holds, then refreshes every
                            // row.
                            dutyList.addAll(positionContent.getDutyList());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast text is the HTTP status code followed by "onError", e.g.
                        // "500onError".
                        Toast.makeText(SelectedPositionTypeActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

}
