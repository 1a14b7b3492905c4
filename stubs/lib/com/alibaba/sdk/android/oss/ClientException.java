// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.ClientException (see OSSClient):
// a failure on the client side (no credentials, file unreadable, network).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    private boolean canceled;

    public ClientException() {
        super();
    }

    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientException(String message, Throwable cause, boolean canceled) {
        super(message, cause);
        this.canceled = canceled;
    }

    public boolean isCanceledException() {
        return canceled;
    }
}
