// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.PutObjectResult (see
// OSSClient): the app reads nothing of it.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {
}
