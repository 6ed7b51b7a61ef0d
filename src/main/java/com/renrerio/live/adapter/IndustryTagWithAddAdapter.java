/*
 * Shows industry tags as labels and appends one extra cell labelled "+" after the last tag.
 * getCount reports one more than the list size, and getView uses the position to choose between
 * binding a tag and drawing the trailing "+" cell. Every row comes from industry_item and is
 * recycled through a ViewHolder kept in the view tag.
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

public class IndustryTagWithAddAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<UserInfo.ContentBean.TagListBean> tagList;

    public IndustryTagWithAddAdapter(Context context, List<UserInfo.ContentBean.TagListBean>  tagList) {
        this.context = context;
        this.tagList = tagList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The extra slot is the "+" cell. For example, 3 tags give a count of 4: positions 0 to 2
        // are tags and position 3 is the "+". An empty list still gives 1.
        return tagList.size() + 1;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.industry_item, null);
            holder.labelTv = (TextView) convertView.findViewById(R.id.label_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions below the list size are real tags; the single position equal to the size is
        // the trailing "+" cell.
        if (position < tagList.size()) {
            holder.labelTv.setText(tagList.get(position).getTagName());
            if (tagList.get(position).getSelected() == 1){
                holder.labelTv.setBackgroundResource(R.drawable.industry_on_shape);
                holder.labelTv.setTextColor(context.getResources().getColor(R.color.color_orange_ff8e00));
            } else {
                holder.labelTv.setBackgroundResource(R.drawable.industry_off_shape);
                holder.labelTv.setTextColor(context.getResources().getColor(R.color.color_gray_aaaaaa));
            }
        } else {
            // The "+" cell always uses the off shape and grey text. Setting text, background and
            // colour together overwrites whatever a recycled tag row last showed.
            holder.labelTv.setText("+");
            holder.labelTv.setBackgroundResource(R.drawable.industry_off_shape);
            holder.labelTv.setTextColor(context.getResources().getColor(R.color.color_gray_aaaaaa));
        }

        return convertView;
    }

    class ViewHolder {
        TextView labelTv;

    }
}
