/*
 * Shows picked ImageItem entries in a grid, one create_live_grid_item cell per entry, and loads
 * each picture from its path with Glide. The adapter keeps the caller's list, so the cell count
 * follows that list.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.renrerio.live.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ImageItem> images;

    public ImageGridAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must not be null here; an empty list gives an empty grid.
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
        // A new cell inflates the layout and caches both image views in its tag; a recycled cell
        // takes them back from the tag.
        if (convertView == null) {
            viewHolder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.create_live_grid_item, null);
            viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.iv_picture);
            viewHolder.removeView = (ImageView) convertView.findViewById(R.id.iv_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }
        ImageItem imageItem = images.get(position);
        // A null entry skips loading, so its cell keeps whatever picture a recycled view last
        // held, or the layout's own image in a fresh cell.
        if (imageItem != null) {
            // The chain is given field path of the entry and the picture view as target.
            Glide.with(context).load(imageItem.path).into(viewHolder.pictureView);
        }
        return convertView;
    }

    class ImageViewHolder {
        ImageView removeView, pictureView;
    }
}
