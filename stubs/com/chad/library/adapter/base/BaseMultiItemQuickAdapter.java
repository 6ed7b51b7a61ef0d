/* Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (the library is not served): a BaseQuickAdapter whose items name their view type (MultiItemEntity) and each type its own layout (addItemType). */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        // Called from subclass constructors, so the map is made here rather than in a field initializer.
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    int getDefItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    int getLayoutId(int viewType) {
        // An unregistered type gives 0 here, where the library gives TYPE_NOT_FOUND (-404).
        return layouts.get(viewType);
    }
}
