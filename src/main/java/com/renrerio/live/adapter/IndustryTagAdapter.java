/*
 * Shows a user's industry tags as labels. Tags whose selected flag is 1 get the "on" shape and
 * orange text; the rest get the grey "off" style. Each bind sets both background and colour, so
 * recycled labels never keep an earlier row's look.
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

public class IndustryTagAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo.ContentBean.IndustrieListBean> industries;
    private LayoutInflater inflater;

    public IndustryTagAdapter(Context context, List<UserInfo.ContentBean.IndustrieListBean> industries) {
        this.context = context;
        this.industries = industries;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report 0 rows, so the list never calls getItem or
        // getView for them.
        if (industries != null && industries.size() > 0) {
            return industries.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return industries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndustryHolder holder;
        View view;
        if (convertView == null) {
            holder = new IndustryHolder();
            // Inflated with no parent, so the layout parameters on the item XML's root are not
            // applied.
            view = inflater.inflate(R.layout.industry_item, null);
            holder.label = (TextView) view.findViewById(R.id.label_tv);
            view.setTag(holder);
        } else {
            holder = (IndustryHolder) convertView.getTag();
            view = convertView;
        }

        holder.label.setText(industries.get(position).getName());
        // Only the value 1 counts as selected; any other value draws the off state.
        if (industries.get(position).getSelected() == 1) {
            holder.label.setBackgroundResource(R.drawable.industry_on_shape);
            holder.label.setTextColor(context.getResources().getColor(R.color.color_orange_ff8e00));
        } else {
            holder.label.setBackgroundResource(R.drawable.industry_off_shape);
            holder.label.setTextColor(context.getResources().getColor(R.color.color_gray_aaaaaa));
        }
        return view;
    }

    /**
     * Caches the label so a recycled view skips findViewById.
     */
    class IndustryHolder {
        TextView label;
    }
}
