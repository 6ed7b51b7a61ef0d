/*
 * A grid of duties drawn by DutyListAdapter. The selection is the duties' own selected field, not
 * a view state. A tap rewrites that field across the whole list and redraws the grid; confirm
 * looks for the first duty marked 1. A null list is replaced by an empty one, which gives an empty
 * grid and a confirm that reports nothing.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.adapter.DutyListAdapter;
import com.renrerio.live.model.HrInfoModel;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice among the HR duties shown as chips, starting on the one the server marks
 * selected. A tap moves the selection; confirm passes the selected duty's id and name.
 */
public class IndustryPopup extends BasePopup implements View.OnClickListener {

    public interface OnIndustrySelectListener {
        void onIndustrySelected(int id, String name);
    }

    private View rootView;
    private DutyListAdapter adapter;
    private List<HrInfoModel.ContentBean.DutyListBean> duties;
    private OnIndustrySelectListener listener;

    public IndustryPopup(Activity activity, List<HrInfoModel.ContentBean.DutyListBean> duties, String title) {
        super(activity);
        // A non-null list is used as passed, so the taps below change the caller's duty objects.
        this.duties = duties == null ? new ArrayList<HrInfoModel.ContentBean.DutyListBean>() : duties;
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
        GridView gridView = (GridView) rootView.findViewById(R.id.gv_items);
        adapter = new DutyListAdapter(activity, this.duties);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < IndustryPopup.this.duties.size(); i++) {
                    // Every duty is rewritten, so exactly one is marked 1 after any tap. Tapping
                    // position 2 of four duties gives 0, 0, 1, 0.
                    IndustryPopup.this.duties.get(i).setSelected(i == position ? 1 : 0);
                }
                // The whole grid is redrawn because the previously selected chip can be anywhere
                // in it.
                adapter.notifyDataSetChanged();
            }
        });
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    public void setOnIndustrySelectListener(OnIndustrySelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_industry, null);
        return rootView;
    }

    @Override
    protected View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel, or confirm with no listener, stops here.
        if (v.getId() != R.id.tv_sure || listener == null) {
            return;
        }
        // The first duty marked 1 wins and the scan stops. If none is marked, the listener is
        // never called, although the popup has already closed.
        for (HrInfoModel.ContentBean.DutyListBean duty : duties) {
            if (duty.getSelected() == 1) {
                listener.onIndustrySelected(duty.getId(), duty.getName());
                return;
            }
        }
    }
}
