// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.PutObjectResult (see OSSClient).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {
    private String eTag;
    private String serverCallbackReturnBody;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }

    public void setServerCallbackReturnBody(String body) {
        this.serverCallbackReturnBody = body;
    }
}
