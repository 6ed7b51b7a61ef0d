package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrerio.live.R;
import com.renrerio.live.adapter.RecruitPositionListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.RecruitPositionListModel;

import java.util.ArrayList;

/**
 * The positions of a recruitment. Opened from the recruitment form with its positions
 * ("positionData") and the position fields being filled in; a position can be removed, and the
 * confirm button returns the list with those fields unchanged (RESULT_OK). Writing a new
 * position, and adding one to a published recruitment ("recordId"), come later.
 */
public class RecruitPositionActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private ArrayList<RecruitPositionListModel> positions;
    private RecruitPositionListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_position);
        titleTextView.setText("招聘职位");
        positions = getIntent().getParcelableArrayListExtra("positionData");
        if (positions == null) {
            positions = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecruitPositionListAdapter(positions, this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                if (getIntent().getExtras() != null) {
                    result.putExtras(getIntent().getExtras());
                }
                result.putParcelableArrayListExtra("positionData", positions);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        positions.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
