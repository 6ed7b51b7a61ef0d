package com.renrerio.live.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Reason for declining a schedule. Confirm hands the trimmed reason to the listener; an empty
 * reason is refused with a toast.
 */
public class RefusePopup extends BasePopup implements View.OnClickListener {

    public interface OnRefuseListener {
        void onRefuse(String reason);
    }

    private View rootView;
    private EditText inputEdit;
    private OnRefuseListener listener;

    public RefusePopup(Activity activity, OnRefuseListener listener) {
        super(activity);
        this.listener = listener;
        setAutoShowInputMethod(true);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("拒绝理由");
        inputEdit = (EditText) rootView.findViewById(R.id.et_input);
        inputEdit.setHint("请输入拒绝理由");
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_refuse, null);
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
        return getDefaultScaleAnimation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }
        String text = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShort("请输入拒绝理由");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onRefuse(text);
        }
    }
}
