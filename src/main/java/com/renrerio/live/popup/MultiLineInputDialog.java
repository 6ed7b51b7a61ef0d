/*
 * Adds no behaviour of its own to InputPopup. It only renames the listener and offers two setters,
 * both of which register through setOnInputConfirmListener.
 */
package com.renrerio.live.popup;

import android.app.Activity;

/**
 * The text input popup (InputPopup) under the name and listener its callers use for longer texts:
 * a title, the current text, confirm hands the trimmed text on and refuses empty text.
 */
public class MultiLineInputDialog extends InputPopup {

    /**
     * Callers implement one of the three names; the others forward to it.
     */
    public interface OnOfferConfirmListener extends OnInputConfirmListener {
        /**
         * The defaults form one chain: onInputConfirm, then onOfferConfirm, then onOfferConfirmed,
         * then onConfirm. Overriding one link stops the call from reaching the later ones.
         */
        @Override
        default void onInputConfirm(String text) {
            onOfferConfirm(text);
        }

        default void onOfferConfirm(String text) {
            onOfferConfirmed(text);
        }

        default void onOfferConfirmed(String text) {
            onConfirm(text);
        }
    }

    public MultiLineInputDialog(Activity activity, String text, String title) {
        super(activity, text, title);
    }

    public void setOnOfferConfirmListener(OnOfferConfirmListener listener) {
        setOnInputConfirmListener(listener);
    }

    public void setOnConfirmListener(OnOfferConfirmListener listener) {
        setOnInputConfirmListener(listener);
    }
}
