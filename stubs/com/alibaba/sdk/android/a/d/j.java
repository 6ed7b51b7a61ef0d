/* Stand-in for the Aliyun OSS SDK's PutObjectResult (shrunk name; the SDK is not served): the result of
   an accepted upload. */
package com.alibaba.sdk.android.a.d;

public class j {
}
