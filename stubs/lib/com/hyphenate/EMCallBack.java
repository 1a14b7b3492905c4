// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMCallBack (see chat/EMClient for why).
package com.hyphenate;

/** Result of an asynchronous IM call; the stand-in calls it on its worker thread, as the SDK does. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
