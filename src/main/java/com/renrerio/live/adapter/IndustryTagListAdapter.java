/*
 * Binds a list of industry tags to industry_item rows, showing each tag's name and an on or off
 * style from its selected flag. Rows are recycled through a ViewHolder stored as the view tag, and
 * every getView call rebinds text, background and colour.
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

public class IndustryTagListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<UserInfo.ContentBean.TagListBean> tagList;

    /**
     * The caller's list is kept as the same object, so later edits to it are what this adapter
     * reports.
     */
    public IndustryTagListAdapter(Context context, List<UserInfo.ContentBean.TagListBean>  tagList) {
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
        // The item id is simply the row position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById happen only for a fresh row; a recycled row gives back its
        // holder through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.industry_item, null);
            holder.labelTv = (TextView) convertView.findViewById(R.id.label_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.labelTv.setText(tagList.get(position).getTagName());
        // A selected value of 1 means highlighted. Any other value, including 0, takes the off
        // drawable and grey text, and setting both in each branch resets recycled rows.
        if (tagList.get(position).getSelected() == 1){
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
