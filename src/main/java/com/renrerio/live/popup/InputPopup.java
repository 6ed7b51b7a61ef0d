/*
 * A text-entry popup from popup_input; the constructors choose its title, hint and empty-text
 * toast. Confirm trims the text, refuses empty input, closes, and then passes the text to onText.
 * Subclasses can override onText; by default it forwards the text to the listener.
 */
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
 * One-line text input with a title, prefilled with the current value. Confirm hands the trimmed
 * text to the listener; empty text is refused with a toast.
 */
public class InputPopup extends BasePopup implements View.OnClickListener {

    /**
     * Callers implement one of the three names; the others forward to it.
     */
    public interface OnInputConfirmListener {
        /**
         * onText calls this method. The default chain runs onInputConfirm, then onInputConfirmed,
         * then onConfirm, so it reaches whichever one the caller overrides; the last one does
         * nothing.
         */
        default void onInputConfirm(String text) {
            onInputConfirmed(text);
        }

        default void onInputConfirmed(String text) {
            onConfirm(text);
        }

        /**
         * The interface has no abstract method, so it is not a functional interface. Callers must
         * use an anonymous class, not a lambda.
         */
        default void onConfirm(String text) {
        }
    }

    private View rootView;
    private EditText inputEdit;
    private OnInputConfirmListener listener;
    /**
     * The toast text shown when the trimmed input is empty. The public constructor uses a fixed
     * default.
     */
    private final String emptyText;

    public InputPopup(Activity activity, String text, String title) {
        // Here the title is also used as the hint.
        this(activity, text, title, title, "内容不能为空");
    }

    /**
     * The other text inputs (a remark, a reason, a nickname) are this popup with their own hint and
     * their own toast for empty text.
     */
    protected InputPopup(Activity activity, String text, String title, String hint, String emptyText) {
        super(activity);
        this.emptyText = emptyText;
        setAutoShowInputMethod(true);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
        inputEdit = (EditText) rootView.findViewById(R.id.et_input);
        inputEdit.setHint(hint);
        inputEdit.setText(text);
        inputEdit.setSelection(inputEdit.getText().length());
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    public void setOnInputConfirmListener(OnInputConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Alias of setOnInputConfirmListener; both replace the single listener.
     */
    public void setOnConfirmListener(OnInputConfirmListener listener) {
        setOnInputConfirmListener(listener);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_input, null);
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
        // Cancel closes without checking or reporting the text.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }
        String text = inputEdit.getText().toString().trim();
        // Input of only whitespace trims to empty, so it is refused too, and the popup stays open
        // for correction.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShort(emptyText);
            return;
        }
        dismiss();
        onText(text);
    }

    protected void onText(String text) {
        if (listener != null) {
            listener.onInputConfirm(text);
        }
    }
}
