/*
 * Renders education entries as RecyclerView rows, each with a city label, a school label, a delete
 * button and a flow of tags built in code. convert hands each item to bindEducation. bindEducation
 * clears the row's FlowLayout and adds one rounded horizontal LinearLayout per tag, each holding a
 * major TextView and a parenthesised education TextView made by createTagView. The Context given
 * to the constructor builds those views and resolves their text color.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.CreateEducationModel;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;

import java.util.List;

public class EducationTagAdapter extends BaseQuickAdapter<CreateEducationModel, BaseViewHolder> {
    private List<CreateEducationModel> items;
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, CreateEducationModel item) {
        bindEducation(helper,item);
    }

    public EducationTagAdapter(@Nullable List<CreateEducationModel> data, Context context) {
        super(R.layout.recruit_preach_meeting_list_item, data);
        this.items = data;
        this.context = context;
    }

    protected void bindEducation(BaseViewHolder helper, CreateEducationModel item){
        helper.setText(R.id.tv_city,item.getCity());
        helper.setText(R.id.tv_school,item.getSchoolName());
        // Registers tv_delete so taps on it reach the adapter's child-click listener instead of
        // the row click.
        helper.addOnClickListener(R.id.tv_delete);
        FlowLayout flowLayout = helper.getView(R.id.flowLayout);
        // Rows are recycled, so tags from the item previously bound to this row must be removed
        // first; without this a reused row would show both sets of tags.
        flowLayout.removeAllViews();

        // The tag list must be non-null for the loop below; an empty list leaves the flow empty.
        List<CreateEducationModel.TagModel> tasgs = item.getTagModelList();

        for (int i = 0; i< tasgs.size(); i++){
            CreateEducationModel.TagModel tag = tasgs.get(i);
            LinearLayout tagView = new LinearLayout(context);
            tagView.setGravity(Gravity.CENTER);
            tagView.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 5dp start margin separates neighbouring tags; DensityUtils converts dp to pixels.
            params.setMarginStart(DensityUtils.dp2px(5.0F));
            tagView.setLayoutParams(params);

            tagView.setBackgroundResource(R.drawable.radius_bg_shape7);

            tagView.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F));

            tagView.addView(createTagView(tag.getMajor(),13));
            // Example: major "Math" with education "BSc" gives "Math" at 13sp followed by "(BSc)"
            // at 11sp inside one tag.
            tagView.addView(createTagView("(" + tag.getEducation()+")",11));

            flowLayout.addView(tagView);
        }

    }

    /**
     * Builds a plain TextView in the shared tag color; the size is in sp, so it follows the user's
     * font scale.
     */
    private TextView createTagView(String text ,int textSize){
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.tv_color_order_meeting_normal));
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return textView;
    }
}
