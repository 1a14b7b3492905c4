// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.OSSRequest (see OSSClient).
package com.alibaba.sdk.android.oss.model;

public abstract class OSSRequest {
}
