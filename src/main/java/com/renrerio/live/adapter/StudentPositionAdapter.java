/*
 * Builds the position cards of a student-facing list: avatar and company logo loaded with Glide,
 * title, salary, company facts, HR name, head count, a live-session status badge and three tag
 * chips. convert forwards to bindStudentPosition, which uses the constructor's Context for image
 * loading, chip creation and color lookup. ll_live_status is registered for child clicks. convert
 * and the bind method are both annotated as requiring API 21 (Lollipop).
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.StudentGetPositionListModel;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.List;

public class StudentPositionAdapter extends BaseQuickAdapter<StudentGetPositionListModel.ContentBean,BaseViewHolder>{


    private Context context;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void convert(BaseViewHolder helper, StudentGetPositionListModel.ContentBean item) {
        bindStudentPosition(helper,item);
    }

    public StudentPositionAdapter(@Nullable List<StudentGetPositionListModel.ContentBean> data, Context context) {
        super(R.layout.position_recruit_student_item, data);
        this.context = context;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void bindStudentPosition(BaseViewHolder helper, StudentGetPositionListModel.ContentBean item){
        // The avatar is cropped to a circle and shows the placeholder drawable until the head URL
        // loads; the logo goes unmodified into the rounded image view.
        Glide.with(context).load(item.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation()).placeholder(R.drawable.zhanwei)).into((ImageView) helper.getView(R.id.iv_head));
        Glide.with(context).load(item.getLogo()).into((RoundAngleImageView) helper.getView(R.id.iv_convertPick));
        helper.setText(R.id.tv_position,item.getName());
        // The salary is set only when salaryMin is non-empty. Otherwise tv_salary is cleared
        // in this bind.
        if (!TextUtils.isEmpty(item.getSalaryMin())) {
            // Only an exact match with the fixed negotiable marker is shown alone; otherwise min
            // and max are joined, e.g. "6k" and "9k" give "6k - 9k".
            if (item.getSalaryMin().equals("面议"))
                helper.setText(R.id.tv_salary, item.getSalaryMin());
            else
                helper.setText(R.id.tv_salary, item.getSalaryMin() + " - " + item.getSalaryMax());
        } else {
            helper.setText(R.id.tv_salary, "");
        }
        helper.setText(R.id.tv_company,item.getCompany());
        helper.setText(R.id.tv_scale,item.getScaleName());
        helper.setText(R.id.tv_stage,item.getStageName());
        helper.setText(R.id.tv_hr_name,item.getHrName());
        // The count sits between a fixed prefix and a fixed suffix; 5 becomes prefix + "5" +
        // suffix.
        helper.setText(R.id.tv_recruit_number,"招聘"+item.getNumber()+"人");
        TextView tvRoomStatus = helper.getView(R.id.tv_roomStatus);
        helper.addOnClickListener(R.id.ll_live_status);
        // roomStatus picks the badge: 1, 0 and 2 show it with their own text, -1 hides it, and any
        // other value leaves the badge as the recycled row last had it.
        switch (item.getRoomStatus()){
            case 1:      //直播中
                tvRoomStatus.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_roomStatus,"宣讲直播中");
                // Color.parseColor reads the hex string as an opaque RGB color.
                helper.setTextColor(R.id.tv_roomStatus, Color.parseColor("#FFAB34"));
                helper.setBackgroundRes(R.id.tv_roomStatus, R.drawable.radius_bg_shape8);
                tvRoomStatus.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F));
                // Clears the start, top, end and bottom drawables so the badge shows text only.
                tvRoomStatus.setCompoundDrawablesRelative(null,null,null,null);
                break;
            case 0:      //预告中
                tvRoomStatus.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_roomStatus,"宣讲预告中");
                // Disabling the badge switches any state-based drawables or colors to their
                // disabled variant.
                tvRoomStatus.setEnabled(false);
                tvRoomStatus.setCompoundDrawablesRelative(null,null,null,null);
                break;
            case 2:      //回放
                tvRoomStatus.setVisibility(View.VISIBLE);
                // The text is set on the view directly rather than through the helper; the effect
                // is the same.
                tvRoomStatus.setText("宣讲回放");
                tvRoomStatus.setEnabled(false);
                break;
            case -1:
                // GONE takes the badge out of the layout, so it uses no space.
                helper.getView(R.id.tv_roomStatus).setVisibility(View.GONE);
                break;
            default:
        }

        FlowLayout flowLayout = helper.getView(R.id.flowLayout);
        // Chips are rebuilt on every bind, so a recycled card never keeps chips from another item.
        flowLayout.removeAllViews();
        // Three chips in fixed order: work city with area, degree name, then years-of-experience
        // name.
        for (int i = 0; i< 3; i++){
            TextView tvTag = new TextView(context);
            tvTag.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(3.0F));
            tvTag.setGravity(Gravity.CENTER);
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            tvTag.setTextColor(context.getResources().getColor(R.color.tv_color_order_meeting_normal));
            tvTag.setBackgroundResource(R.drawable.radius_bg_shape7);

            if (i== 0){
                tvTag.setText(item.getWorkCity() + " " +item.getWorkArea());
                // Only the location chip is kept to one line, so a long city and area string does
                // not wrap.
                tvTag.setSingleLine();
            }else if (i== 1){
                tvTag.setText(item.getDegreeName());
            } else if (i== 2){
                tvTag.setText(item.getYearsName());
            }

            // Unlike the other tag strips, no layout params or margin are set on these chips
            // before they are added.
            flowLayout.addView(tvTag);
        }

    }

}
