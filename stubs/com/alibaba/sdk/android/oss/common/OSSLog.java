/* Stand-in for the Aliyun OSS SDK's OSSLog (the SDK is not served): enableLog() turns its logging
   on. */
package com.alibaba.sdk.android.oss.common;

public class OSSLog {

    private static boolean enabled;

    public static void enableLog() {
        // Only sets a flag that nothing reads, so no log output follows, unlike the SDK, whose
        // enableLog turns its logging on.
        enabled = true;
    }
}
