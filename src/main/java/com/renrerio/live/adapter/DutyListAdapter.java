/*
 * Shows duty names as tag-like cells from industry_item, styling each cell as selected or not from
 * its getSelected value. The adapter keeps the caller's list rather than a copy, so edits to that
 * list appear once the adapter is notified of the change.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.HrInfoModel;

import java.util.List;

public class DutyListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HrInfoModel.ContentBean.DutyListBean> items;
    public DutyListAdapter(Context context, List<HrInfoModel.ContentBean.DutyListBean> items){
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so getView is never asked for a row when
        // there are no items.
        if(items!=null&&items.size()>0){
            return items.size();
        }else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DutyViewHolder viewHolder;
        // A new cell inflates the layout and caches its label in the tag; a recycled cell reads
        // the label back from the tag.
        if(convertView == null){
            viewHolder = new DutyViewHolder();
            convertView = inflater.inflate(R.layout.industry_item,null);
            viewHolder.labelText = (TextView) convertView.findViewById(R.id.label_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (DutyViewHolder) convertView.getTag();
        }
        viewHolder.labelText.setText(items.get(position).getName());
        // Only the value 1 counts as selected, giving orange text on industry_on_shape; 0 or any
        // other value gives gray text on industry_off_shape. Both branches set the background and
        // the color, so a recycled cell never keeps the other state.
        if(items.get(position).getSelected() == 1){
            viewHolder.labelText.setBackgroundResource(R.drawable.industry_on_shape);
            viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.color_orange_ff8e00));
        }else{
            viewHolder.labelText.setBackgroundResource(R.drawable.industry_off_shape);
            viewHolder.labelText.setTextColor(context.getResources().getColor(R.color.color_gray_aaaaaa));
        }
        return convertView;
    }
    class DutyViewHolder {
        TextView labelText;
    }
}
