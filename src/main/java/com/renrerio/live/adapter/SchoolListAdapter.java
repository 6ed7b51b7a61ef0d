/*
 * Binds GeneralModel entries to RecyclerView rows that show each name in tv_college, with convert
 * passing every item to bindSchool.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.GeneralModel;

import java.util.List;

public class SchoolListAdapter extends BaseQuickAdapter<GeneralModel,BaseViewHolder>{

    @Override
    protected void convert(BaseViewHolder helper, GeneralModel item) {
        bindSchool(helper,item);
    }

    public SchoolListAdapter(@Nullable List<GeneralModel> data) {
        super(R.layout.select_school_list_item, data);


    }

    /**
     * Uses the same layout and label id as ProvinceListAdapter, so both lists look alike.
     */
    protected void bindSchool(BaseViewHolder helper,GeneralModel item){
        helper.setText(R.id.tv_college,item.getName());
    }
}
