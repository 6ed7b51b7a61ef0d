/*
 * Grid adapter for one page of emoji, starting at firstEmojiIndex within EmojiUtils' index range.
 * A page shows at most 28 cells, and its final cell shows the delete key.
 */
package com.renrerio.live.session.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renrerio.live.R;

/**
 * Emoji表情列表Adapter
 */

public class EmojiAdapter extends BaseAdapter {
    
    private Context context;
    private int firstEmojiIndex;

    public EmojiAdapter(Context context, int firstEmojiIndex) {
        this.context = context;
        this.firstEmojiIndex = firstEmojiIndex;
    }

    /**
     * For example, with last index 100 and first 84, this gives min(17, 28) = 17 cells. Cells 0 to
     * 15 show emoji 84 to 99, and cell 16 (index 100) shows delete.
     */
    @Override
    public int getCount() {
        // 每页最多28项，最后一项为删除键
        return Math.min(EmojiUtils.getLastEmojiIndex() - firstEmojiIndex + 1, 28);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The id is the global emoji index, not the position on the page.
     */
    @Override
    public long getItemId(int position) {
        return firstEmojiIndex + position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View emoji = LayoutInflater.from(context).inflate(R.layout.nim_emoji_item, null);
        ImageView imgEmoji = (ImageView) emoji.findViewById(R.id.imgEmoji);

        int lastEmojiIndex = EmojiUtils.getLastEmojiIndex();
        int index = firstEmojiIndex + position;
        
        // Cell 27, the 28th, or the cell holding the last index gets the delete drawable.
        if (position == 27 || index == lastEmojiIndex) {
            imgEmoji.setBackgroundResource(R.drawable.nim_emoji_del);
        } else if (index < lastEmojiIndex) {
            imgEmoji.setBackgroundDrawable(EmojiUtils.getEmojiDrawable(context, index));
        }

        return emoji;
    }
}
