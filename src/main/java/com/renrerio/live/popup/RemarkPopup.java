/*
 * Opens InputPopup with an empty start text and fixed labels, then relays the confirmed text
 * through onText to the listener set with setRemarkListener; with no listener set, the text is
 * dropped.
 */
package com.renrerio.live.popup;

import android.app.Activity;

/**
 * Remark input of a new schedule. Confirm hands the trimmed text to the listener; empty text is
 * refused with a toast.
 */
public class RemarkPopup extends InputPopup {

    public interface RemarkListener {
        void onRemark(String remark);
    }

    private RemarkListener listener;

    public RemarkPopup(Activity activity) {
        super(activity, "", "备注", "请输入备注", "请输入备注");
    }

    public void setRemarkListener(RemarkListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onText(String text) {
        if (listener != null) {
            listener.onRemark(text);
        }
    }
}
