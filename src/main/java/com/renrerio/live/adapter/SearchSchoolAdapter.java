/*
 * Binds each SearchSchoolModel.ContentBean from a school search to a search_school_list_item row
 * by showing its name; convert hands off to bindSchool, which a subclass may override.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.SearchSchoolModel;

import java.util.List;

public class SearchSchoolAdapter extends BaseQuickAdapter<SearchSchoolModel.ContentBean, BaseViewHolder> {

    public SearchSchoolAdapter(@Nullable List<SearchSchoolModel.ContentBean> data) {
        super(R.layout.search_school_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchSchoolModel.ContentBean item) {
        bindSchool(helper, item);
    }

    protected void bindSchool(BaseViewHolder helper, SearchSchoolModel.ContentBean item) {
        // No other field of the item is read.
        helper.setText(R.id.tv_school, item.getName());
    }
}
