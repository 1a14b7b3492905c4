// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.ClientException (see OSSClient):
// a failure on the client side (no credentials, file unreadable, network).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
