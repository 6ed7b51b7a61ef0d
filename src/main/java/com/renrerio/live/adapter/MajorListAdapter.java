/*
 * Lists the professions of a college in a ListView, each row showing the profession name, its
 * education level in parentheses and a selected state. It shares the select_school_major_list_item
 * layout with CategoryListAdapter but also caches and fills the tv_education view. getView follows
 * the recycling pattern: on the first call for a row it inflates the layout and tags it with a
 * ViewHolder, later calls read the tag back, and then every field is rebound from the list entry
 * at position.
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

public class MajorListAdapter extends BaseAdapter {

    private Context context;
    private List<SchoolsListModel.ContentBean._1Bean.CollegesBean.ProfessionsBean> professions;
    private LayoutInflater inflater;

    public MajorListAdapter(Context context, List<SchoolsListModel.ContentBean._1Bean.CollegesBean.ProfessionsBean> professions) {
        this.context = context;
        this.professions = professions;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获取条目数量
     */
    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows.
        if (professions != null && professions.size() > 0) {
            return professions.size();
        }
        return 0;
    }

    /**
     * 获取指定位置的数据的对象
     */
    @Override
    public Object getItem(int position) {
        return professions.get(position);
    }

    /**
     * 获取指定位置的数据对应的id
     */
    @Override
    public long getItemId(int position) {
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
            holder.education = (TextView) convertView.findViewById(R.id.tv_education);
            holder.root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(professions.get(position).getName());
        // The selected state is rewritten each time, so a reused row does not keep the mark of the
        // profession it showed before.
        holder.root.setSelected(professions.get(position).isSelected());
        // The education view is made visible on every bind instead of relying on the layout's
        // default visibility.
        holder.education.setVisibility(View.VISIBLE);
        // Wraps the education name in parentheses, e.g. an education name of Bachelor yields the
        // text (Bachelor) beside the profession name.
        holder.education.setText("(" + professions.get(position).getEducationName() + ")");
        return convertView;
    }

    class ViewHolder {

        TextView name;
        TextView education;
        LinearLayout root;
    }
}
