/*
 * Opens InputPopup with an empty start text and a fixed title, hint and empty message, then relays
 * the confirmed text through onText to the listener given at construction.
 */
package com.renrerio.live.popup;

import android.app.Activity;

/**
 * Reason for declining a schedule. Confirm hands the trimmed reason to the listener; an empty
 * reason is refused with a toast.
 */
public class RefusePopup extends InputPopup {

    public interface OnRefuseListener {
        void onRefuse(String reason);
    }

    private final OnRefuseListener listener;

    public RefusePopup(Activity activity, OnRefuseListener listener) {
        super(activity, "", "拒绝理由", "请输入拒绝理由", "请输入拒绝理由");
        this.listener = listener;
    }

    @Override
    protected void onText(String text) {
        if (listener != null) {
            listener.onRefuse(text);
        }
    }
}
