/* Stand-in for Umeng share's UMShareAPI (the share service is not served): get(context) only records
   the application context in DeviceConfig, as the share SDK does when it starts. */
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        DeviceConfig.context = context.getApplicationContext();
        return INSTANCE;
    }
}
