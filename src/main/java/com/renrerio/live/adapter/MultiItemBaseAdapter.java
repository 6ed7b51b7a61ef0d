/*
 * Base class for adapters that use several item layouts. Subclasses register each item type's
 * layout in initItemTypes, which the constructor calls right after passing the list to the base
 * adapter.
 */
package com.renrerio.live.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 基本多种item布局类型 实现设置itemlist 构造
 */
public abstract class MultiItemBaseAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public MultiItemBaseAdapter(List<T> data) {
        super(data);
        initItemTypes();
    }

    /**
     * Runs inside the superclass constructor, before subclass field initializers, so
     * implementations must not rely on their own fields.
     */
    protected abstract void initItemTypes() ;
}
