/*
 * Shows department name strings, each with a delete icon. The icon is registered as a child click
 * so the host can remove that entry via the adapter's child-click listener.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;

import java.util.List;

public class EditDepartmentAdapter extends BaseQuickAdapter {
    public EditDepartmentAdapter(@Nullable List data) {
        super(R.layout.edit_department_list_item , data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be Strings; anything else fails this cast.
        bindDepartment(helper,(String)item);
    }

    protected void bindDepartment(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_department,item);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
