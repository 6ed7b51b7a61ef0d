/*
 * Feeds a ListView with SchoolsListModel.ContentBean._1Bean entries, each shown as a name plus a
 * selected state in the select_school_major_list_item layout. getView inflates the layout only
 * when no recycled view is offered. It caches the two child views in a ViewHolder stored as the
 * view's tag, so later calls skip findViewById. The list is held by reference, so selection flags
 * changed on the items show up the next time rows are rebound.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.SchoolsListModel;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    private Context context;
    private List<SchoolsListModel.ContentBean._1Bean> items;
    private LayoutInflater inflater;

    public CategoryListAdapter(Context context, List<SchoolsListModel.ContentBean._1Bean> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获取条目数量
     */
    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the ListView does not ask for
        // items from them.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * 获取指定位置的数据的对象
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取指定位置的数据对应的id
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids change when entries move in the list.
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
            convertView = inflater.inflate(R.layout.select_school_major_list_item, null);
            //初始化，一次赋值即可
            holder.name = (TextView) convertView.findViewById(R.id.tv_major);
            holder.root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolsListModel.ContentBean._1Bean item = items.get(position);
        holder.name.setText(item.getName());
        // Selection is set on every bind, true or false, because a recycled row may still carry
        // the previous item's state.
        holder.root.setSelected(item.isSelected());
        return convertView;
    }

    class ViewHolder {

        TextView name;
        LinearLayout root;
    }
}
