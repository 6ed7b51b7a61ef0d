package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrerio.live.R;
import com.renrerio.live.adapter.SelectIndustryAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:行业多选
 * ================================
 */
public class IntentIndustryActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private TextView confirmText;

    private TextView selectedView;

    private int selectedId;

    private String selectedName;

    private RecyclerView industryRecycler;

    private List<RecruitDetailModel.ContentBean.IndustriesBean> industryList ;

    private SelectIndustryAdapter industryAdapter;

    /**
     * selectedNames and selectedIds are filled and emptied together, so entries at the same index
     * belong to the same item.
     */
    private List<String> selectedNames = new ArrayList<>();


    private List<String> selectedIds = new ArrayList<>();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);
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
        industryAdapter = new SelectIndustryAdapter(industryList, this);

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
        if (v.getId() == R.id.confirm_tv) {
            if (selectedNames.size() == 0) {
                ToastUtil.showShort("请选择行业");
                return;
            }

            Intent intent = new Intent();
            // Both extras are comma-joined strings, unlike the single-choice screen's int id; for
            // example, ids "12" and "40" give "12,40".
            intent.putExtra("id", joinSelectedIds());
            intent.putExtra("name", joinSelectedNames());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Joins with commas and leaves no trailing separator, so two ids give "a,b".
     */
    private String joinSelectedIds() {
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < selectedIds.size(); i++) {

            params.append(selectedIds.get(i));
            if (i != selectedIds.size() - 1) {
                params.append(",");
            }
        }

        return params.toString();
    }

    private String joinSelectedNames() {
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < selectedNames.size(); i++) {

            params.append(selectedNames.get(i));
            if (i != selectedNames.size() - 1) {
                params.append(",");
            }
        }

        return params.toString();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        TextView textView = (TextView) view;
        String itemId = textView.getId() + "";
        boolean wasSelected = selectedIds.contains(itemId);
        // The cap of 3 is checked before toggling. A fourth item is refused, but deselecting is
        // still allowed at the limit.
        if(selectedNames.size() == 3 && !wasSelected){
            ToastUtil.showShort("最多可选3个行业");
            return;
        }
        textView.setSelected(!wasSelected);

        if (textView.isSelected()){
            textView.setTextColor(Color.parseColor("#969696"));
            selectedNames.add(textView.getText().toString());
            selectedIds.add(itemId);
        }else {
            textView.setTextColor(Color.parseColor("#404040"));
            // Removal is by value and drops the first equal entry from each list.
            selectedNames.remove(textView.getText().toString());
            selectedIds.remove(itemId);
        }
        // These track only the last tapped item, whether it was just selected or deselected.
        selectedId = textView.getId();
        selectedName = textView.getText().toString();
        selectedView = textView;


        Log.i("GD>>>","selectedIndustry: " + selectedName);

    }

}
