/* Stand-in for Umeng share's SocializeUtils (the share SDK is not served): closes a dialog if it is
   open. */
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
