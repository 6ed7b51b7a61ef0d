/*
 * Renders industry tags as labels in an AdapterView, one row per TagListBean. getView inflates
 * industry_item only when no recycled row is offered, caches label_tv in a ViewHolder kept as the
 * view tag, and rebinds the name and the on/off style on every call.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.UserInfo;

import java.util.List;

public class IndustryTagAdapter2 extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<UserInfo.ContentBean.TagListBean> tagList;

    /**
     * The list is stored by reference, not copied, so getCount and getView read whatever the
     * caller's list holds when they run.
     */
    public IndustryTagAdapter2(Context context, List<UserInfo.ContentBean.TagListBean>  tagList) {
        this.context = context;
        this.tagList = tagList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row is inflated; otherwise the holder saved in the tag at
        // first inflation is reused, skipping findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.industry_item, null);
            holder.labelTv = (TextView) convertView.findViewById(R.id.label_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.labelTv.setText(tagList.get(position).getTagName());
        // Only selected == 1 gets the on shape and orange text; 0 or any other value gets the off
        // style. Both branches set background and colour, so a reused row never keeps a previous
        // tag's look.
        if (tagList.get(position).getSelected() == 1) {
            holder.labelTv.setBackgroundResource(R.drawable.industry_on_shape);
            holder.labelTv.setTextColor(context.getResources().getColor(R.color.color_orange_ff8e00));
        } else {
            holder.labelTv.setBackgroundResource(R.drawable.industry_off_shape);
            holder.labelTv.setTextColor(context.getResources().getColor(R.color.color_gray_aaaaaa));
        }
        return convertView;
    }

    class ViewHolder {
        TextView labelTv;

    }
}
