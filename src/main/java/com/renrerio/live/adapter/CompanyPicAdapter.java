/*
 * Shows a list of picture URLs as rounded images, one row per URL, with Glide loading each image.
 * The caller's list is held as given, so its size drives the row count. getView inflates a row
 * only when the list has no view to reuse, and keeps its image view in a tag-held holder so reused
 * rows skip the lookup.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.renrerio.live.R;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.List;

public class CompanyPicAdapter extends BaseAdapter {
    private List<String> data;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Gets the inflater from the context's system service once, so each new row can be inflated
     * from it without asking again.
     */
    public CompanyPicAdapter(Context context, List<String> list) {
        this.context=context;
        this.data = list;
        this.inflater =   (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder holder;
        if (convertView == null) {
            holder = new PicViewHolder();
            // Inflating with a null parent means the row's own root layout params are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.company_info_pic_list_item, null);//使用自定义项布局
            holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.iv_picture);
            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder)convertView.getTag();
        }
        // A null URL skips the Glide call entirely.
        String picUrl = data.get(position);
        if(picUrl != null) {
            Glide.with(context).load(picUrl).into(holder.imageView);
        }
        return convertView;
    }

    /**
     * The row position doubles as its id, so ids follow list order and not the URL.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the image view found in a new row, so reused rows reach it through the view tag.
     */
    class PicViewHolder {
        RoundAngleImageView imageView;
    }
}
