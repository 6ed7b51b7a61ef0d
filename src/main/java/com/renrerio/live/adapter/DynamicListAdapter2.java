/*
 * Feeds nearby_dynamic_list_item rows through BaseQuickAdapter, casting each item to
 * MyDynamicListModel.ContentBean and handing it to the protected bindDynamicItem hook.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.MyDynamicListModel;

import java.util.List;

public class DynamicListAdapter2 extends BaseQuickAdapter {

    public DynamicListAdapter2(@Nullable List data) {
        super(R.layout.nearby_dynamic_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The raw List accepts any object, but every item must be a ContentBean, or this cast
        // throws ClassCastException.
        MyDynamicListModel.ContentBean contentBean=(MyDynamicListModel.ContentBean)o;
        bindDynamicItem(helper,contentBean);
    }

    protected void bindDynamicItem(BaseViewHolder helper, MyDynamicListModel.ContentBean contentBean){

    }
}
