/*
 * Shows toasts from plain text, from string resources, or from a custom layout with an icon. Plain
 * and resource toasts share one static Toast made from the application context, which is updated
 * and shown again on each call until cancelToast drops it. The icon toasts build a separate
 * centred Toast every time, and nothing keeps track of them.
 */
package com.renrerio.live.utils.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrerio.live.R;

public class ToastUtil {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The single shared toast; it is null until the first showToast and again after cancelToast.
     */
    private static Toast toast;
    private static boolean cancelPending;

    public static void showShort(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(@StringRes int id) {
        showResource(id, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showSuccess(Context context, String msg) {
       // Inflates toast_bg without a parent and fills its icon and text views; makeText only
       // supplies the text and duration before setView replaces its view.
       View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_bg,null);
        ImageView  mIconView = (ImageView) toastRoot.findViewById(R.id.iv_toast);
        TextView   mTextView = (TextView)  toastRoot.findViewById(R.id.tv_toast);
                   mTextView.setText(msg);
                   mIconView.setImageResource(R.drawable.warning_hook);
       Toast toast = Toast.makeText(context, mTextView.getText(), Toast.LENGTH_SHORT);
             toast.setView(toastRoot);//添加Toast的内嵌View，该View包含两部分：ImageView mIconView、TextView mTextView
             toast.setGravity(Gravity.CENTER,0,0);//设置Toast显示位置居中
             toast.show();
    }

    public static void showWarning(final Context context, final String msg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_bg,null);
        ImageView  mIconView = (ImageView) toastRoot.findViewById(R.id.iv_toast);
        TextView   mTextView = (TextView)  toastRoot.findViewById(R.id.tv_toast);
                   mTextView.setText(msg);
                   mIconView.setImageResource(R.drawable.warning_exclamation);
        // Makes a new Toast on each call, separate from the shared one, so cancelToast has no
        // effect on it.
        Toast toast=Toast.makeText(context, mTextView.getText(), Toast.LENGTH_SHORT);
        toast.setView(toastRoot);//添加Toast的内嵌View，该View包含两部分：ImageView mIconView、TextView mTextView
        toast.setGravity(Gravity.CENTER,0,0);//设置Toast显示位置
        toast.show();
    }

    private static void showResource(final @StringRes int id, final int duration) {
        // Resolves the string through the application context, so no Activity is needed; toString
        // drops any styling in the resource text.
        CharSequence message = PhoneUtil.getAppContext().getResources().getText(id).toString();
        showToast(message, duration);
    }

    private static void showToast(final CharSequence message, final int duration) {
        if (cancelPending) {
            cancelToast();
        }

        // Reusing the toast replaces its text and duration, so rapid calls update one message
        // rather than queuing several.
        if (toast == null) {
            toast = Toast.makeText(PhoneUtil.getAppContext(), message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the reference makes the next showToast build a fresh Toast instead of
            // showing the cancelled one again.
            toast = null;
        }
    }
}
