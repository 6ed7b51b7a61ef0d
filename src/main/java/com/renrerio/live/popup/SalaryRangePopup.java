/*
 * Shows two wheels for choosing a minimum and a maximum salary from one list of GeneralModel
 * entries, and passes the pair to SalaryRangeListener on confirm. The first wheel lists every
 * entry and the second every entry but the first, so their indices are offset by one. The chosen
 * names and ids are kept in four string fields, updated by the wheel callbacks and read by
 * onClick. onClick rejects a numeric range whose minimum is not below its maximum before reporting
 * it.
 */
package com.renrerio.live.popup;

import android.animation.Animator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

public class SalaryRangePopup extends BasePopup implements View.OnClickListener {

    private Activity activity;

    private View contentView;

    private LinearLayout animaLayout;

    private SalaryRangeListener listener;

    private List<GeneralModel> salaryList;

    /**
     * These four fields hold the current choice. initViews seeds them with list entries 0 and 1,
     * so confirming without scrolling reports that pair.
     */
    private String firstId = "";

    private String secondId = "";

    private String firstName = "";

    private String secondName = "";

    public interface SalaryRangeListener {
        void onSalaryRangeSelected(GeneralModel salaryMin,GeneralModel salaryMax);
    }

    public SalaryRangePopup(Activity context,List<GeneralModel> salaryList,SalaryRangeListener listener) {
        super(context);

        this.activity = context;

        this.salaryList = salaryList;
        this.listener = listener;

        setDismissWhenTouchOutside(true);

        initViews();
    }

    @Override
    protected Animation createShowAnimation() {
        return null;
    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_salary, null);
        return contentView;
    }

    @Override
    public View getPopupAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animator createDismissAnimator() {
        return getDefaultAnimator();
    }

    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);

    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        OkGo.getInstance().cancelTag(this);
    }

    private void initViews() {
        if (contentView != null) {
            animaLayout = (LinearLayout) contentView.findViewById(R.id.popup_anima);
            contentView.findViewById(R.id.iv_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.iv_sure).setOnClickListener(this);

            final WheelView lowSalaryWheelView = (WheelView) findViewById(R.id.wheelView1);
            final WheelView highSalaryWheelView = (WheelView) findViewById(R.id.wheelView2);

            List<String> firstList = new ArrayList<>();
            List<String> secondList = new ArrayList<>();

            // For entries A, B, C the low wheel shows A, B, C and the high wheel shows B, C.
            for (int i = 0; i < salaryList.size(); i++) {
                GeneralModel model = salaryList.get(i);
                firstList.add(model.getName());

                if (i > 0) {
                    secondList.add(model.getName());
                }

            }

            // Reads indices 0 and 1, so salaryList needs at least two entries.
            firstName = salaryList.get(0).getName();
            firstId = salaryList.get(0).getId() + "";
            secondName = salaryList.get(1).getName();
            secondId = salaryList.get(1).getId() + "";

            lowSalaryWheelView.setCyclic(false);
            lowSalaryWheelView.setAdapter(new ArrayWheelAdapter<>(firstList));
            lowSalaryWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(int index) {

                    firstName = salaryList.get(index).getName();

                    firstId = salaryList.get(index).getId() + "";

                    // Picking the first entry hides the high wheel. Its last selection stays in
                    // secondName and secondId and is still reported.
                    if (index > 0) {
                        highSalaryWheelView.setVisibility(View.VISIBLE);
                    } else {
                        highSalaryWheelView.setVisibility(View.INVISIBLE);
                    }
                }
            });

            highSalaryWheelView.setCyclic(false);
            highSalaryWheelView.setAdapter(new ArrayWheelAdapter<>(secondList));
            highSalaryWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(int index) {
                    // the second wheel starts at the list's second entry
                    secondName = salaryList.get(index + 1).getName();
                    // For example, high wheel index 0 stores entry 1's id as a string, which is
                    // parsed back with Integer.valueOf on confirm.
                    secondId = salaryList.get(index + 1).getId() + "";
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;

            case R.id.iv_sure:
                // An empty firstName skips reporting and leaves the popup open.
                if (!TextUtils.isEmpty(firstName)) {
                    // The 面议 entry skips the range check. Any other names must be integers once
                    // "k" is removed, since Integer.valueOf throws otherwise. For example, "5k" to
                    // "3k" gives 5 >= 3, so a toast shows and the popup stays open, while "5k" to
                    // "8k" passes.
                    if (!firstName.equals("面议")) {
                        Integer minSalary = Integer.valueOf(firstName.replace("k", ""));
                        Integer maxSalary = Integer.valueOf(secondName.replace("k", ""));
                        if (minSalary >= maxSalary) {
                            ToastUtil.showShort("最高薪资必须高于最低薪资");
                            return;
                        }
                    }
                    // Ids are rebuilt from their string form into new GeneralModel objects rather
                    // than handing back the list entries.
                    GeneralModel salaryMinModel = new GeneralModel(Integer.valueOf(firstId), firstName);
                    GeneralModel salaryMaxModel = new GeneralModel(Integer.valueOf(secondId), secondName);
                    listener.onSalaryRangeSelected(salaryMinModel,salaryMaxModel);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        OkGo.getInstance().cancelTag(this);
    }
}
