package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log in, register, reset the password: SMS codes, registration, password reset, the
 * token request of util.LoginUtils (POST /oauth/token), basic information,
 * and the agreement and about pages. The member's own account is MemberApi.
 *
 * Tables: "members" (memberId; username = phone, password = plain text, email, nickName, headImg,
 * emchatId = the IM user name, enterpriseName, personAuthStatus, enteAuthStatus, createDate),
 * "smsCodes" (phone; code, sent = ms). Passwords arrive as Base64(RSA(text)) made with the app's
 * assets/rsa_public_key.pem; MemberApi.decrypt opens them with the private key beside this class.
 */
public final class AccountApi {
    private static final long CODE_VALID_MS = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The avatar of a new member (a rose 16x16 PNG), served under /userfiles/ by MemberApi. */
    static final String DEFAULT_HEAD = "userfiles/head/default.png";

    private AccountApi() {
    }

    static void register() {
        Backend.route("/certification/getMessageCode", AccountApi::getMessageCode);
        Backend.route("/mobile/member/regist", AccountApi::regist);
        Backend.route("/mobile/member/resetPassword", AccountApi::resetPassword);
        Backend.route("/oauth/token", AccountApi::token);
        Backend.route("/v1/api/mobile/member/basicInformation", req -> Backend.ok(info(members().get(req.member))));
        Backend.route("/public/mobileAgreement", req -> page("用户协议",
                "欢迎使用爱贵圈。注册即表示您同意遵守本协议：请如实填写个人与企业信息，不得发布虚假通告或简历；"
                        + "您的账号与密码由您自行保管；平台仅在提供服务所需的范围内使用您的信息。"));
        Backend.route("/public/aboutUs", req -> page("关于我们", "爱贵圈：演艺人才与通告招聘平台。"));
        MemberApi.register(); // the member's own account: see MemberApi
        Backend.seed(() -> Backend.table("userfiles", "fileId").insert(Backend.obj("path", DEFAULT_HEAD, "type", "image/png",
                "bytes", "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mN4EZpNEmIY1TCqYfhqAADmF6gQSIRgdQAAAABJRU5ErkJggg==")));
    }

    // ---------------------------------------------------------------- for tests, the shell and other areas

    /** The SMS code last sent to the phone, or null (the person reads it from the phone). */
    public static String smsCode(String phone) {
        JsonObject c = codes().get(phone);
        return c == null ? null : Table.str(c, "code");
    }

    /** A new member with that phone and plain password, as registration makes it; returns memberId. */
    public static String addMember(String phone, String password) {
        synchronized (Backend.lock()) {
            JsonObject m = members().insert(Backend.obj("username", phone, "password", password, "email", "",
                    "nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "headImg", DEFAULT_HEAD,
                    "enterpriseName", "", "personAuthStatus", MemberApi.NONE, "enteAuthStatus", MemberApi.NONE,
                    "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
            String id = Table.str(m, "memberId");
            m.addProperty("emchatId", "agq" + id);
            return id;
        }
    }

    /** The member whose phone or e-mail is account, or null. */
    public static JsonObject memberByAccount(String account) {
        if (account == null || account.trim().isEmpty()) return null;
        JsonObject m = members().find("username", account.trim());
        return m != null ? m : members().find("email", account.trim());
    }

    // ---------------------------------------------------------------- routes

    /** A 6-digit code for a phone number (register and reset both ask here). */
    private static Object getMessageCode(Req req) {
        String phone = req.param("username", "").trim();
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        codes().delete(phone);
        codes().insert(Backend.obj("phone", phone, "code", code, "sent", System.currentTimeMillis()));
        return Backend.ok("验证码已发送", null);
    }

    private static Object regist(Req req) {
        String phone = req.param("username", "").trim();
        if (memberByAccount(phone) != null) return Backend.fail("该手机号已注册");
        String error = checkCode(req, phone);
        if (error != null) return Backend.fail(error);
        addMember(phone, MemberApi.decrypt(req.param("password")));
        codes().delete(phone);
        return Backend.ok("注册成功", null);
    }

    private static Object resetPassword(Req req) {
        String phone = req.param("username", "").trim();
        JsonObject m = members().find("username", phone);
        if (m == null) return Backend.fail("该手机号未注册");
        String error = checkCode(req, phone);
        if (error != null) return Backend.fail(error);
        m.addProperty("password", MemberApi.decrypt(req.param("password")));
        codes().delete(phone);
        Backend.expireTokensOf(Table.str(m, "memberId"));
        return Backend.ok("密码重置成功", null);
    }

    /** OAuth password grant: {access_token} or HTTP 400 {error: invalid_grant, error_description}. */
    private static Object token(Req req) {
        if (!"password".equals(req.param("grant_type"))) return oauthError("unsupported_grant_type", "不支持的授权方式");
        JsonObject m = memberByAccount(req.param("username"));
        String password = MemberApi.decrypt(req.param("password"));
        if (m == null || password == null || !password.equals(Table.str(m, "password"))) {
            return oauthError("invalid_grant", "登录失败，请检查您的账号密码是否错误");
        }
        return Backend.obj("access_token", Backend.issueToken(Table.str(m, "memberId")),
                "token_type", "bearer", "scope", "read write");
    }

    // ---------------------------------------------------------------- helpers

    private static Table members() {
        return Backend.table("members", "memberId");
    }

    private static Table codes() {
        return Backend.table("smsCodes", "phone");
    }

    private static String checkCode(Req req, String phone) {
        JsonObject c = codes().get(phone);
        if (c == null || !Table.str(c, "code").equals(req.param("codeNum", "").trim())) return "验证码错误";
        if (System.currentTimeMillis() - c.get("sent").getAsLong() > CODE_VALID_MS) return "验证码已过期，请重新获取";
        return null;
    }

    private static JsonObject info(JsonObject m) {
        return Backend.obj("userInfo", Backend.obj("memberId", Integer.valueOf(Table.str(m, "memberId")),
                "emchatId", Table.str(m, "emchatId"), "headImg", Table.str(m, "headImg"),
                "nickName", Table.str(m, "nickName"), "enterpriseName", Table.str(m, "enterpriseName"),
                "personAuthStatus", m.get("personAuthStatus").getAsInt(),
                "enteAuthStatus", m.get("enteAuthStatus").getAsInt()));
    }

    private static Backend.Raw oauthError(String error, String description) {
        return Backend.raw(400, "application/json; charset=utf-8", Backend.GSON.toJson(
                Backend.obj("error", error, "error_description", description)).getBytes(StandardCharsets.UTF_8));
    }

    private static Backend.Raw page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
        return Backend.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
