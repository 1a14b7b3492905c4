package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The recruiter: regions and dictionaries (location, findDict), publishing the four kinds
 * of notice, my notices (myNotification, delNotification, viewNotification, the edits), received
 * applications (receiveResume, seeReceive), downloaded resumes (myDownload, seeDownload), payment
 * packages (findPayment) and orders for pinning (getTopNotifi), refreshing (getRefreshNotifi /
 * getRefreshResume: the refresh request the app's code lacks; packages of types 2 and 4) and buying
 * downloads (payDownload).
 *
 * Tables (with the field names the app sends and reads; NoticeApi and TalentApi own the shared ones):
 * <ul>
 * <li>notifications (notificationId): releaseType "1".."4", notificationTitle, occClass {occupationId,
 * typeName}, sex "0"/"1"/"2", fullTime 0/1/2, recruitNum, salaryType (the label, or the custom text),
 * salaryId, customSalary, provinceId, provinceName, cityId, cityName, companyName, authentication "1"
 * (publisher's enterprise verified) or "0", contacts, mobile, wechat, qq, email, address, jobDetail,
 * companyIntroduction, detailImg (comma URLs), mainPicture, openingDate, closingDate, endTime (ms),
 * createDate "yyyy-MM-dd HH:mm:ss" (a paid refresh sets it to now), getTop "1"/"0", getTopTime (ms,
 * end of the pin), browseNum, sendNum, memberId (the publisher).</li>
 * <li>sendRecords (sendId, written by NoticeApi's sendres): notificationId, resumeId, memberId (who
 * applied), receiverId (the publisher), sendTime "yyyy-MM-dd HH:mm:ss", isRead "0"/"1" (seeReceive sets "1").</li>
 * <li>resumes (resumeId, the job seeker's): read here for applications and downloads.</li>
 * <li>downloads (downloadId): memberId, resumeId, downloadTime (ms). Opening a received application
 * (seeReceive) downloads its resume: the applicant gave it to this recruiter.</li>
 * <li>orders (orderId): orderNo, memberId, paymentId, paymentTypeId, payWay, target (notificationId or
 * resumeId), totalAmount, createDate, paid false. Orders are never paid here: only test code pays
 * one (and applies its package).</li>
 * <li>members (memberId): enterpriseName, enteAuthStatus, nickName, headImg, emchatId are read;
 * downloadNum (quota bought) is written by a paid download order.</li>
 * </ul>
 */
public final class RecruitApi {
    private static final String N = "/v1/api/mobile/notification/";

    private RecruitApi() {
    }

    static void register() {
        Backend.route("/mobile/region/location", req -> Backend.ok(Backend.data("regions")));
        Backend.route("/mobile/region/findDict", req -> Backend.ok(Backend.data("dict")));
        Backend.route(N + "addNotification", req -> publish(req, "1"));
        Backend.route(N + "addSimpleNot", req -> publish(req, "2"));
        Backend.route(N + "addFormalNot", req -> publish(req, "3"));
        Backend.route(N + "addUpgradeNot", req -> publish(req, "4"));
        Backend.route(N + "myNotification", RecruitApi::myNotification);
        Backend.route(N + "delNotification", RecruitApi::delNotification);
        Backend.route(N + "viewNotification", RecruitApi::viewNotification);
        Backend.route(N + "reBasic", req -> edit(req, "1", "reBasic"));
        Backend.route(N + "reIssue", req -> edit(req, "1", "reIssue"));
        Backend.route(N + "reJobdescri", req -> edit(req, "1", "jobDetail"));
        Backend.route(N + "reIntro", req -> edit(req, "1", "companyIntroduction"));
        Backend.route(N + "reSimpleBasic", req -> edit(req, "2", "reSimpleBasic"));
        Backend.route(N + "reSimpleImg", req -> edit(req, "2", "detailImg"));
        Backend.route(N + "reFormalBasic", req -> edit(req, "3", "reFormalBasic"));
        Backend.route(N + "reFormalJob", req -> edit(req, "3", "jobDetail"));
        Backend.route(N + "reUpgradeBasic", req -> edit(req, "4", "reUpgradeBasic"));
        Backend.route(N + "reUpgradeJob", req -> edit(req, "4", "jobDetail"));
        Backend.route(N + "reUpgradeImg", req -> edit(req, "4", "mainPicture"));
        Backend.route(N + "receiveResume", RecruitApi::receiveResume);
        Backend.route(N + "seeReceive", RecruitApi::seeReceive);
        Backend.route("/v1/api/mobile/account/myDownload", RecruitApi::myDownload);
        Backend.route("/v1/api/mobile/resume/seeDownload", RecruitApi::seeDownload);
        Backend.route("/v1/api/mobile/payment/findPayment", RecruitApi::findPayment);
        Backend.route(N + "getTopNotifi", req -> order(req, 1, "notificationId"));
        Backend.route(N + "getRefreshNotifi", req -> order(req, 2, "notificationId"));
        Backend.route("/v1/api/mobile/resume/getRefreshResume", req -> order(req, 4, "resumeId"));
        Backend.route("/v1/api/mobile/account/payDownload", req -> order(req, 5, null));
    }

    // ---------------------------------------------------------------- tables

    static Table notices() {
        return NoticeApi.notices();
    }

    static Table sendRecords() {
        return NoticeApi.sendRecords();
    }

    static Table resumes() {
        return TalentApi.resumes();
    }

    public static Table downloads() {
        return Backend.table("downloads", "downloadId");
    }

    public static Table orders() {
        return Backend.table("orders", "orderId");
    }

    static Table members() {
        return NoticeApi.members();
    }

    // ---------------------------------------------------------------- for tests

    /** The newest order of the member (null when none). */
    public static JsonObject lastOrder(String memberId) {
        List<JsonObject> mine = orders().where("memberId", memberId);
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    // ---------------------------------------------------------------- publish

    /** Stores one notice of the kind; the publisher is the token's member. */
    private static Object publish(Req req, String type) {
        JsonObject n = new JsonObject();
        n.addProperty("releaseType", type);
        basic(req, n, type, true);
        texts(req, n, type);
        JsonObject me = members().get(req.member);
        boolean verified = me != null && "1".equals(Table.str(me, "enteAuthStatus"));
        n.addProperty("authentication", verified ? "1" : "0");
        if (verified && (type.equals("1") || type.equals("3"))) n.addProperty("companyName", Table.str(me, "enterpriseName"));
        n.addProperty("createDate", NoticeApi.now());
        n.addProperty("getTop", "0");
        n.addProperty("getTopTime", 0);
        n.addProperty("browseNum", 0);
        n.addProperty("sendNum", 0);
        n.addProperty("memberId", req.member);
        notices().insert(n);
        return Backend.ok("发布成功", null);
    }

    /**
     * The fields of the kind's basic part (and, for a recruitment, its publisher part) from the
     * request into n. all = the whole notice (publishing), else the basic part (an edit).
     */
    private static void basic(Req req, JsonObject n, String type, boolean all) {
        n.addProperty("notificationTitle", req.param("notificationTitle", "").trim());
        n.add("occClass", NoticeApi.occClass(req.param("occClass.occupationId", "").trim()));
        if (!type.equals("2")) {
            region(req, n);
            n.addProperty("sex", req.param("sex", "").trim());
        }
        if (all || !type.equals("1")) contact(req, n); // a recruitment's contacts are its publisher part
        switch (type) {
            case "1":
                n.addProperty("fullTime", req.intParam("fullTime", 0));
                n.addProperty("recruitNum", req.intParam("recruitNum", 0));
                salary(req, n);
                if (all) publisher(req, n);
                break;
            case "2":
                if (all) n.addProperty("detailImg", req.param("detailImg", "").trim());
                break;
            case "3":
                n.addProperty("companyName", req.param("companyName", "").trim());
                date(req, n, "openingDate");
                date(req, n, "closingDate");
                break;
            default:
                n.addProperty("recruitNum", req.intParam("recruitNum", 0));
                date(req, n, "endTime");
                if (all) n.addProperty("mainPicture", req.param("mainPicture", "").trim());
                break;
        }
    }

    /** The long texts of the kind: job description / company intro (1), work content (3), details (4). */
    private static void texts(Req req, JsonObject n, String type) {
        if (type.equals("2")) return;
        n.addProperty("jobDetail", req.param("jobDetail", "").trim());
        if (type.equals("1")) n.addProperty("companyIntroduction", req.param("companyIntroduction", "").trim());
    }

    private static void region(Req req, JsonObject n) {
        String p = req.param("provinceId", "").trim(), c = req.param("cityId", "").trim();
        for (JsonElement pe : Backend.data("regions").getAsJsonArray()) {
            JsonObject prov = pe.getAsJsonObject();
            if (!Table.str(prov, "regionId").equals(p)) continue;
            for (JsonElement ce : prov.getAsJsonArray("city")) {
                JsonObject city = ce.getAsJsonObject();
                if (!Table.str(city, "regionId").equals(c)) continue;
                n.add("provinceId", prov.get("regionId"));
                n.addProperty("provinceName", Table.str(prov, "zhName"));
                n.add("cityId", city.get("regionId"));
                n.addProperty("cityName", Table.str(city, "zhName"));
                return;
            }
        }
    }

    /** salaryId of the dictionary; "7" = custom: the text in customSalary or salaryType. */
    private static void salary(Req req, JsonObject n) {
        String id = req.param("salaryId", "").trim();
        String label = "";
        for (JsonElement e : Backend.data("dict").getAsJsonObject().getAsJsonArray("salary_id")) {
            if (Table.str(e.getAsJsonObject(), "value").equals(id)) label = Table.str(e.getAsJsonObject(), "label");
        }
        if (id.equals("7")) {
            label = req.param("customSalary", req.param("salaryType", "")).trim();
            n.addProperty("customSalary", label);
        }
        n.addProperty("salaryId", id);
        n.addProperty("salaryType", label);
    }

    private static void contact(Req req, JsonObject n) {
        n.addProperty("contacts", req.param("contacts", "").trim());
        n.addProperty("mobile", req.param("mobile", "").trim());
    }

    /** The recruitment's publisher part: company, WeChat, QQ, e-mail, address. */
    private static void publisher(Req req, JsonObject n) {
        for (String f : new String[]{"companyName", "wechat", "qq", "email", "address"}) n.addProperty(f, req.param(f, "").trim());
    }

    /** A yyyy-MM-dd date (or ms) into n as ms (left out when it is neither). */
    private static void date(Req req, JsonObject n, String field) {
        String v = req.param(field, "").trim();
        try {
            n.addProperty(field, v.matches("\\d{9,}") ? Long.parseLong(v) : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(v).getTime());
        } catch (ParseException e) {
            // left out
        }
    }

    // ---------------------------------------------------------------- my notices

    /** My notices, newest first; num, createTime (frozen paging). */
    private static Object myNotification(Req req) {
        String before = req.param("createTime", "").trim();
        List<JsonObject> rows = notices().where(r -> req.member.equals(Table.str(r, "memberId"))
                && (before.isEmpty() || Table.str(r, "createDate").compareTo(before) <= 0));
        rows.sort(Comparator.comparing((JsonObject r) -> Table.str(r, "createDate"))
                .thenComparing(r -> Long.parseLong(Table.str(r, "notificationId"))).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) views.add(view(r));
        return Backend.ok(Backend.page(req, views, "notificationInfo"));
    }

    private static Object delNotification(Req req) {
        JsonObject n = mine(req);
        if (n == null) return Backend.fail("该通告不存在或已被删除");
        notices().delete(Table.str(n, "notificationId"));
        return Backend.ok("删除成功", null);
    }

    /** One of my notices with me as its publisher. */
    private static Object viewNotification(Req req) {
        JsonObject n = mine(req);
        if (n == null) return Backend.fail("该通告不存在或已被删除");
        JsonObject v = view(n);
        JsonObject me = members().get(req.member);
        JsonObject member = new JsonObject();
        if (me != null) {
            member.addProperty("headImg", Table.str(me, "headImg"));
            member.addProperty("nickName", Table.str(me, "nickName"));
            member.addProperty("enterpriseName", Table.str(me, "enterpriseName"));
            member.addProperty("enteAuthStatus", (int) longOf(me, "enteAuthStatus"));
        }
        v.add("member", member);
        return Backend.ok(v);
    }

    /** One part of my notice of the kind; part = a basic part's path name or the one field changed. */
    private static Object edit(Req req, String type, String part) {
        JsonObject n = mine(req);
        if (n == null) return Backend.fail("该通告不存在或已被删除");
        JsonObject changed = new JsonObject();
        switch (part) {
            case "reBasic":
            case "reSimpleBasic":
            case "reFormalBasic":
            case "reUpgradeBasic":
                basic(req, changed, type, false);
                if (type.equals("3") && "1".equals(Table.str(n, "authentication"))) changed.remove("companyName");
                break;
            case "reIssue":
                contact(req, changed);
                publisher(req, changed);
                if ("1".equals(Table.str(n, "authentication"))) changed.remove("companyName");
                break;
            default: // one field: jobDetail, companyIntroduction, detailImg or mainPicture
                changed.addProperty(part, req.param(part, "").trim());
                break;
        }
        if (!changed.has("customSalary") && changed.has("salaryId")) n.remove("customSalary");
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) n.add(e.getKey(), e.getValue());
        return Backend.ok("修改成功", null);
    }

    // ---------------------------------------------------------------- applications, downloads

    /** Applications to my notices, newest first; num, sendTime (frozen paging). */
    private static Object receiveResume(Req req) {
        String before = req.param("sendTime", "").trim();
        List<JsonObject> rows = sendRecords().where(r -> req.member.equals(Table.str(r, "receiverId"))
                && (before.isEmpty() || Table.str(r, "sendTime").compareTo(before) <= 0));
        rows.sort(Comparator.comparing((JsonObject r) -> Table.str(r, "sendTime"))
                .thenComparing(r -> Long.parseLong(Table.str(r, "sendId"))).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject notice = notices().get(Table.str(r, "notificationId"));
            JsonObject resume = resumes().get(Table.str(r, "resumeId"));
            if (resume == null) continue;
            views.add(Backend.obj("sendId", Long.parseLong(Table.str(r, "sendId")), "sendTime", ms(Table.str(r, "sendTime")),
                    "notifi", Backend.obj("notificationId", Table.str(r, "notificationId"),
                            "notificationTitle", notice == null ? "该通告已删除" : Table.str(notice, "notificationTitle")),
                    "resume", resumeView(resume, false)));
        }
        return Backend.ok(Backend.page(req, views, "sendInfo"));
    }

    /** The resume or card of one application to me, with its owner's chat id; marks it read and downloads it. */
    private static Object seeReceive(Req req) {
        JsonObject r = sendRecords().get(req.param("sendId", "").trim());
        if (r == null || !req.member.equals(Table.str(r, "receiverId"))) return Backend.fail("该投递不存在");
        JsonObject resume = resumes().get(Table.str(r, "resumeId"));
        if (resume == null) return Backend.fail("该简历已被删除");
        r.addProperty("isRead", "1");
        String resumeId = Table.str(resume, "resumeId");
        if (downloads().where(d -> req.member.equals(Table.str(d, "memberId")) && resumeId.equals(Table.str(d, "resumeId"))).isEmpty()) {
            downloads().insert(Backend.obj("memberId", req.member, "resumeId", resumeId, "downloadTime", System.currentTimeMillis()));
        }
        return Backend.ok(resumeView(resume, true));
    }

    /** The resumes I downloaded, newest first; num, createTime. */
    private static Object myDownload(Req req) {
        String before = req.param("createTime", "").trim();
        long until = before.isEmpty() ? Long.MAX_VALUE : ms(before) + 999;
        List<JsonObject> rows = downloads().where(d -> req.member.equals(Table.str(d, "memberId"))
                && longOf(d, "downloadTime") <= until && resumes().get(Table.str(d, "resumeId")) != null);
        rows.sort(Comparator.comparing((JsonObject d) -> longOf(d, "downloadTime"))
                .thenComparing(d -> Long.parseLong(Table.str(d, "downloadId"))).reversed());
        List<JsonObject> both = new ArrayList<>();
        for (JsonObject d : rows) both.add(Backend.obj("downloadTime", longOf(d, "downloadTime"), "resumeId", Table.str(d, "resumeId")));
        JsonObject page = Backend.page(req, both, "downloadInfo");
        JsonArray resumeInfo = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("downloadInfo")) {
            resumeInfo.add(resumeView(resumes().get(Table.str(e.getAsJsonObject(), "resumeId")), false));
        }
        page.add("resumeInfo", resumeInfo);
        return Backend.ok(page);
    }

    /** One resume I downloaded, with its contacts and its owner's chat id. */
    private static Object seeDownload(Req req) {
        String resumeId = req.param("resumeId", "").trim();
        JsonObject resume = resumes().get(resumeId);
        boolean mine = !downloads().where(d -> req.member.equals(Table.str(d, "memberId")) && resumeId.equals(Table.str(d, "resumeId"))).isEmpty();
        if (resume == null || !mine) return Backend.fail("您还没有下载该简历");
        return Backend.ok(resumeView(resume, true));
    }

    /** A resume or card as the recruiter sees it; full adds the owner's chat id (contacts are kept). */
    private static JsonObject resumeView(JsonObject resume, boolean full) {
        JsonObject v = numbers(resume.deepCopy(), "resumeId", "memberId", "provinceId", "cityId", "areaId", "sex", "fullTime", "birthday");
        if (full) {
            JsonObject owner = members().get(Table.str(resume, "memberId"));
            v.add("member", Backend.obj("emchatId", owner == null ? "" : Table.str(owner, "emchatId")));
        }
        return v;
    }

    // ---------------------------------------------------------------- payment

    /** The packages of one payment type, cheapest (trial) first. */
    private static Object findPayment(Req req) {
        String type = req.param("paymenttype.paymentTypeId", "").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.data("payments").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (!Table.str(p, "paymentTypeId").equals(type)) continue;
            JsonObject v = Backend.obj("paymentId", p.get("paymentId"), "paymenttype", Backend.obj("paymentTypeId", p.get("paymentTypeId")),
                    "rationNum", p.get("rationNum"), "buyUnit", p.get("buyUnit"), "nowPrice", p.get("nowPrice"), "oldPrice", p.get("oldPrice"));
            out.add(v);
        }
        return Backend.ok(out);
    }

    /**
     * An unpaid order for a package of the payment type (for my notice or resume under targetKey):
     * payWay "1" answers the Alipay order string, "2" the WeChat PayReq fields.
     */
    static Object order(Req req, int paymentTypeId, String targetKey) {
        JsonObject pkg = payment(req.param("paymentId", "").trim());
        String payWay = req.param("payWay", "").trim();
        String target = "";
        if (targetKey != null) {
            target = req.param(targetKey, "").trim();
            JsonObject row = (targetKey.equals("resumeId") ? resumes() : notices()).get(target);
            if (row == null || !req.member.equals(Table.str(row, "memberId"))) return Backend.fail("该信息不存在或已被删除");
        }
        String amount = String.format(Locale.ROOT, "%.2f", pkg.get("nowPrice").getAsDouble());
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", orders().size() + 1);
        orders().insert(Backend.obj("orderNo", orderNo, "memberId", req.member, "paymentId", Table.str(pkg, "paymentId"),
                "paymentTypeId", String.valueOf(paymentTypeId), "payWay", payWay, "target", target, "totalAmount", amount,
                "createDate", NoticeApi.now(), "paid", false));
        if (payWay.equals("2")) {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            return Backend.ok(Backend.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + orderNo,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", Integer.toHexString((orderNo + nonce).hashCode()).toUpperCase(Locale.ROOT)));
        }
        String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + Table.str(pkg, "rationNum")
                + Table.str(pkg, "buyUnit") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        return Backend.ok("app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&version=1.0"
                + "&timestamp=" + enc(NoticeApi.now()) + "&biz_content=" + enc(biz) + "&sign=" + enc(Integer.toHexString(biz.hashCode())));
    }

    private static JsonObject payment(String paymentId) {
        for (JsonElement e : Backend.data("payments").getAsJsonArray()) {
            if (Table.str(e.getAsJsonObject(), "paymentId").equals(paymentId)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** My notice of the request's notificationId, or null. */
    private static JsonObject mine(Req req) {
        JsonObject n = notices().get(req.param("notificationId", "").trim());
        return n != null && req.member.equals(Table.str(n, "memberId")) ? n : null;
    }

    /** My notice as the app reads it; getTop "1" only while the pin runs. */
    private static JsonObject view(JsonObject n) {
        JsonObject v = numbers(n.deepCopy(), "notificationId", "memberId");
        boolean pinned = "1".equals(Table.str(n, "getTop")) && longOf(n, "getTopTime") > System.currentTimeMillis();
        v.addProperty("getTop", pinned ? "1" : "0");
        return v;
    }

    private static JsonObject numbers(JsonObject v, String... fields) {
        for (String f : fields) {
            String s = Table.str(v, f);
            if (s.matches("-?\\d+")) v.add(f, new JsonPrimitive(Long.parseLong(s)));
        }
        return v;
    }

    static long longOf(JsonObject row, String field) {
        String s = Table.str(row, field);
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ms of a "yyyy-MM-dd HH:mm:ss" time (0 when not one). */
    static long ms(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
