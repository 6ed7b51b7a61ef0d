/*
 * Feeds a grid view with the home recommendations. Each cell shows a title, a type label and a
 * cover image. Cells are reused through convertView, and each cell's type number picks its label
 * from a fixed table.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrerio.live.R;
import com.renrerio.live.model.HomeRecommendModel;

import java.util.List;

/**
 * The home page's recommendation grid: a picture, a title and the kind of each recommendation
 * (resume, post or live room).
 */
public class HomeRecommendAdapter extends BaseAdapter {

    /** Labels for recommandType 1, 2 and 3. */
    private static final String[] TYPES = {"简历", "动态", "直播"};

    private Context context;
    /**
     * Kept by reference, so the count and cells always follow the list the caller passed in.
     */
    private List<HomeRecommendModel.ContentBean> items;

    public HomeRecommendAdapter(Context context, List<HomeRecommendModel.ContentBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id; items carry no stable id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to reuse. Passing parent with false gives correct
        // layout params without attaching twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_recommend_grid_item, parent, false);
        }
        HomeRecommendModel.ContentBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        // The number maps one-based into TYPES: 2 gives TYPES[1], "动态". A value such as 0 or 4
        // falls outside 1..3 and shows an empty label.
        int type = item.getRecommandType();
        ((TextView) convertView.findViewById(R.id.tv_tag)).setText(type >= 1 && type <= TYPES.length ? TYPES[type - 1] : "");
        // Loading into a reused ImageView replaces whatever image the recycled cell held.
        Glide.with(context).load(item.getCoverUrl()).into((ImageView) convertView.findViewById(R.id.iv_image));
        return convertView;
    }
}
