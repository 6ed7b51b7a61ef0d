/* Stand-in for the Aliyun OSS SDK's PutObjectResult (the SDK is not served): the result of
   an accepted upload. */
package com.alibaba.sdk.android.oss.model;

/**
 * Empty here, unlike the SDK's class, which carries the upload's ETag.
 */
public class PutObjectResult {
}
