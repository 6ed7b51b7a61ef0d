/*
 * Wraps a lazily created Dialog pinned to the bottom of the screen at full width with no title.
 * Only cancelable is remembered here and pushed to an existing dialog. Any other setting a
 * subclass changes after the first show does not reach the view already built.
 */
package com.renrerio.live.pickers.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Bottom sheet that hosts a picker. The view is built by createView on the first show, after the
 * subclass has been configured, and kept for later shows.
 */
public abstract class BaseListPopup<V extends View> {

    protected Activity context;
    private Dialog dialog;
    /**
     * Defaults to true, and before the first show it is only stored. Once the dialog exists,
     * setCancelable updates only back-key cancelling, while touch-outside keeps the value applied
     * at the first show.
     */
    private boolean cancelable = true;

    public BaseListPopup(Activity activity) {
        context = activity;
    }

    protected abstract V createView();

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            // The title feature must be requested before setContentView, because a Dialog accepts
            // window features only before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(createView());
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            // getWindow may return null, so gravity and the full-width, wrap-height layout are
            // applied only when a window exists.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    /**
     * False both before the first show and after dismiss.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
