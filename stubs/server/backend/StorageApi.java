package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Object storage: the STS answer at /mobile/member/getObjectUri (util.oss.STSGetter),
 * the bucket host app-bucket.oss-cn-hangzhou.aliyuncs.com taking the OSS client stand-in's signed PUTs
 * (and GETs), and images.example serving the stored objects at /<key>.
 *
 * A PUT must carry "Authorization: OSS <AccessKeyId>:<signature>" with an AccessKeyId issued here,
 * not revoked, not expired, its security token in x-oss-security-token, and the signature: Base64 of
 * HMAC-SHA1(AccessKeySecret, "PUT\n" + Content-MD5 + "\n" + Content-Type + "\n" + Date + "\n" +
 * the x-oss- headers sorted as "name:value\n" + "/<bucket>/<key>"); a Content-MD5 sent must match the
 * body. Refusals answer as OSS does: an HTTP 4xx with <Error><Code/><Message/><RequestId/><HostId/>.
 *
 * Tables: "stsTokens" (AccessKeyId; AccessKeySecret, SecurityToken, Expiration, expiresAt ms,
 * revoked), "objects" (key; bucket, type, size, bytes as Base64).
 */
public final class StorageApi {
    static final String BUCKET_HOST = "app-bucket.oss-cn-hangzhou.aliyuncs.com";
    static final String IMAGE_HOST = "images.example";
    private static final long STS_LIFETIME_MS = 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private StorageApi() {
    }

    static void register() {
        Backend.route("/mobile/member/getObjectUri", req -> sts());
        Backend.routeHost(BUCKET_HOST, StorageApi::bucket);
        Backend.routeHost(IMAGE_HOST, req -> "GET".equals(req.method) || "HEAD".equals(req.method)
                ? get(req.path.substring(1)) : error(405, "MethodNotAllowed", "The specified method is not allowed."));
        // the app also asks the backend host for an uploaded image (host + TextUtils.repalaceImgUrl(url))
        Backend.routePrefix("/AppImages/", req -> get(req.path.substring(1)));
    }

    // ---------------------------------------------------------------- for tests

    /** Revokes every credential issued so far: uploads signed with them are refused from now on. */
    public static void revokeCredentials() {
        synchronized (Backend.lock()) {
            for (JsonObject t : tokens().all()) t.addProperty("revoked", true);
        }
    }

    // ---------------------------------------------------------------- routes

    private static Table tokens() {
        return Backend.table("stsTokens", "AccessKeyId");
    }

    private static Table objects() {
        return Backend.table("objects", "key");
    }

    /** New temporary credentials, valid for an hour: the plain JSON that STSGetter reads. */
    private static JsonObject sts() {
        long expires = System.currentTimeMillis() + STS_LIFETIME_MS;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject t = Backend.obj("AccessKeyId", "STS." + random(12), "AccessKeySecret", random(24),
                "SecurityToken", random(48), "Expiration", iso.format(new Date(expires)));
        JsonObject row = t.deepCopy();
        row.addProperty("expiresAt", expires);
        row.addProperty("revoked", false);
        tokens().insert(row);
        return t;
    }

    private static Object bucket(Req req) throws Exception {
        String key = req.path.substring(1);
        if ("GET".equals(req.method) || "HEAD".equals(req.method)) return get(key);
        if (!"PUT".equals(req.method)) return error(405, "MethodNotAllowed", "The specified method is not allowed.");
        if (key.isEmpty()) return error(400, "InvalidObjectName", "The specified object is not valid.");

        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return error(403, "AccessDenied", "You have no right to access this object because of bucket acl.");
        }
        String akId = auth.substring(4, auth.lastIndexOf(':')).trim();
        String signature = auth.substring(auth.lastIndexOf(':') + 1).trim();
        JsonObject cred = tokens().get(akId);
        if (cred == null || cred.get("revoked").getAsBoolean()) {
            return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (!Table.str(cred, "SecurityToken").equals(req.header("x-oss-security-token"))) {
            return error(403, "InvalidAccessKeyId", "The security token you provided is invalid.");
        }
        if (System.currentTimeMillis() > cred.get("expiresAt").getAsLong()) {
            return error(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
        String md5 = req.header("Content-MD5");
        String type = req.header("Content-Type");
        String date = req.header("Date");
        if (date == null) return error(403, "AccessDenied", "Date header not specified.");
        StringBuilder ossHeaders = new StringBuilder();
        for (Map.Entry<String, String> h : new TreeMap<>(req.headers).entrySet()) {
            if (h.getKey().startsWith("x-oss-")) ossHeaders.append(h.getKey()).append(':').append(h.getValue().trim()).append('\n');
        }
        String bucket = req.host.substring(0, req.host.indexOf('.'));
        String toSign = req.method + "\n" + (md5 == null ? "" : md5) + "\n" + (type == null ? "" : type) + "\n"
                + date + "\n" + ossHeaders + "/" + bucket + "/" + key;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(Table.str(cred, "AccessKeySecret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(signature)) {
            return error(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(req.body)))) {
            return error(400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
        }
        objects().deleteWhere(o -> key.equals(Table.str(o, "key")));
        objects().insert(Backend.obj("key", key, "bucket", bucket, "type", type == null ? "application/octet-stream" : type,
                "size", req.body.length, "bytes", Base64.getEncoder().encodeToString(req.body)));
        return Backend.raw(200, null, null);
    }

    private static Object get(String key) {
        JsonObject o = objects().get(key);
        if (o == null) return error(404, "NoSuchKey", "The specified key does not exist.");
        return Backend.raw(200, Table.str(o, "type"), Base64.getDecoder().decode(Table.str(o, "bytes")));
    }

    private static Backend.Raw error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + random(12).toUpperCase(Locale.US) + "</RequestId>\n  <HostId>"
                + BUCKET_HOST + "</HostId>\n</Error>\n";
        return Backend.raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
