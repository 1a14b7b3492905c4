// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.OSS (see OSSClient for why).
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    /** Uploads on a worker thread; the callback is called there. */
    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                 OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);
}
