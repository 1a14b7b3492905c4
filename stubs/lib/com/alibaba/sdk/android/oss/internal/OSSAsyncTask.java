// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.internal.OSSAsyncTask (see
// OSSClient): a running upload, which the app does not look at.
package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.model.OSSResult;

public class OSSAsyncTask<T extends OSSResult> {
}
