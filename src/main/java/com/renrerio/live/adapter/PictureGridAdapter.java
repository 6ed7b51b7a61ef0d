/*
 * Shows picked images in a grid, loading each ImageItem's path with Glide into a cached ImageView.
 * Rows are recycled through a holder that also keeps the remove icon view.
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

public class PictureGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> images;
    private LayoutInflater inflater;

    public PictureGridAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // images must not be null; the count follows the list directly.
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
        GridItemHolder holder;
        View view;
        if (convertView == null) {
            holder = new GridItemHolder();
            // Inflated with no parent, so the root layout parameters from the item XML are not
            // applied.
            view = inflater.inflate(R.layout.hr_picture_grid_item, null);
            holder.pictureView = (ImageView) view.findViewById(R.id.iv_picture);
            holder.removeView = (ImageView) view.findViewById(R.id.iv_remove);
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
            view = convertView;
        }

        ImageItem item = images.get(position);
        // A null entry skips the Glide load and leaves the image view as it is.
        if (item != null) {
            Glide.with(context)
                    .load(item.path)
                    .into(holder.pictureView);
        }
        return view;
    }

    class GridItemHolder {
        ImageView pictureView;  //显示的图片
        ImageView removeView;   //删除图标
    }

}
