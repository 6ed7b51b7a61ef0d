package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.ConversationModel;
import com.renrerio.live.utils.common.TimeUtil;

import java.util.List;

/**
 * Rows are ConversationModel.ContentBean. The base adapter is raw, so convert gets Object and
 * casts it; any other item type in the list throws ClassCastException.
 */
public class ConversationAdapter extends BaseQuickAdapter {

    private Context context;
    private OnConversationClickListener listener;

    public ConversationAdapter(@LayoutRes int layoutResId, @Nullable List<ConversationModel.ContentBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        Log.i("debug>>>","data:"+data.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindConversation(helper, (ConversationModel.ContentBean) item);
    }

    protected void bindConversation(final BaseViewHolder holder, ConversationModel.ContentBean item) {
        ImageView headImage = holder.getView(R.id.conversation_image);
        Glide.with(context).load(item.getHeadUrl()).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(headImage);
        // Both branches set the badge visibility because rows are reused. A zero count has to hide
        // a badge an earlier row left visible.
        if (item.getUnreadCount() != 0){
            TextView unReadCount = holder.getView(R.id.conversation_num);
            unReadCount.setVisibility(View.VISIBLE);
            holder.setText(R.id.conversation_num, "" + item.getUnreadCount());
        }else {
            TextView unReadCount = holder.getView(R.id.conversation_num);
            unReadCount.setVisibility(View.GONE);
        }
        holder.setText(R.id.conversation_name, item.getNickName());
        holder.setText(R.id.conversation_msg,item.getMsgContent());
        holder.setText(R.id.conversation_time, TimeUtil.formatRelativeTime(item.getMsgTime()));

        // Listeners are set again on every bind. The position is read when the click happens, so
        // it follows the row's current place. It can be -1 (NO_POSITION) while the row is being
        // removed.
        holder.getView(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks are ignored.
                if (listener != null){
                    listener.onItemClick(holder.getView(R.id.right), holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(holder.getView(R.id.content), holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnConversationClickListener(OnConversationClickListener listener){
        this.listener = listener;
    }

    public interface OnConversationClickListener{
        void onItemClick(View view, int pos);
    }
}
