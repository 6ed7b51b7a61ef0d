package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.lzy.imagepicker.b.b_2;
import com.renrerio.live.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<b_2> images;

    public ImageGridAdapter(Context context, List<b_2> images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // images must not be null, because size is called on it directly.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.create_live_grid_item, null);
            viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.iv_picture);
            viewHolder.removeView = (ImageView) convertView.findViewById(R.id.iv_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }
        b_2 imageItem = images.get(position);
        // A null entry skips the chain, so the cell keeps whatever picture it last showed.
        if (imageItem != null) {
            // The chain is given field b of the entry and the picture view as target.
            c_2.b(context).a(imageItem.b).a(viewHolder.pictureView);
        }
        return convertView;
    }

    class ImageViewHolder {
        ImageView removeView, pictureView;
    }
}
