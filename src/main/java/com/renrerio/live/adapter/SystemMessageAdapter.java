/*
 * Binds each system message to a system_message_item row, showing its content and its creation
 * date as the model provides them; convert only forwards to bindMessage.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.SystemMessageModel;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageModel.ContentBean, BaseViewHolder> {

    public SystemMessageAdapter(@Nullable List<SystemMessageModel.ContentBean> data) {
        super(R.layout.system_message_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageModel.ContentBean item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, SystemMessageModel.ContentBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        // The date string goes into the view unformatted, so any formatting has to happen before
        // it reaches the model.
        helper.setText(R.id.tv_date, item.getCreatedDate());
    }
}
