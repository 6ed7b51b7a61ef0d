/*
 * Backs a classic AdapterView with position filter options, showing each option's name and marking
 * it selected when its selected flag equals 1. getView reuses recycled rows through a holder
 * stored in the view's tag, inflating the layout only when no view is offered. Item ids are list
 * indexes, and getItem and getContentAt both read the list given to the constructor, so edits to
 * that list appear once the adapter is notified.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.RecruitTopPositionListModel;

import java.util.List;

public class PositionScreenAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RecruitTopPositionListModel.ContentBean> items;



    public PositionScreenAdapter(Context context, List<RecruitTopPositionListModel.ContentBean> data) {
        this.context = context;
        this.items = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getContentAt(position);
    }

    /**
     * Typed accessor for the element getItem returns; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public RecruitTopPositionListModel.ContentBean getContentAt(int position){
       return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionViewHolder holder = null;
        // A null convertView means no recycled row is available: inflate one and cache its
        // TextView in a holder stored as the view tag, so later binds skip findViewById.
        if (convertView == null){
            holder = new PositionViewHolder();
            convertView = inflater.inflate(R.layout.position_screen_item,null);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_position);
            convertView.setTag(holder);
        }else{
            holder = (PositionViewHolder)convertView.getTag();
        }

        holder.nameText.setText(items.get(position).getName());
        // Any selected value other than 1 shows as unselected; setting the state on every bind
        // also clears selection left over from a recycled row.
        holder.nameText.setSelected(items.get(position).getSelected() == 1);

        return convertView;
    }

    class PositionViewHolder{
        TextView nameText;
    }
}
