// Stand-in for com.zhy:okhttputils 2.6.x Callback<T>, the base of StringCallback.
// onError / onResponse / inProgress are called on the Android main thread; the int id is always 0
// (the app never sets one). parseNetworkResponse runs on okhttp's worker thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Upload progress of a POST body: progress 0..1 of total bytes; the last call has progress 1. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
