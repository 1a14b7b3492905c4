package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Notices, public side: allClassify (occupations of data.json), notHome, notdetail, sendres.
 * Store tables (with the field names the app sends and reads; other areas write them):
 * <ul>
 * <li>notifications (notificationId): releaseType "1".."4", notificationTitle, occClass {occupationId,
 * typeName} (see occClass()), sex "0"/"1"/"2", fullTime, recruitNum, salaryType, salaryId, provinceId,
 * provinceName, cityId, cityName, companyName, authentication "1", contacts, mobile, wechat, qq, email,
 * address, jobDetail, companyIntroduction, detailImg (comma URLs), mainPicture, openingDate,
 * closingDate, endTime (ms), createDate "yyyy-MM-dd HH:mm:ss", getTop "1", getTopTime (ms),
 * browseNum, sendNum, memberId (the publisher).</li>
 * <li>sendRecords (sendId): notificationId, resumeId, memberId (who applied), receiverId (the
 * publisher), sendTime "yyyy-MM-dd HH:mm:ss", isRead "0"/"1".</li>
 * <li>members (memberId, MemberApi), read here: emchatId, headImg, nickName, enterpriseName, enteAuthStatus,
 * personAuthStatus.</li>
 * </ul>
 */
public final class NoticeApi {
    private NoticeApi() {
    }

    static void register() {
        Backend.route("/mobile/occupation/allClassify", req -> Backend.ok(Backend.data("occupations")));
        Backend.route("/mobile/notification/notHome", NoticeApi::notHome);
        Backend.route("/mobile/notification/notdetail", NoticeApi::notdetail);
        Backend.route("/v1/api/mobile/notification/sendres", NoticeApi::sendres);
    }

    public static Table notices() {
        return Backend.table("notifications", "notificationId");
    }

    public static Table sendRecords() {
        return Backend.table("sendRecords", "sendId");
    }

    public static Table members() {
        return Backend.table("members", "memberId");
    }

    /** The occClass object of an occupation id ({occupationId, typeName} of data.json), or null. */
    public static JsonObject occClass(String occupationId) {
        for (JsonElement e : Backend.data("occupations").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (Table.str(o, "occupationId").equals(occupationId)) return o;
        }
        return null;
    }

    /** "yyyy-MM-dd HH:mm:ss" of now, the format of createDate, sendTime and the app's createTime. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    // ---------------------------------------------------------------- list helpers (also TalentApi)

    /** True when the row passes the region filter: "0"/none = nationwide; rows without a province show everywhere. */
    static boolean inProvince(JsonObject row, Req req) {
        String p = req.param("provinceId", "0").trim();
        return p.isEmpty() || p.equals("0") || Table.str(row, "provinceId").isEmpty() || Table.str(row, "provinceId").equals(p);
    }

    static boolean inOccupation(JsonObject row, Req req) {
        if (!req.has("occClass.occupationId")) return true;
        JsonElement occ = row.get("occClass");
        String id = occ != null && occ.isJsonObject() ? Table.str(occ.getAsJsonObject(), "occupationId") : "";
        return id.equals(req.param("occClass.occupationId").trim());
    }

    /** Frozen paging: only rows made at or before the request's createTime (when sent). */
    static boolean before(JsonObject row, String field, Req req) {
        return !req.has("createTime") || Table.str(row, field).compareTo(req.param("createTime").trim()) <= 0;
    }

    static boolean pinned(JsonObject row) {
        String until = Table.str(row, "getTopTime");
        return "1".equals(Table.str(row, "getTop")) && (until.isEmpty() || Long.parseLong(until) > System.currentTimeMillis());
    }

    /** Newest first by field; pinned rows before the others when pinFirst. */
    static void sort(List<JsonObject> rows, String field, boolean pinFirst) {
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject r) -> Table.str(r, field)).reversed();
        if (pinFirst) newest = Comparator.comparing((JsonObject r) -> !pinned(r)).thenComparing(newest);
        rows.sort(newest);
    }

    /** A copy of the row for the app: id fields that hold whole numbers become JSON numbers. */
    static JsonObject view(JsonObject row, String... numberFields) {
        JsonObject v = row.deepCopy();
        for (String f : numberFields) {
            String s = Table.str(v, f);
            if (s.matches("-?\\d+")) v.add(f, new JsonPrimitive(Long.parseLong(s)));
        }
        return v;
    }

    static void increment(JsonObject row, String field) {
        String n = Table.str(row, field);
        row.addProperty(field, (n.isEmpty() ? 0 : Long.parseLong(n)) + 1);
    }

    /** The member as the screens read it (only memberId when the store has no such member). */
    static JsonObject memberView(String memberId, String... fields) {
        JsonObject m = members().get(memberId);
        JsonObject out = new JsonObject();
        out.addProperty("memberId", memberId);
        if (m != null) for (String f : fields) if (m.has(f)) out.add(f, m.get(f));
        return view(out, "memberId", "enteAuthStatus", "personAuthStatus");
    }

    // ---------------------------------------------------------------- routes

    /** num, provinceId, occClass.occupationId (a channel), notificationTitle (search), createTime. */
    private static Object notHome(Req req) {
        String title = req.param("notificationTitle", "").trim();
        List<JsonObject> rows = notices().where(r -> inProvince(r, req) && inOccupation(r, req) && before(r, "createDate", req)
                && Table.str(r, "notificationTitle").contains(title));
        sort(rows, "createDate", req.has("occClass.occupationId"));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) views.add(view(r, "notificationId", "memberId"));
        return Backend.ok(Backend.page(req, views, "notificationInfo"));
    }

    /** One notice with its publisher; counts the view. */
    private static Object notdetail(Req req) {
        JsonObject row = notices().get(req.param("notificationId", "").trim());
        if (row == null) return Backend.fail("该通告不存在或已被删除");
        increment(row, "browseNum");
        JsonObject v = view(row, "notificationId", "memberId");
        v.add("member", memberView(Table.str(row, "memberId"), "emchatId", "headImg", "nickName", "enterpriseName", "enteAuthStatus"));
        return Backend.ok(v);
    }

    /** Applies to a notice with one of my resumes or cards (once per notice and resume). */
    private static Object sendres(Req req) {
        JsonObject notice = notices().get(req.param("notificationId", "").trim());
        if (notice == null) return Backend.fail("该通告不存在或已被删除");
        String resumeId = req.param("resumeId", "").trim();
        JsonObject resume = TalentApi.resumes().get(resumeId);
        if (resume == null || !req.member.equals(Table.str(resume, "memberId"))) return Backend.fail("请选择您自己的简历");
        String noticeId = Table.str(notice, "notificationId");
        if (!sendRecords().where(r -> Table.str(r, "notificationId").equals(noticeId) && Table.str(r, "resumeId").equals(resumeId)).isEmpty()) {
            return Backend.fail("您已经投递过该通告");
        }
        sendRecords().insert(Backend.obj("notificationId", noticeId, "resumeId", resumeId, "memberId", req.member,
                "receiverId", Table.str(notice, "memberId"), "sendTime", now(), "isRead", "0"));
        increment(notice, "sendNum");
        MemberApi.push(Table.str(notice, "memberId"), "3");
        return Backend.ok("投递成功", null);
    }
}
