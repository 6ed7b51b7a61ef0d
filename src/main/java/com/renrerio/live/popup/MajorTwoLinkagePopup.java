/*
 * Shows a two-column picker over a list of colleges: tapping a college on the left refills the
 * right list with that college's professions, and tapping a profession toggles it in a
 * multi-selection. The selected flag is stored on each profession bean, so the shared professions
 * list only mirrors the current college, and choices made under other colleges stay marked. Two
 * parallel lists, selectedRecordIds and selectedNames, record the picks in tap order. The confirm
 * button hands both lists to OnMajorSelectListener and then dismisses. Pending OkGo requests
 * tagged with this popup are cancelled on dismiss.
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
import com.renrerio.live.adapter.CollegeNameAdapter;
import com.renrerio.live.adapter.MajorListAdapter;
import com.renrerio.live.model.SchoolsListModel;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业二级联动
 */
public class MajorTwoLinkagePopup extends BasePopup implements View.OnClickListener {

    private LinearLayout animaLayout;
    private TextView titleView;
    private ListView collegeListView;
    private ListView professionListView;
    private MajorListAdapter professionAdapter;

    private Activity activity;
    private List<SchoolsListModel.ContentBean._1Bean.CollegesBean> colleges;
    /**
     * Backing list for the right-hand adapter. It is cleared and refilled in place, so
     * professionAdapter keeps the same list reference and only needs notifyDataSetChanged.
     */
    private List<SchoolsListModel.ContentBean._1Bean.CollegesBean.ProfessionsBean> professions = new ArrayList<>();
    private String title;
    private OnMajorSelectListener listener;
    private View contentView;
    private String selectedRecordId;
    private String selectedName;
    /**
     * Kept parallel to selectedNames: each toggle adds or removes the record id and the name
     * together. Index i of both lists therefore describes the same pick, as long as ids and names
     * are distinct.
     */
    private List<String> selectedRecordIds = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();

    /**
     * colleges must contain at least one entry, because initViews fills the right list from
     * colleges.get(0). The title is shown wrapped in parentheses.
     */
    public MajorTwoLinkagePopup(Activity activity, List<SchoolsListModel.ContentBean._1Bean.CollegesBean> colleges, String title, OnMajorSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.colleges = colleges;
        this.title = title;
        this.listener = listener;
        setDismissWhenTouchOutside(true);
        initViews();
    }

    @Override
    public View createPopupView() {
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.popup_major_two_linkage, null);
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
        // Views are wired only if createPopupView has already stored contentView; otherwise no
        // lists or listeners are set up.
        if (contentView != null) {
            animaLayout = (LinearLayout) contentView.findViewById(R.id.popup_anima);
            contentView.findViewById(R.id.iv_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.iv_sure).setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.tv_title);
            collegeListView = (ListView) findViewById(R.id.listView1);
            professionListView = (ListView) findViewById(R.id.listView2);
            titleView.setText("(" + title + ")");
            String[] names = new String[colleges.size()];
            for (int i = 0; i < colleges.size(); i++) {
                names[i] = colleges.get(i).getName();
            }
            CollegeNameAdapter collegeAdapter = new CollegeNameAdapter(activity, names);
            collegeListView.setAdapter(collegeAdapter);

            // The right list starts with the first college's professions, although no college row
            // is highlighted yet.
            professions.addAll(colleges.get(0).getProfessions());
            professionAdapter = new MajorListAdapter(activity, professions);
            professionListView.setAdapter(professionAdapter);

            collegeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Remembers the highlighted college label so that the previous one can be unmarked
                // when another row is tapped.
                View lastSelectedView = null;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    View v = view.findViewById(R.id.tv_college);
                    v.setSelected(true);
                    if (lastSelectedView != null) lastSelectedView.setSelected(false);
                    lastSelectedView = v;

                    SchoolsListModel.ContentBean._1Bean.CollegesBean college = colleges.get(position);
                    professions.clear();
                    professions.addAll(college.getProfessions());
                    professionAdapter.notifyDataSetChanged();
                }
            });

            professionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SchoolsListModel.ContentBean._1Bean.CollegesBean.ProfessionsBean pro = professions.get(position);
                    // Flips the bean's own flag and redraws, and that flag then decides whether
                    // the pick is added or removed. Example: tapping a profession once adds its id
                    // and name; tapping it again removes the first equal entry from each list,
                    // which leaves both lists empty if it was the only pick.
                    pro.setSelected(!pro.isSelected());

                    professionAdapter.notifyDataSetChanged();

                    if (pro.isSelected()) {
                        selectedRecordIds.add(pro.getRecordId());
                        selectedNames.add(pro.getName());
                    } else {
                        selectedRecordIds.remove(pro.getRecordId());
                        selectedNames.remove(pro.getName());
                    }

                    selectedRecordId = pro.getRecordId();
                    selectedName = pro.getName();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel just closes the popup. Confirm needs a non-empty selection; otherwise it shows a
        // toast and the popup stays open.
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.iv_sure:
                // The check uses selectedRecordIds, so it passes only while at least one
                // profession is currently selected.
                if (selectedRecordIds.isEmpty()) {
                    ToastUtil.showShort("请选择专业");
                    return;
                }
                listener.onMajorSelected(selectedRecordIds, selectedNames);
                dismiss();
                break;
        }
    }

    public interface OnMajorSelectListener {
        void onMajorSelected(List<String> recordIds, List<String> names);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected Animation createShowAnimation() {
        return null;
    }
}
