package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrerio.live.R;
import com.renrerio.live.adapter.SelectIndustryAdapter2;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:单项行业选择
 * ================================
 */
public class IndustryActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private TextView confirmText;

    private TextView selectedView;

    private int selectedId;

    private String selectedName;

    private RecyclerView industryRecycler;

    private List<RecruitDetailModel.ContentBean.IndustriesBean> industryList = new ArrayList<>();

    private SelectIndustryAdapter2 industryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);
        // This is null when the caller omits the extra, and it replaces the empty list created at
        // the field.
        industryList = getIntent().getParcelableArrayListExtra("industryList");
        initView();
    }


    private void initView() {
        confirmText = (TextView) findViewById(R.id.confirm_tv);
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setText("保存");
        titleTextView.setText(getIntent().getStringExtra("title"));

        industryRecycler = (RecyclerView) findViewById(R.id.recycleView);
        industryRecycler.setLayoutManager(new LinearLayoutManager(this));
        industryAdapter = new SelectIndustryAdapter2(industryList, this);

        // The footer spans the full screen width and is 50dp tall; it has no click listener.
        TextView textView = new TextView(this);
        textView.setText("我找不到符合的行业");
        textView.setWidth(DensityUtils.screenWidth);
        textView.setHeight(DensityUtils.dp2px(50.0f));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
        industryAdapter.addFooterView(textView);

        industryRecycler.setAdapter(industryAdapter);
        industryAdapter.setOnItemChildClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Saving requires a selection. The result carries an int id and the name of the last
        // tapped item.
        if (v.getId() == R.id.confirm_tv) {
            if (TextUtils.isEmpty(selectedName)) {
                ToastUtil.showShort("请选择行业");
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("id", selectedId);
            intent.putExtra("name", selectedName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        RecruitDetailModel.ContentBean.IndustriesBean industriesBean = industryList.get(position);

        // Single choice: the previous view is deselected and reset to #404040 before the new one
        // is marked #969696, so at most one item looks selected.
        TextView textView = (TextView) view;
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setTextColor(Color.parseColor("#404040"));

        }

        textView.setSelected(true);
        textView.setTextColor(Color.parseColor("#969696"));
        // The returned id is the tapped view's id, not a field of the industry entry.
        selectedId = textView.getId();
        selectedName = textView.getText().toString();
        selectedView = textView;


    }

}
