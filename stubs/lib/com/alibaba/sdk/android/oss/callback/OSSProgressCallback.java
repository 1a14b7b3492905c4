// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.callback.OSSProgressCallback
// (see OSSClient). Called on the upload's worker thread.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
