/*
 * Shows a two-column picker: the left column lists school levels from the school_level string
 * array, and the right column lists the schools of the chosen level, taken from the five level
 * lists in contentBean. Tapping a level refills levelItems in place and records the level name.
 * Tapping a school makes it the single selected school and stores its record id, name and
 * colleges. Confirm passes those values together with the level to OnSchoolSelectListener and
 * dismisses. The selected flag lives on the school beans, so clearing a selection has to walk
 * every level list, not only the one on screen.
 */
package com.renrerio.live.popup;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.adapter.CategoryListAdapter;
import com.renrerio.live.adapter.CollegeNameAdapter;
import com.renrerio.live.model.SchoolsListModel;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校二级联动
 */
public class SchoolTwoLinkagePopup extends BasePopup implements View.OnClickListener {

    private LinearLayout animaLayout;
    private TextView titleView;
    private ListView levelListView;
    private ListView collegeListView;
    private CategoryListAdapter schoolAdapter;

    private Activity activity;
    /**
     * Holds the five level lists read through get_$1 to get_$5. The right column shows a copy of
     * one of them in levelItems.
     */
    private SchoolsListModel.ContentBean contentBean;
    private List<SchoolsListModel.ContentBean._1Bean> levelItems = new ArrayList<>();
    private String title;
    private OnSchoolSelectListener listener;
    private View contentView;
    private String selectedRecordId;
    private String selectedName;
    private List<SchoolsListModel.ContentBean._1Bean.CollegesBean> selectedColleges;
    /**
     * Starts as the first level because the right list is first filled from get_$1. It changes
     * only when a level row at positions 1 to 5 is tapped.
     */
    private String selectedLevel = "一本";

    /**
     * contentBean must provide all five level lists, since initViews reads get_$1 and
     * clearSelection reads every one of them.
     */
    public SchoolTwoLinkagePopup(Activity activity, SchoolsListModel.ContentBean contentBean, String title, OnSchoolSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.contentBean = contentBean;
        this.title = title;
        this.listener = listener;
        setDismissWhenTouchOutside(true);
        initViews();
    }

    @Override
    public View createPopupView() {
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.popup_school_two_linkage, null);
        return contentView;
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animator createDismissAnimator() {
        return getDefaultAnimator();
    }

    @Override
    public View getClickToDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        //dismiss时取消本弹窗的请求
        OkGo.getInstance().cancelTag(this);
    }

    private void initViews() {
        if (contentView != null) {
            animaLayout = (LinearLayout) contentView.findViewById(R.id.popup_anima);
            contentView.findViewById(R.id.iv_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.iv_sure).setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.tv_title);
            levelListView = (ListView) findViewById(R.id.listView1);
            collegeListView = (ListView) findViewById(R.id.listView2);
            titleView.setText("(" + title + ")");
            String[] levels = activity.getResources().getStringArray(R.array.school_level);
            CollegeNameAdapter levelAdapter = new CollegeNameAdapter(activity, levels);
            // A row view for position 1 is built, and its label marked selected, before the
            // adapter is attached; this matches the default level.
            View levelView = levelAdapter.getView(1, null, levelListView);
            levelView.findViewById(R.id.tv_college).setSelected(true);
            levelListView.setAdapter(levelAdapter);

            levelItems.addAll(contentBean.get_$1());
            schoolAdapter = new CategoryListAdapter(activity, levelItems);
            collegeListView.setAdapter(schoolAdapter);

            levelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                View lastSelectedView = null;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    View v = view.findViewById(R.id.tv_college);
                    v.setSelected(true);
                    if (lastSelectedView != null) lastSelectedView.setSelected(false);
                    lastSelectedView = v;

                    // The list is cleared before the switch, so a tapped position with no case,
                    // such as 0, leaves the right column empty while selectedLevel keeps its
                    // previous value. Example: tapping position 3 sets selectedLevel to 三本 and
                    // fills levelItems from get_$3.
                    levelItems.clear();
                    switch (position) {
                        case 1:
                            selectedLevel = "一本";
                            levelItems.addAll(contentBean.get_$1());
                            break;
                        case 2:
                            selectedLevel = "二本";
                            levelItems.addAll(contentBean.get_$2());
                            break;
                        case 3:
                            selectedLevel = "三本";
                            levelItems.addAll(contentBean.get_$3());
                            break;
                        case 4:
                            selectedLevel = "大专";
                            levelItems.addAll(contentBean.get_$4());
                            break;
                        case 5:
                            selectedLevel = "中专";
                            levelItems.addAll(contentBean.get_$5());
                            break;
                    }
                    schoolAdapter.notifyDataSetChanged();
                }
            });

            collegeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clearing first keeps exactly one school selected. Example: choose a school
                    // under one level, switch to another level and choose another; clearSelection
                    // unmarks the first bean through its own level list before the new bean is
                    // marked.
                    clearSelection();
                    SchoolsListModel.ContentBean._1Bean bean = levelItems.get(position);
                    bean.setSelected(true);

                    selectedRecordId = bean.getRecordId();
                    selectedName = bean.getName();
                    selectedColleges = bean.getColleges();
                    schoolAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Resets the flag on the visible items and then on every bean of the five level lists. The
     * second pass matters because levelItems holds only the current level's beans.
     */
    private void clearSelection() {
        for (int i = 0; i < levelItems.size(); i++) {
            levelItems.get(i).setSelected(false);
        }
        for (int i = 0; i < contentBean.get_$1().size(); i++) {
            SchoolsListModel.ContentBean._1Bean bean = contentBean.get_$1().get(i);
            if (bean.isSelected()) bean.setSelected(false);
        }
        for (int i = 0; i < contentBean.get_$2().size(); i++) {
            SchoolsListModel.ContentBean._1Bean bean = contentBean.get_$2().get(i);
            if (bean.isSelected()) bean.setSelected(false);
        }
        for (int i = 0; i < contentBean.get_$3().size(); i++) {
            SchoolsListModel.ContentBean._1Bean bean = contentBean.get_$3().get(i);
            if (bean.isSelected()) bean.setSelected(false);
        }
        for (int i = 0; i < contentBean.get_$4().size(); i++) {
            SchoolsListModel.ContentBean._1Bean bean = contentBean.get_$4().get(i);
            if (bean.isSelected()) bean.setSelected(false);
        }
        for (int i = 0; i < contentBean.get_$5().size(); i++) {
            SchoolsListModel.ContentBean._1Bean bean = contentBean.get_$5().get(i);
            if (bean.isSelected()) bean.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.iv_sure:
                // No check precedes this call: if no school was tapped, recordId, name and
                // colleges are null, while level holds the current level.
                listener.onSchoolSelected(selectedRecordId, selectedName, selectedColleges, selectedLevel);
                dismiss();
                break;
        }
    }

    public interface OnSchoolSelectListener {
        void onSchoolSelected(String recordId, String name, List<SchoolsListModel.ContentBean._1Bean.CollegesBean> colleges, String level);
    }

    @Override
    public void dismiss() {
        // Cancels tagged requests on an explicit dismiss too, not only in onDismiss.
        super.dismiss();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected Animation createShowAnimation() {
        return null;
    }
}
