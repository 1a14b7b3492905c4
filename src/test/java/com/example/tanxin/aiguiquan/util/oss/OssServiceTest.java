/*
 * Uploads real temporary files through OssService against the backend's storage, then checks the
 * URLs it reports by downloading them. setUp sets member id 12, which the expected URLs carry in
 * their AppImages/12/ path. It also builds an OssService whose callbacks store their argument in
 * three AtomicReferences. The callbacks may arrive on upload worker threads while the test thread
 * polls the slots with waitUntil.
 */
package com.example.tanxin.aiguiquan.util.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.tanxin.aiguiquan.AppTest;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import backend.StorageApi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Image uploads through OssService: STS credentials from the backend, the bucket, images.example. */
public class OssServiceTest extends AppTest {
    /**
     * There is one slot per callback: single for uploadImage, batch for uploadMuleImage, and fail
     * for either. A slot stays null until its callback runs.
     */
    private final AtomicReference<String> single = new AtomicReference<>(), batch = new AtomicReference<>(),
            fail = new AtomicReference<>();
    private OssService oss;

    @Before
    public void setUp() {
        MyPreUtil.setMemberId("12");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        oss = OssService.initOss(activity, new OssCallBack() {
            @Override
            public void uploadSingSuccess(String imgUrl) {
                single.set(imgUrl);
            }

            @Override
            public void uploadImgSuccess(String imgUrl) {
                batch.set(imgUrl);
            }

            @Override
            public void uploadmgFail(String imgUrl) {
                fail.set(imgUrl);
            }
        });
    }

    @Test
    public void uploadImageGivesTheUrlThatServesTheFile() throws Exception {
        byte[] bytes = randomBytes(50_000);
        oss.uploadImage(file(".jpg", bytes).getPath());
        assertTrue(waitUntil(() -> single.get() != null || fail.get() != null));
        // The URL must be the images.example address under AppImages/12/ with a numeric name and
        // the file's suffix, and it must serve exactly the uploaded bytes.
        assertTrue(single.get(), single.get().matches("http://images\\.example/AppImages/12/\\d+\\.jpg"));
        assertArrayEquals(bytes, get(single.get()));
    }

    @Test
    public void uploadMuleImageGivesTheUrlsInOrder() throws Exception {
        byte[] first = randomBytes(2000), second = randomBytes(3000);
        // An entry whose path is already an http URL must come back unchanged in its place. The
        // result is three comma-joined URLs in list order: new upload, kept URL, new upload.
        String uploaded = "http://images.example/AppImages/12/1500000000000.png";
        List<LocalMedia> media = new ArrayList<>();
        for (String path : new String[]{file(".png", first).getPath(), uploaded, file(".jpg", second).getPath()}) {
            LocalMedia m = new LocalMedia(path);
            m.setCompressPath(path);
            media.add(m);
        }
        oss.uploadMuleImage(media, new StringBuffer());
        assertTrue(waitUntil(() -> batch.get() != null || fail.get() != null));
        String[] urls = batch.get().split(",");
        assertEquals(3, urls.length);
        assertArrayEquals(first, get(urls[0]));
        assertEquals(uploaded, urls[1]);
        assertArrayEquals(second, get(urls[2]));
    }

    @Test
    public void refusedUploadCallsUploadmgFail() throws Exception {
        oss.uploadImage(file(".jpg", randomBytes(10)).getPath());
        // A first upload succeeds so the client holds credentials. After they are revoked on the
        // backend, the next PUT is refused, and uploadmgFail must receive the message 上传图片，请重试.
        assertTrue(waitUntil(() -> single.get() != null));
        StorageApi.revokeCredentials(); // the client still holds them: the bucket refuses its next PUT
        oss.uploadImage(file(".jpg", randomBytes(10)).getPath());
        assertTrue(waitUntil(() -> fail.get() != null));
        assertEquals("上传图片，请重试", fail.get());
    }

    @Test
    public void refusedBatchUploadClosesTheDialog() throws Exception {
        oss.uploadImage(file(".jpg", randomBytes(10)).getPath());
        assertTrue(waitUntil(() -> single.get() != null));
        StorageApi.revokeCredentials();
        LocalMedia m = new LocalMedia(file(".jpg", randomBytes(10)).getPath());
        m.setCompressPath(m.getPath());
        List<LocalMedia> media = new ArrayList<>();
        media.add(m);
        oss.uploadMuleImage(media, new StringBuffer());
        assertTrue(waitUntil(() -> fail.get() != null));
        // A refused batch upload must also close the dialog shown while uploading.
        assertTrue(waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        new Random().nextBytes(b);
        return b;
    }

    private static File file(String suffix, byte[] bytes) throws Exception {
        File f = File.createTempFile("img", suffix);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static byte[] get(String url) throws Exception {
        // Downloads with a plain OkHttp client and fails unless the answer is 200.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }
}
