package com.example.tanxin.aiguiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import okhttp3.Call;

/** Issue 2: OkHttpUtils requests to the app's placeholder host names reach the backend stand-in. */
public class BackendTest extends AppTest {
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final AtomicReference<Thread> thread = new AtomicReference<>();

    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            answer.set("error: " + e);
        }

        @Override
        public void onResponse(String response, int id) {
            thread.set(Thread.currentThread());
            answer.set(response);
        }
    };

    private JsonObject awaitAnswer() {
        assertTrue("no answer", waitUntil(() -> answer.get() != null));
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        return JsonParser.parseString(answer.get()).getAsJsonObject();
    }

    @Test
    public void postReachesBackendAndAnswersOnMainThread() {
        OkHttpUtils.post().url("http://www.app.example//public/ping").tag(this)
                .addParams("name", "张三 & co").build().execute(callback);
        JsonObject body = awaitAnswer();
        assertEquals(0, body.get("error").getAsInt());
        JsonObject data = body.getAsJsonObject("data");
        assertEquals("www.app.example", data.get("host").getAsString());
        assertEquals("/public/ping", data.get("path").getAsString());
        assertEquals("张三 & co", data.getAsJsonObject("params").get("name").getAsString());
    }

    @Test
    public void httpsGetWithTokenAndMultipartUpload() throws Exception {
        String token = Backend.issueToken("7");
        OkHttpUtils.get().url("https://api.example/v1/api/ping?access_token=" + token)
                .addParams("num", "2").build().execute(callback);
        JsonObject data = awaitAnswer().getAsJsonObject("data");
        assertEquals("7", data.get("member").getAsString());
        assertEquals("2", data.getAsJsonObject("params").get("num").getAsString());

        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), new byte[300_000]);
        answer.set(null);
        OkHttpUtils.post().url("http://www.app.example/public/ping").addFile("file", "a.png", file)
                .addParams("k", "v").build().execute(callback);
        data = awaitAnswer().getAsJsonObject("data");
        assertEquals(300_000, data.getAsJsonObject("files").getAsJsonObject("file").get("size").getAsInt());
        assertEquals("v", data.getAsJsonObject("params").get("k").getAsString());
    }

    @Test
    public void expiredTokenAnswers401() {
        String token = Backend.issueToken("7");
        Backend.expireToken(token);
        OkHttpUtils.post().url("http://www.demo-app.example/v1/api/ping?access_token=" + token)
                .build().execute(callback);
        assertEquals(401, awaitAnswer().get("code").getAsInt());
    }
}
