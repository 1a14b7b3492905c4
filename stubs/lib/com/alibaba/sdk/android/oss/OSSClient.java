// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.OSSClient.
//
// Why a stand-in: com.aliyun.dpa:oss-android-sdk 2.9.5 is served, but its ClientConfiguration turns
// HTTP-DNS on by default, which queries a fixed public address, and OssService does not turn it off.
// This client does the one thing the app asks of it, PutObject: it takes temporary (STS) credentials
// from the credential provider the app hands it (util.oss.STSGetter, which asks the backend), signs
// the request as OSS does (header "Authorization: OSS <AccessKeyId>:<signature>", HMAC-SHA1 over
// verb, Content-MD5, Content-Type, Date, the x-oss- headers and /<bucket>/<key>, the security token
// in x-oss-security-token) and PUTs the file to <scheme>://<bucket>.<endpoint host>/<key>. Uploads run
// on worker threads (at most maxConcurrentRequest at once) and call back there, as the SDK does;
// I/O failures are tried again up to maxErrorRetry times.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSClient implements OSS {

    private final URI endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final OkHttpClient http;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        String e = endpoint.trim();
        this.endpoint = URI.create(e.contains("://") ? e : "http://" + e);
        this.credentialProvider = credentialProvider;
        this.conf = conf;
        this.http = new OkHttpClient.Builder()
                .connectTimeout(this.conf.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(this.conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(this.conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.conf.getMaxConcurrentRequest()), r -> {
            Thread t = new Thread(r, "oss-android-worker");
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        executor.execute(() -> {
            PutObjectResult result;
            try {
                result = putObject(request);
            } catch (ClientException e) {
                if (completedCallback != null) {
                    completedCallback.onFailure(request, e, null);
                }
                return;
            } catch (ServiceException e) {
                if (completedCallback != null) {
                    completedCallback.onFailure(request, null, e);
                }
                return;
            }
            if (completedCallback != null) {
                completedCallback.onSuccess(request, result);
            }
        });
        // In this stub the returned OSSAsyncTask is a new object with no link to the queued
        // upload. The SDK's task, by contrast, wraps the running request so it can be cancelled or
        // waited on.
        return new OSSAsyncTask<>();
    }

    private PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        byte[] data;
        String path = request.getUploadFilePath();
        try {
            if (path == null || !new File(path).isFile()) {
                throw new ClientException("File not found: " + path);
            }
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new ClientException("Cannot read " + path, e);
        }
        OSSFederationToken token = credentials();
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        String contentType = contentType(key != null && key.contains(".") ? key : String.valueOf(request.getUploadFilePath()));
        String md5 = Base64.getEncoder().encodeToString(digest("MD5", data));
        SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = rfc1123.format(new Date());
        String ossHeaders = token.getSecurityToken() == null ? ""
                : "x-oss-security-token:" + token.getSecurityToken() + "\n";
        String stringToSign = "PUT\n" + md5 + "\n" + contentType + "\n" + date + "\n" + ossHeaders
                + "/" + bucket + "/" + key;
        String signature = Base64.getEncoder().encodeToString(hmacSha1(token.getTempSK(), stringToSign));

        int port = endpoint.getPort();
        String url = endpoint.getScheme() + "://" + bucket + "." + endpoint.getHost()
                + (port > 0 ? ":" + port : "") + "/" + encodeKey(key);
        Request.Builder b = new Request.Builder().url(url)
                .header("Date", date)
                .header("Content-MD5", md5)
                .header("Authorization", "OSS " + token.getTempAK() + ":" + signature)
                .put(RequestBody.create(MediaType.parse(contentType), data));
        if (token.getSecurityToken() != null) {
            b.header("x-oss-security-token", token.getSecurityToken());
        }
        Request httpRequest = b.build();

        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        // This stub reports progress only twice: 0 before sending and the full length after
        // success. The SDK instead reports bytes as they are sent.
        if (progress != null) {
            progress.onProgress(request, 0, data.length);
        }
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(0, conf.getMaxErrorRetry()); attempt++) {
            try (Response response = http.newCall(httpRequest).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    throw serviceException(body, response.header("x-oss-request-id"));
                }
                if (progress != null) {
                    progress.onProgress(request, data.length, data.length);
                }
                return new PutObjectResult();
            } catch (IOException e) {
                last = e;
            }
        }
        throw new ClientException("Upload failed: " + last, last);
    }

    private OSSFederationToken credentials() throws ClientException {
        OSSFederationToken token = credentialProvider == null ? null
                : credentialProvider instanceof OSSFederationCredentialProvider
                ? ((OSSFederationCredentialProvider) credentialProvider).getValidFederationToken()
                : credentialProvider.getFederationToken();
        if (token == null || token.getTempAK() == null || token.getTempSK() == null) {
            throw new ClientException("Can't get a federation token");
        }
        return token;
    }

    /** The service's XML error answer: <Error><Code/><Message/><RequestId/><HostId/></Error>. */
    private static ServiceException serviceException(String body, String requestId) {
        String code = tag(body, "Code");
        String rid = tag(body, "RequestId");
        return new ServiceException(tag(body, "Message"), code, rid != null ? rid : requestId,
                tag(body, "HostId"), body);
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    private static String encodeKey(String key) {
        StringJoiner path = new StringJoiner("/");
        for (String segment : key.split("/", -1)) {
            try {
                path.add(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return path.toString();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmacSha1(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
