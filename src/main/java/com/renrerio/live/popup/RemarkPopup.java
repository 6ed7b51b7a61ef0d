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
 * Remark input of a new schedule. Confirm hands the trimmed text to the listener; empty text is
 * refused with a toast.
 */
public class RemarkPopup extends BasePopup implements View.OnClickListener {

    public interface RemarkListener {
        void onRemark(String remark);
    }

    private View rootView;
    private EditText inputEdit;
    private RemarkListener listener;

    public RemarkPopup(Activity activity) {
        super(activity);
        setAutoShowInputMethod(true);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("备注");
        inputEdit = (EditText) rootView.findViewById(R.id.et_input);
        inputEdit.setHint("请输入备注");
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    public void setRemarkListener(RemarkListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_remark, null);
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
            ToastUtil.showShort("请输入备注");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onRemark(text);
        }
    }
}
