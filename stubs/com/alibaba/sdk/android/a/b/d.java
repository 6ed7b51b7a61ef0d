/* Stand-in for the Aliyun OSS SDK's OSSLog (shrunk name; the SDK is not served): a() turns its
   logging on. */
package com.alibaba.sdk.android.a.b;

public class d {

    private static boolean enabled;

    public static void a() {
        enabled = true;
    }
}
