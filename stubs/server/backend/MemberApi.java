package backend;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The member's own account (called from AccountApi.register): avatar, nickname,
 * password, verification status and applications, my follows, settle-in check, system messages,
 * and the avatar files under /userfiles/.
 *
 * Tables: "members" (memberId; username, password, nickName, headImg, emchatId, enterpriseName,
 * personAuthStatus, enteAuthStatus: 0 none, 1 passed, 2 under review, 3 rejected), "userfiles"
 * (fileId; path, type, bytes as Base64), "personAuths" / "enteAuths" (one application per member),
 * "focus" (focusId; memberId = the follower, focuserId = the member followed, createDate),
 * "settleins" (settleinId; memberId), "messages" (messageId; memberId, messageTitle,
 * messageContent, createDate). An application stays under review until decide(...) (tests only).
 */
public final class MemberApi {
    static final int NONE = 0, PASSED = 1, REVIEW = 2, REJECTED = 3;
    private static final String V1 = "/v1/api/mobile/";

    private MemberApi() {
    }

    static void register() {
        Backend.seed(MiPushClient::reset); // each test starts on a new device,
        Backend.seed(() -> EMClient.getInstance().reset()); // with an empty IM
        Backend.route(V1 + "member/reHeadImg", MemberApi::reHeadImg);
        Backend.route(V1 + "member/reNickname", MemberApi::reNickname);
        Backend.route(V1 + "member/updatePassword", MemberApi::updatePassword);
        Backend.route(V1 + "member/authStatus", req -> Backend.ok(status(me(req))));
        Backend.route(V1 + "member/personalAuth", req -> apply(req, true));
        Backend.route(V1 + "member/enterpriseAuth", req -> apply(req, false));
        Backend.route(V1 + "member/rePerson", req -> reapply(req, true));
        Backend.route(V1 + "member/reEnte", req -> reapply(req, false));
        Backend.route(V1 + "focus/allFocus", MemberApi::allFocus);
        Backend.route(V1 + "settlein/mySettlein", req ->
                settleins().find("memberId", req.member) != null ? Backend.ok("已入驻", null) : Backend.fail("您还没有入驻"));
        Backend.route(V1 + "message/allMessage", MemberApi::allMessage);
        Backend.routePrefix("/userfiles/", req -> {
            JsonObject f = Backend.table("userfiles", "fileId").find("path", req.path.substring(1));
            return f == null ? null : Backend.raw(200, Table.str(f, "type"), Base64.getDecoder().decode(Table.str(f, "bytes")));
        });
    }

    // ---------------------------------------------------------------- for tests (and other areas)

    /** Decides the member's personal (person true) or enterprise application: passed or rejected. */
    public static void decide(String memberId, boolean person, boolean passed) {
        synchronized (Backend.lock()) {
            JsonObject m = members().get(memberId);
            JsonObject app = (person ? personAuths() : enteAuths()).find("memberId", memberId);
            if (m == null || app == null || m.get(person ? "personAuthStatus" : "enteAuthStatus").getAsInt() != REVIEW) {
                throw new IllegalStateException("no application under review: member " + memberId);
            }
            m.addProperty(person ? "personAuthStatus" : "enteAuthStatus", passed ? PASSED : REJECTED);
            if (!person && passed) m.addProperty("enterpriseName", Table.str(app, "enterpriseName"));
            push(memberId, "2");
            notify(memberId, (person ? "个人认证" : "企业认证") + (passed ? "已通过" : "未通过"),
                    passed ? "恭喜，您的认证申请已通过审核。" : "很抱歉，您的认证申请未通过审核，请核对资料后重新认证。");
        }
    }

    /** A system message to the member (shown under 消息通知), pushed to the member's alias. */
    public static void notify(String memberId, String title, String content) {
        Backend.table("messages", "messageId").insert(Backend.obj("memberId", memberId,
                "messageTitle", title, "messageContent", content, "createDate", now()));
        push(memberId, "1");
    }

    /**
     * A pass-through push to the member's alias (the memberId): extra type 1 system message,
     * 2 verification result, 3 received application; the push stand-in keeps it until the alias is set.
     */
    public static void push(String memberId, String type) {
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("type", type);
        new Handler(Looper.getMainLooper()).post(() -> MiPushClient.deliver(RuntimeEnvironment.getApplication(), memberId, message));
    }

    /** Stores an uploaded file under userfiles/<folder>/ and returns its relative path. */
    public static String saveUserFile(String folder, Req.Upload file) {
        Table files = Backend.table("userfiles", "fileId");
        String name = file.filename == null ? "" : file.filename;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
        String path = "userfiles/" + folder + "/" + (files.size() + 1) + ext.toLowerCase(Locale.ROOT);
        String type = file.contentType != null && file.contentType.startsWith("image/") ? file.contentType
                : ".png".equalsIgnoreCase(ext) ? "image/png" : "image/jpeg";
        files.insert(Backend.obj("path", path, "type", type, "bytes", Base64.getEncoder().encodeToString(file.bytes)));
        return path;
    }

    // ---------------------------------------------------------------- routes

    private static Object reHeadImg(Req req) {
        JsonObject m = me(req);
        m.addProperty("headImg", saveUserFile("head/" + req.member, req.file("file")));
        return Backend.ok("头像修改成功", Backend.obj("headImg", Table.str(m, "headImg")));
    }

    private static Object reNickname(Req req) {
        String name = req.param("nickName", "").trim();
        JsonObject m = me(req);
        m.addProperty("nickName", name);
        return Backend.ok("昵称修改成功", Backend.obj("nickName", name));
    }

    private static Object updatePassword(Req req) {
        JsonObject m = me(req);
        if (!Table.str(m, "password").equals(decrypt(req.param("oldPassword")))) return Backend.fail("原密码错误");
        m.addProperty("password", decrypt(req.param("password")));
        return Backend.ok("密码修改成功", null);
    }

    /** A new personal or enterprise application, under review; data carries the status either way. */
    private static Object apply(Req req, boolean person) {
        JsonObject m = me(req);
        String field = person ? "personAuthStatus" : "enteAuthStatus";
        List<Req.Upload> photos = req.uploads("file");
        Table apps = person ? personAuths() : enteAuths();
        apps.deleteWhere(r -> req.member.equals(Table.str(r, "memberId")));
        JsonObject app = Backend.obj("memberId", req.member, "createDate", now());
        for (String p : person ? new String[]{"realName", "idcardNo"}
                : new String[]{"enterpriseName", "corporateName", "registrationNumber", "operatingStart", "operatingEnd", "isLong", "companySite"}) {
            app.addProperty(p, req.param(p, "").trim());
        }
        JsonArray files = new JsonArray();
        for (Req.Upload u : photos) files.add(saveUserFile("auth/" + req.member, u));
        app.add("photos", files);
        apps.insert(app);
        m.addProperty(field, REVIEW);
        notify(req.member, person ? "个人认证申请已提交" : "企业认证申请已提交", "您的认证资料已提交，我们将尽快审核。");
        return Backend.ok("提交成功，请等待审核", status(m));
    }

    /** After a rejection, back to "not applied" so the form shows again. */
    private static Object reapply(Req req, boolean person) {
        JsonObject m = me(req);
        m.addProperty(person ? "personAuthStatus" : "enteAuthStatus", NONE);
        return Backend.ok("请重新填写认证资料", status(m));
    }

    private static Object allFocus(Req req) {
        String who = req.param("Member.memberId", req.member);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> focus = Backend.table("focus", "focusId").where("memberId", who);
        for (int i = focus.size() - 1; i >= 0; i--) {
            JsonObject other = members().get(Table.str(focus.get(i), "focuserId"));
            if (other == null) continue;
            rows.add(Backend.obj("focusId", Table.str(focus.get(i), "focusId"), "member", Backend.obj(
                    "memberId", Table.str(other, "memberId"), "nickName", Table.str(other, "nickName"),
                    "headImg", Table.str(other, "headImg"))));
        }
        return Backend.ok(Backend.page(req, rows, "focusInfo", "pageInfo", 30));
    }

    private static Object allMessage(Req req) {
        String before = req.param("createTime", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = Backend.table("messages", "messageId").where("memberId", req.member);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i);
            if (before.isEmpty() || Table.str(r, "createDate").compareTo(before) <= 0) rows.add(r);
        }
        return Backend.ok(Backend.page(req, rows, "infoMessage"));
    }

    // ---------------------------------------------------------------- helpers

    private static Table members() {
        return Backend.table("members", "memberId");
    }

    private static Table personAuths() {
        return Backend.table("personAuths", "authId");
    }

    private static Table enteAuths() {
        return Backend.table("enteAuths", "authId");
    }

    private static Table settleins() {
        return Backend.table("settleins", "settleinId");
    }

    /** The member of the request's token (routes under /v1/api/ only run with one). */
    private static JsonObject me(Req req) {
        JsonObject m = members().get(req.member);
        for (String f : new String[]{"personAuthStatus", "enteAuthStatus"}) {
            if (!m.has(f) || m.get(f).isJsonNull()) m.addProperty(f, NONE);
        }
        return m;
    }

    private static JsonObject status(JsonObject m) {
        return Backend.obj("memberId", Integer.valueOf(Table.str(m, "memberId")),
                "enterpriseName", Table.str(m, "enterpriseName"),
                "personAuthStatus", m.get("personAuthStatus").getAsInt(),
                "enteAuthStatus", m.get("enteAuthStatus").getAsInt());
    }

    /** The app's Base64(RSA(text)) with the private key beside this class (null when not readable). */
    public static String decrypt(String base64) {
        if (base64 == null || base64.trim().isEmpty()) return null;
        try (java.io.InputStream in = MemberApi.class.getResourceAsStream("rsa_private_key.pem")) {
            String pem = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim())), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
