/*
 * Binds Province entries to RecyclerView rows that reuse the school list row layout, so each
 * province's area name lands in the tv_college label; convert forwards every item to bindProvince.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.pickers.entity.Province;

import java.util.List;

public class ProvinceListAdapter extends BaseQuickAdapter<Province,BaseViewHolder>{

    @Override
    protected void convert(BaseViewHolder helper, Province item) {
        bindProvince(helper,item);
    }

    public ProvinceListAdapter(@Nullable List<Province> data) {
        super(R.layout.select_school_list_item, data);
    }

    /**
     * Only the text changes per item.
     */
    protected void bindProvince(BaseViewHolder helper,Province item){
        helper.setText(R.id.tv_college,item.getAreaName());

    }
}
