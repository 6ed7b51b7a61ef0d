/* Stand-in for AutoLayout's AutoUtils (the library is not served): scales a length given in design
   pixels to the screen height. The design height is the manifest's "design_height" meta-data; without
   one the length is taken as screen pixels. */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class AutoUtils {

    private static int designHeight;

    public static void readDesignSize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designHeight = info.metaData.getInt("design_height", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            designHeight = 0;
        }
    }

    public static int getPercentHeightSize(int val) {
        if (designHeight <= 0) {
            return val;
        }
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        return (int) ((long) val * screenHeight / designHeight);
    }
}
