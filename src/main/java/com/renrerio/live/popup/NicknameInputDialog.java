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
 * Nickname editor, prefilled with the current nickname. Confirm hands the trimmed name to the
 * listener; an empty name is refused with a toast.
 */
public class NicknameInputDialog extends BasePopup implements View.OnClickListener {

    public interface OnNicknameChangedListener {
        void onNicknameChanged(String nickname);
    }

    private View rootView;
    private EditText inputEdit;
    private OnNicknameChangedListener listener;

    public NicknameInputDialog(Activity activity, String text) {
        super(activity);
        setAutoShowInputMethod(true);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("修改昵称");
        inputEdit = (EditText) rootView.findViewById(R.id.et_input);
        inputEdit.setHint("请输入昵称");
        inputEdit.setText(text);
        inputEdit.setSelection(inputEdit.getText().length());
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    public void setOnNicknameChangedListener(OnNicknameChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_nickname_input_dialog, null);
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
            ToastUtil.showShort("昵称不能为空");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onNicknameChanged(text);
        }
    }
}
