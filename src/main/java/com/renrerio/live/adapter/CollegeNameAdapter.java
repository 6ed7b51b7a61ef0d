/*
 * Shows a plain String array of college names in a ListView, one select_school_list_item row per
 * entry. getCount returns 0 for a null or empty array. getView reuses the offered view and its
 * tagged ViewHolder when there is one, and otherwise inflates the layout and caches the TextView
 * once.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrerio.live.R;

public class CollegeNameAdapter extends BaseAdapter {

    private Context context;
    private String[] colleges;
    private LayoutInflater inflater;

    public CollegeNameAdapter(Context context, String[] colleges) {
        this.context = context;
        this.colleges = colleges;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获取条目数量
     */
    @Override
    public int getCount() {
        if (colleges != null && colleges.length > 0) {
            return colleges.length;
        }
        return 0;
    }

    /**
     * 获取指定位置的数据的对象
     */
    @Override
    public Object getItem(int position) {
        // Indexes the array directly; positions come from the ListView and stay below getCount.
        return colleges[position];
    }

    /**
     * 获取指定位置的数据对应的id
     */
    @Override
    public long getItemId(int position) {
        // Row ids equal positions, e.g. the third college has id 2.
        return position;
    }

    /**
     * @param position    当前页面显示到了第几个条目
     * @param convertView 当前页面显示的视图
     * @param parent      当前视图的父控件
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        //加载原来显示的页面，防止界面卡顿

        if (convertView == null) {

            //如果null,表示是初始化，此时可以重新得到一个view视图(仅仅限第一屏)
            holder = new ViewHolder();
            //1.加载布局，得到视图对象(每一个条目都为有不同的显示内容)
            convertView = inflater.inflate(R.layout.select_school_list_item, null);
            //初始化，一次赋值即可
            holder.name = (TextView) convertView.findViewById(R.id.tv_college);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is rewritten on every call, so a recycled row shows colleges[position] rather than
        // the name it was first built for.
        holder.name.setText(colleges[position]);
        return convertView;
    }

    class ViewHolder {

        TextView name;
    }
}
