/*
 * Passes InputPopup the current nickname plus a fixed title, hint and empty-text message, then
 * relays the text InputPopup hands to onText to the nickname listener.
 */
package com.renrerio.live.popup;

import android.app.Activity;

/**
 * Nickname editor, prefilled with the current nickname. Confirm hands the trimmed name to the
 * listener; an empty name is refused with a toast.
 */
public class NicknameInputDialog extends InputPopup {

    public interface OnNicknameChangedListener {
        void onNicknameChanged(String nickname);
    }

    private OnNicknameChangedListener listener;

    public NicknameInputDialog(Activity activity, String text) {
        super(activity, text, "修改昵称", "请输入昵称", "昵称不能为空");
    }

    public void setOnNicknameChangedListener(OnNicknameChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onText(String text) {
        // Without a listener, a confirmed name is discarded.
        if (listener != null) {
            listener.onNicknameChanged(text);
        }
    }
}
