/*
 * Binds City entries to RecyclerView rows: BaseQuickAdapter inflates the row layout and calls
 * convert for each item, which hands it to bindCity.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.pickers.entity.City;

import java.util.List;

public class CityListAdapter extends BaseQuickAdapter<City,BaseViewHolder>{

    @Override
    protected void convert(BaseViewHolder helper, City item) {
        bindCity(helper,item);
    }

    public CityListAdapter(@Nullable List<City> data) {
        super(R.layout.look_position_screen_adapter, data);
    }

    /**
     * Only the area name is written, into tv_city; the rest of the row layout is left as inflated.
     */
    protected void bindCity(BaseViewHolder helper,City item){
        helper.setText(R.id.tv_city,item.getAreaName());

    }
}
