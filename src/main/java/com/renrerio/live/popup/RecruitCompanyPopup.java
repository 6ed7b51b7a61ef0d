/*
 * Company filter popup with three groups of tags (stage, scale, industry), built at runtime from
 * the lists in an HrInfoModel.ContentBean. Each group behaves like a single-choice set where the
 * chosen tag can also be tapped off. Its listener tracks the last tapped TextView and the chosen
 * id, where 0 means none. Reset clears the highlighted tags; confirm passes the three ids to
 * OnFilterConfirmListener and closes the popup. The tag listeners and onClick share the six
 * selected* fields, and reset finds the chosen tag by matching view ids against them.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.HrInfoModel;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;

import java.util.List;

/**
 * The popup itself handles clicks only for reset, confirm and the dismiss area. Each tag gets its
 * own anonymous listener instead.
 */
public class RecruitCompanyPopup extends PopupWindow implements View.OnClickListener {
	private Context context;
	private View rootView;
	/**
	 * Optional listener. If none is set, confirm just closes the popup.
	 */
	private OnFilterConfirmListener listener;

	private FlowLayout stageLayout;
	private FlowLayout scaleLayout;
	private FlowLayout industryLayout;

	private HrInfoModel.ContentBean hrInfo;
	private TextView selectedStageView;
	private TextView selectedScaleView;
	private TextView selectedIndustryView;

	/**
	 * Each id holds the model id of the chosen tag in its group, or 0 when nothing is chosen. They
	 * are only read when confirm is pressed.
	 */
	private int selectedStageId;
	private int selectedScaleId;
	private int selectedIndustryId;

	public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
		this.listener = listener;
	}

	public interface OnFilterConfirmListener {
		void onConfirm(int stageId, int scaleId, int industryId);
	}

	public RecruitCompanyPopup(Activity context, HrInfoModel.ContentBean hrInfo) {
		super(context);
		this.context = context;
		this.hrInfo = hrInfo;
		initView();
	}

	/**
	 * hrInfo and its three lists must be non-null, because each bind method calls size() on its
	 * list. An empty list leaves that group with no tags.
	 */
	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.recruit_company_pop, null);
		stageLayout = (FlowLayout) rootView.findViewById(R.id.flowLayout_stage);
		scaleLayout = (FlowLayout) rootView.findViewById(R.id.flowLayout_scale);
		industryLayout = (FlowLayout) rootView.findViewById(R.id.flowLayout_industry);
		rootView.findViewById(R.id.tv_reset).setOnClickListener(this);
		rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
		rootView.findViewById(R.id.click_to_dismiss).setOnClickListener(this);

		//动态添加标签
		bindStageTags(stageLayout, hrInfo.getStageList());
		bindScaleTags(scaleLayout, hrInfo.getScaleList());
		bindIndustryTags(industryLayout, hrInfo.getIndustiesList());

		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
	}

	/**
	 * Each tag's view id is set to its model id. That is how the click listener reports
	 * selectedStageId and how reset finds the chosen tag again.
	 */
	private void bindStageTags(FlowLayout flowLayout, List<HrInfoModel.ContentBean.StageListBean> tags) {
		for (int i = 0; i < tags.size(); i++) {
			TextView txt = new TextView(context);
			txt.setPadding(DensityUtils.dp2px(8.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(8.0F), DensityUtils.dp2px(5.0F));
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			txt.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
			txt.setBackgroundResource(R.drawable.recruit_tag_bg_selector);
			txt.setId(tags.get(i).getId());
			txt.setText(tags.get(i).getName());
			flowLayout.addView(txt);
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Example trace. Tapping A with nothing chosen selects A, and the id becomes
					// A. Tapping B then deselects A, greys it and selects B, and the id becomes B.
					// Tapping B again toggles it off, and the id becomes 0.
					TextView selectedView = (TextView) view;
					if (selectedStageView != null) {
						//判断跟上次是不是一样 如果一样取消选中 如果不一样 更新标签选中
						if (selectedView == selectedStageView) {
							selectedView.setSelected(!selectedView.isSelected());
						} else {
							selectedStageView.setSelected(false);
							selectedStageView.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
							selectedView.setSelected(!selectedView.isSelected());
						}
					} else {
						selectedView.setSelected(!selectedView.isSelected());
					}
					// The view is remembered even after being toggled off, so the next tap on a
					// different tag still goes through the deselect branch, which does nothing
					// harmful.
					selectedStageView = selectedView;
					if (selectedView.isSelected()) {
						selectedStageId = selectedView.getId();
					} else {
						selectedStageId = 0;
					}


					//设置textView选中/非选中状态颜色
					if (selectedView.isSelected()) {
						selectedView.setTextColor(context.getResources().getColor(R.color.color_orange_ffa018));
					} else {
						selectedView.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
					}
				}
			});
		}
	}

	/**
	 * Same single-choice toggle logic as the stage tags, but it updates selectedScaleView and
	 * selectedScaleId.
	 */
	private void bindScaleTags(FlowLayout flowLayout, List<HrInfoModel.ContentBean.ScaleListBean> tags) {
		for (int i = 0; i < tags.size(); i++) {
			TextView txt = new TextView(context);
			txt.setPadding(DensityUtils.dp2px(8.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(8.0F), DensityUtils.dp2px(5.0F));
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			txt.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
			txt.setBackgroundResource(R.drawable.recruit_tag_bg_selector);
			txt.setId(tags.get(i).getId());
			txt.setText(tags.get(i).getName());
			flowLayout.addView(txt);
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView selectedView = (TextView) view;
					if (selectedScaleView != null) {
						//判断跟上次是不是一样 如果一样取消选中 如果不一样 更新标签选中
						if (selectedView == selectedScaleView) {
							selectedView.setSelected(!selectedView.isSelected());
						} else {
							selectedScaleView.setSelected(false);
							selectedScaleView.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
							selectedView.setSelected(!selectedView.isSelected());
						}
					} else {
						selectedView.setSelected(!selectedView.isSelected());
					}
					selectedScaleView = selectedView;
					if (selectedView.isSelected()) {
						selectedScaleId = selectedView.getId();
					} else {
						selectedScaleId = 0;
					}
					//设置textView选中/非选中状态颜色
					if (selectedView.isSelected()) {
						selectedView.setTextColor(context.getResources().getColor(R.color.color_orange_ffa018));
					} else {
						selectedView.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
					}
				}
			});
		}
	}

	/**
	 * Same single-choice toggle logic again, this time for industry tags, updating
	 * selectedIndustryView and selectedIndustryId.
	 */
	private void bindIndustryTags(FlowLayout flowLayout, List<HrInfoModel.ContentBean.IndustiesListBean> tags) {
		for (int i = 0; i < tags.size(); i++) {
			TextView txt = new TextView(context);
			txt.setPadding(DensityUtils.dp2px(8.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(8.0F), DensityUtils.dp2px(5.0F));
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			txt.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
			txt.setBackgroundResource(R.drawable.recruit_tag_bg_selector);
			txt.setId(tags.get(i).getId());
			txt.setText(tags.get(i).getName());
			flowLayout.addView(txt);
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView selectedView = (TextView) view;
					if (selectedIndustryView != null) {
						//判断跟上次是不是一样 如果一样取消选中 如果不一样 更新标签选中
						if (selectedView == selectedIndustryView) {
							selectedView.setSelected(!selectedView.isSelected());
						} else {
							selectedIndustryView.setSelected(false);
							selectedIndustryView.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
							selectedView.setSelected(!selectedView.isSelected());
						}
					} else {
						selectedView.setSelected(!selectedView.isSelected());
					}
					selectedIndustryView = selectedView;
					if (selectedView.isSelected()) {
						selectedIndustryId = selectedView.getId();
					} else {
						selectedIndustryId = 0;
					}
					//设置textView选中/非选中状态颜色
					if (selectedView.isSelected()) {
						selectedView.setTextColor(context.getResources().getColor(R.color.color_orange_ffa018));
					} else {
						selectedView.setTextColor(context.getResources().getColor(R.color.btn_cancel_color));
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.click_to_dismiss:
				dismiss();
				break;
			case R.id.tv_reset:
				//重置 所有标签取消选中 标签颜色设置为灰色
				for (int i = 0; i < stageLayout.getChildCount(); i++) {
					TextView stage = (TextView) stageLayout.getChildAt(i);
					if (stage.getId() == selectedStageId) {
						stage.setSelected(false);
						stage.setTextColor(Color.parseColor("#999999"));
						selectedStageId = 0;
					}
				}
				for (int i = 0; i < scaleLayout.getChildCount(); i++) {
					TextView scale = (TextView) scaleLayout.getChildAt(i);
					if (scale.getId() == selectedScaleId) {
						scale.setSelected(false);
						scale.setTextColor(Color.parseColor("#999999"));
						selectedScaleId = 0;
					}
				}
				for (int i = 0; i < industryLayout.getChildCount(); i++) {
					TextView industry = (TextView) industryLayout.getChildAt(i);
					if (industry.getId() == selectedIndustryId) {
						industry.setSelected(false);
						industry.setTextColor(Color.parseColor("#999999"));
						selectedIndustryId = 0;
					}
				}
				break;
			// Sends the three ids as they are. Any group with nothing chosen reports 0. The popup
			// closes whether or not a listener is set.
			case R.id.tv_sure:
				if (listener != null) {
					listener.onConfirm(selectedStageId, selectedScaleId, selectedIndustryId);
				}
				dismiss();
				break;
		}
	}
}
