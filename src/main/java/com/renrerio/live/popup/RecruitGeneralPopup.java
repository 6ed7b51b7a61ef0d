/*
 * Wheel picker popup for choosing one entry from a list of GeneralModel. The title passed in is
 * shown at the top, and each item's name fills a non-cyclic WheelView. The current name and id are
 * held in two fields: they start at the first item and follow every wheel change. On confirm they
 * go to OnGeneralSelectListener and the popup closes; cancel only closes it.
 */
package com.renrerio.live.popup;

import android.animation.Animator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 性质/融资/规模 的选取器Popup
 */

public class RecruitGeneralPopup extends BasePopup implements View.OnClickListener {
	private Activity activity;
	private View rootView;
	private List<GeneralModel> items;
	private OnGeneralSelectListener listener;
	private String selectedName;
	private String selectedId;

	public interface OnGeneralSelectListener {
		void onSelected(String name, String id);
	}

	public RecruitGeneralPopup(Activity context, String title, List<GeneralModel> items, OnGeneralSelectListener listener) {
		super(context);
		this.activity = context;
		this.items = items;
		this.listener = listener;
		setDismissWhenTouchOutside(true);
		setupPicker(title);
	}

	@Override
	public View createContentView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_recruit_general, null);
		return rootView;
	}

	@Override
	public View getPopupAnimaView() {
		return rootView.findViewById(R.id.popup_anima);
	}

	/**
	 * Showing uses the base class's default Animator. createShowAnimation returns null, so no view
	 * Animation is used as well.
	 */
	@Override
	protected Animator createShowAnimator() {
		return getDefaultAnimator();
	}

	@Override
	protected Animation createShowAnimation() {
		return null;
	}

	@Override
	public View getClickToDismissView() {
		return rootView.findViewById(R.id.click_to_dismiss);
	}

	@Override
	public void onDismiss() {
		super.onDismiss();
		OkGo.getInstance().cancelTag(this);
	}

	private void setupPicker(String pickerType) {
		if (rootView != null) {
			rootView.findViewById(R.id.iv_cancel).setOnClickListener(this);
			rootView.findViewById(R.id.iv_sure).setOnClickListener(this);
			TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
			tvTitle.setText(pickerType);
			// The title is shown as given. None of these cases changes how the picker is set up.
			switch (pickerType) {
				case "学历选择":
					break;
				case "工作年限":
					break;
				case "工作性质":
					break;
				case "融资阶段":
					break;
				case "公司规模":
					break;
			}
			List<String> datas = new ArrayList<>();
			for (int i = 0; i < items.size(); i++) {
				datas.add(items.get(i).getName());
			}
			// The first item is used as the default selection. That way, confirming without
			// scrolling still returns a value, but it requires items to be non-empty. The id is
			// kept as a String, made by concatenating it with "".
			selectedName = items.get(0).getName();
			selectedId = items.get(0).getId() + "";
			WheelView wheelView = (WheelView) findViewById(R.id.wheelView);
			wheelView.setCyclic(false);
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(datas);
			wheelView.setAdapter(adapter);
			// The wheel index maps directly into items, because datas was built from items in the
			// same order.
			wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					selectedName = items.get(index).getName();
					selectedId = items.get(index).getId() + "";
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_cancel:
				dismiss();
				break;
			case R.id.iv_sure:
				// Nothing is reported while the chosen name is empty, and the popup then stays
				// open. When a name exists, listener must be non-null.
				if (!TextUtils.isEmpty(selectedName)) {
					listener.onSelected(selectedName, selectedId);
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
