/*
 * Builds the app's shared dialogs in code: a loading spinner, a photo source picker and two
 * one-button message dialogs. createLoadingDialog stores the dialog and its message view in static
 * fields. Until dismissDialog receives that same dialog and clears them, setLoadingText,
 * updateLoadingText and setLoadingCancelable act on the most recently created loading dialog. The
 * photo picker returns nothing; it posts an event on the default EventBus. Both message dialogs
 * are built by messageDialog, whose button runs only the listener it is given, so closing the
 * dialog is that listener's job.
 */
package com.renrerio.live.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.event.PhotoSelectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * App-wide dialogs. The loading dialog last shown is remembered, so its text and cancelability
 * can be changed while a request runs.
 */
public class DialogUtils {

    /**
     * Last dialog built by createLoadingDialog, whether or not it was shown. Each new one replaces
     * it, and only dismissDialog on this same instance clears it.
     */
    private static Dialog loadingDialog;
    private static TextView loadingText;

    /**
     * A spinner with a message, not yet shown.
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp converted to pixels, e.g. 60px at density 3.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        dialog.setContentView(layout);
        // Touches outside do not close it, but the back key still cancels it unless
        // setLoadingCancelable(false) is called.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the dark padded box around the spinner
            // and text visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is remembered here, before any show. So even a dialog that showLoadingDialog
        // could not show becomes the target of the loading setters.
        loadingDialog = dialog;
        loadingText = text;
        return dialog;
    }

    /**
     * Creates the loading dialog and shows it when the context is a live activity.
     */
    public static Dialog showLoadingDialog(Context context, String message) {
        Dialog dialog = createLoadingDialog(context, message);
        // A dialog needs an activity window. For any other context, or for an activity that is
        // already finishing, the dialog is returned unshown.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Acts only on the remembered loading dialog and does nothing once dismissDialog has cleared
     * it.
     */
    public static void setLoadingCancelable(boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    public static void setLoadingText(String message) {
        if (loadingText != null) {
            loadingText.setText(message);
        }
    }

    /**
     * Same effect as setLoadingText.
     */
    public static void updateLoadingText(String message) {
        setLoadingText(message);
    }

    /**
     * Lets the user take a photo or pick one from the album. The choice is posted as a
     * PhotoSelectEvent (action 1 camera, 2 album) with uploadCode as its category and label as its
     * source; the activity's photo handling crops and uploads it and hands back the URL with label.
     */
    public static void showSelectPhotoDialog(Activity activity, final String label, final int uploadCode) {
        new android.app.AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // which is 0 for the first item and 1 for the second, so the posted action
                        // is 1 or 2.
                        EventBus.getDefault().post(new PhotoSelectEvent(which + 1, uploadCode, label));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window was already gone with its activity
            }
        }
        // The fields are cleared only on a match. Dismissing an older dialog therefore leaves the
        // setters pointing at a newer loading dialog.
        if (dialog == loadingDialog) {
            loadingDialog = null;
            loadingText = null;
        }
    }

    /**
     * Tells a user whose session was ended elsewhere to log in again; the button calls listener.
     */
    public static Dialog showCheckOutDialog(Activity activity, View.OnClickListener listener) {
        Dialog dialog = messageDialog(activity, "您的账号已在其他设备登录，请重新登录", "确定", listener);
        // Not cancelable, so back cannot close it. It stays until the caller's listener dismisses
        // it or the activity goes away.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the server's message (e.g. a service limit) with a button that closes it.
     */
    public static void showContactServiceDialog(Activity activity, String message) {
        // The one-element array lets the anonymous listener reach the dialog, which does not exist
        // yet when the listener is created.
        final Dialog[] holder = new Dialog[1];
        holder[0] = messageDialog(activity, message + "\n如有疑问请联系客服", "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder[0].dismiss();
            }
        });
        holder[0].show();
    }

    /**
     * Returns the dialog unshown, with 16dp padding. The button's only action is listener, so the
     * dialog closes only when that listener or the back key dismisses it.
     */
    private static Dialog messageDialog(Context context, String message, String buttonText, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        layout.addView(button);
        dialog.setContentView(layout);
        return dialog;
    }
}
