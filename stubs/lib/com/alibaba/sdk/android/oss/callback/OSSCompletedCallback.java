// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
// (see OSSClient). Called on the upload's worker thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

public interface OSSCompletedCallback<T1 extends OSSRequest, T2 extends OSSResult> {
    void onSuccess(T1 request, T2 result);

    /** One of the two exceptions is set, the other is null. */
    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
