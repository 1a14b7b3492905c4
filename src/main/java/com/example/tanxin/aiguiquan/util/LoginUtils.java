/*
 * Posts the account and encrypted password as a password-grant form to the token endpoint,
 * asynchronously on the shared OkHttp client. A response containing access_token stores the token
 * and reports success. Network errors, bodies that cannot be parsed, and error responses report
 * failure. Results go through the Login callback on the main thread, so the callback may update
 * views.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用账号与 RSA 加密后的密码换取 access_token (token 过期时重新登录也走这里)
 */
public class LoginUtils {

    public static final String TOKEN_URL = "https://www.app.example/oauth/token";

    /**
     * Main-thread handler; OkHttp callbacks run on a background thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read when the response arrives rather than when the call starts, so it must be set before
     * the request completes; if it is null, the result is dropped.
     */
    private Login login;

    public interface Login {
        void onSuccess(String token);

        void onFail(String message);
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    /**
     * @param account  手机号或邮箱
     * @param password RSA 加密并 Base64 后的密码
     */
    public void getcode(Context context, String account, String password) {
        // Null account or password values are sent as empty strings, so the form builder always
        // receives a string.
        Request request = new Request.Builder().url(TOKEN_URL)
                .post(new FormBody.Builder().add("grant_type", "password")
                        .add("username", account == null ? "" : account)
                        .add("password", password == null ? "" : password).build())
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail("服务器异常，请稍后重试" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body as a string consumes it, so it cannot be read a second time.
                String body = response.body().string();
                JsonObject json;
                try {
                    // A body that is not JSON makes Gson throw, for example an HTML error page;
                    // that case is treated like a missing token.
                    json = GsonUtil.GsonToBean(body, JsonObject.class);
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json != null && json.has("access_token")) {
                    final String token = json.get("access_token").getAsString();
                    // The token is saved before the callback is posted, so code reached from
                    // onSuccess already finds it in MyPreUtil.
                    MyPreUtil.setToken(token);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (login != null) {
                                login.onSuccess(token);
                            }
                        }
                    });
                } else {
                    // Uses the server's error_description when it is present, and otherwise a
                    // generic wrong-credentials message.
                    fail(json != null && json.has("error_description")
                            ? json.get("error_description").getAsString() : "登录失败，请检查您的账号密码是否错误");
                }
            }
        });
    }

    private void fail(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (login != null) {
                    login.onFail(message);
                }
            }
        });
    }
}
