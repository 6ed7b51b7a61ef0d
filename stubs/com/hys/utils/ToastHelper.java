/* Stand-in for the com.hys.utils toast helper (no registry serves it): shows a short toast, replacing
   the one still on screen. */
package com.hys.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static final ToastHelper INSTANCE = new ToastHelper();

    private Toast toast;

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
