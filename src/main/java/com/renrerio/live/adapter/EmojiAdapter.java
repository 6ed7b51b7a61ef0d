/*
 * Lays out emoji drawables from an int array of resource ids in a RecyclerView grid or list. A tap
 * on an emoji reports its index to an IntCallback. The array length sets the item count, and each
 * position maps straight to one resource id.
 */
package com.renrerio.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrerio.live.R;
import com.renrerio.live.callback.IntCallback;

public class EmojiAdapter extends RecyclerView.Adapter{

    /**
     * Must be set through setOnEmojiSelectListener before any emoji is tapped, since the click
     * handler calls it without a null check.
     */
    private IntCallback listener;

    private int[] emojiResIds;

    public void setOnEmojiSelectListener(IntCallback listener){
        this.listener = listener;
    }

    class EmojiViewHolder extends RecyclerView.ViewHolder{

        private ImageView emojiImage;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiImage = (ImageView) itemView.findViewById(R.id.iv_emoji);
        }


    }

    public EmojiAdapter(int[] ids){
        this.emojiResIds = ids;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the item's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_emoji_item,parent,false);
        EmojiViewHolder holder = new EmojiViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EmojiViewHolder viewHolder = (EmojiViewHolder)holder;
        viewHolder.emojiImage.setImageResource(emojiResIds[position]);
        viewHolder.emojiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, which is the index into emojiResIds
                // and so identifies the chosen emoji.
                listener.onIndexChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojiResIds.length;
    }
}
