package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The job seeker's resumes and artist cards: addResume, delResume, viewResume, the edits (and
 * reOther, the "other" resume fields of UpdateResumeOtherActivity, whose request the first commit
 * lacks), the three cards, sendRecord (my applications), getTopResume (an unpaid order to pin a
 * resume, as RecruitApi's orders: the refresh of a resume is RecruitApi's getRefreshResume). The rows
 * are TalentApi.resumes() (fields listed there), so the Talent tab and my list show what is stored here.
 */
public final class ResumeApi {
    private static final String V1 = "/v1/api/mobile/resume/";

    private ResumeApi() {
    }

    static void register() {
        Backend.route(V1 + "addResume", ResumeApi::addResume);
        Backend.route(V1 + "delResume", req -> {
            JsonObject r = mine(req);
            if (r == null) return Backend.fail("该简历不存在或已被删除");
            TalentApi.resumes().delete(Table.str(r, "resumeId"));
            return Backend.ok("删除成功", null);
        });
        Backend.route(V1 + "viewResume", ResumeApi::viewResume);
        Backend.route(V1 + "reBasic", ResumeApi::reBasic);
        Backend.route(V1 + "reOther", ResumeApi::reOther);
        Backend.route(V1 + "reContact", req -> edit(req, "phoneNumber", "wechat", "qq", "email"));
        Backend.route(V1 + "reCardContact", req -> edit(req, "phoneNumber", "wechat", "qq"));
        Backend.route(V1 + "reExper", req -> edit(req, "workExperience"));
        Backend.route(V1 + "reEdex", req -> edit(req, "educExperience"));
        Backend.route(V1 + "reIntro", req -> edit(req, "introduction"));
        Backend.route(V1 + "rePhoto", req -> edit(req, "headPhoto"));
        Backend.route(V1 + "reDetailsImg", req -> edit(req, "detailsImg"));
        Backend.route(V1 + "addModelCard", req -> addCard(req, "2"));
        Backend.route(V1 + "addActorCard", req -> addCard(req, "3"));
        Backend.route(V1 + "addHostCard", req -> addCard(req, "4"));
        Backend.route(V1 + "sendRecord", ResumeApi::sendRecord);
        Backend.route(V1 + "getTopResume", req -> RecruitApi.order(req, 3, "resumeId"));
    }

    // ---------------------------------------------------------------- resumes

    /** A resume with all its fields: detail photos, a head photo, an occupation. */
    private static Object addResume(Req req) {
        JsonObject row = base(req, "1");
        setRegion(row, req);
        row.add("occClass", NoticeApi.occClass(req.param("occClass.occupationId", "").trim()));
        row.addProperty("fullTime", req.intParam("fullTime", 0));
        for (String f : new String[]{"resumeTitle", "qq", "email", "workExperience", "educExperience", "introduction", "detailsImg"}) {
            row.addProperty(f, req.param(f, "").trim());
        }
        TalentApi.resumes().insert(row);
        return Backend.ok("简历创建成功", null);
    }

    /** My own resume or card, with contacts and my chat id. */
    private static Object viewResume(Req req) {
        JsonObject r = mine(req);
        if (r == null) return Backend.fail("该简历不存在或已被删除");
        JsonObject v = NoticeApi.view(r, "resumeId", "memberId", "provinceId", "cityId", "areaId");
        v.add("member", NoticeApi.memberView(req.member, "emchatId"));
        return Backend.ok(v);
    }

    /** name, sex, birthday (yyyy-MM-dd), region. */
    private static Object reBasic(Req req) {
        JsonObject r = mine(req);
        if (r == null) return Backend.fail("该简历不存在或已被删除");
        r.addProperty("name", req.param("name", "").trim());
        r.addProperty("sex", req.intParam("sex", 0));
        r.addProperty("birthday", date(req.param("birthday")));
        setRegion(r, req);
        return Backend.ok("修改成功", null);
    }

    /** The other resume fields: title, occupation, full or part time. */
    private static Object reOther(Req req) {
        JsonObject r = mine(req);
        if (r == null) return Backend.fail("该简历不存在或已被删除");
        r.addProperty("resumeTitle", req.param("resumeTitle", "").trim());
        r.add("occClass", NoticeApi.occClass(req.param("occClass.occupationId", "").trim()));
        r.addProperty("fullTime", req.intParam("fullTime", 0));
        return Backend.ok("修改成功", null);
    }

    /** Sets the fields of my resume from the request. */
    private static Object edit(Req req, String... fields) {
        JsonObject r = mine(req);
        if (r == null) return Backend.fail("该简历不存在或已被删除");
        for (String f : fields) r.addProperty(f, req.param(f, "").trim());
        return Backend.ok("修改成功", null);
    }

    // ---------------------------------------------------------------- cards

    /** An artist card; headPhoto is the composed card image. */
    private static Object addCard(Req req, String type) {
        JsonObject row = base(req, type);
        setRegion(row, req);
        for (String f : new String[]{"height", "weight", "measurements", "shoeSize", "qq", "introduction"}) {
            row.addProperty(f, req.param(f, "").trim());
        }
        if (type.equals("4")) {
            for (String f : new String[]{"livePlatform", "liveFans", "weiboFans"}) row.addProperty(f, req.param(f, "").trim());
        }
        TalentApi.resumes().insert(row);
        return Backend.ok("模卡创建成功", null);
    }

    // ---------------------------------------------------------------- applications

    /** The notices I applied to, read ("1") or not yet read ("0") by the publisher; newest first. */
    private static Object sendRecord(Req req) {
        String isRead = req.param("isRead", "0").trim();
        List<JsonObject> rows = NoticeApi.sendRecords().where(r -> req.member.equals(Table.str(r, "memberId"))
                && isRead.equals(Table.str(r, "isRead")) && NoticeApi.notices().get(Table.str(r, "notificationId")) != null);
        NoticeApi.sort(rows, "sendTime", false);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject notice = NoticeApi.view(NoticeApi.notices().get(Table.str(r, "notificationId")), "notificationId", "memberId");
            for (String f : new String[]{"openingDate", "closingDate"}) {
                if (notice.has(f)) notice.addProperty(f, millis(notice.get(f)));
            }
            views.add(Backend.obj("sendId", Long.parseLong(Table.str(r, "sendId")), "sendTime", millis(r.get("sendTime")),
                    "isRead", isRead, "notifi", notice));
        }
        return Backend.ok(Backend.page(req, views, "sendInfo"));
    }

    // ---------------------------------------------------------------- helpers

    /** My resume or card of the request's resumeId, or null. */
    private static JsonObject mine(Req req) {
        JsonObject r = TalentApi.resumes().get(req.param("resumeId", "").trim());
        return r != null && req.member.equals(Table.str(r, "memberId")) ? r : null;
    }

    /** The fields resumes and cards share: owner, name, sex, birthday, contacts, photo, counters. */
    private static JsonObject base(Req req, String type) {
        JsonObject row = new JsonObject();
        row.addProperty("releaseType", type);
        row.addProperty("name", req.param("name", "").trim());
        row.addProperty("sex", req.intParam("sex", 0));
        Long birthday = date(req.param("birthday"));
        row.addProperty("birthday", birthday == null ? 0 : birthday);
        row.addProperty("phoneNumber", req.param("phoneNumber", "").trim());
        row.addProperty("wechat", req.param("wechat", "").trim());
        row.addProperty("headPhoto", req.param("headPhoto", "").trim());
        row.addProperty("getTop", "0");
        row.addProperty("browseNum", 0);
        row.addProperty("createDate", NoticeApi.now());
        row.addProperty("memberId", req.member);
        return row;
    }

    /** Sets provinceId/Name, cityId/Name, areaId/Name from the regions of data.json (when they fit). */
    static void setRegion(JsonObject row, Req req) {
        String p = req.param("provinceId", "").trim(), c = req.param("cityId", "").trim(), a = req.param("areaId", "").trim();
        for (JsonElement pe : Backend.data("regions").getAsJsonArray()) {
            JsonObject prov = pe.getAsJsonObject();
            if (!Table.str(prov, "regionId").equals(p)) continue;
            for (JsonElement ce : prov.getAsJsonArray("city")) {
                JsonObject city = ce.getAsJsonObject();
                if (!Table.str(city, "regionId").equals(c)) continue;
                for (JsonElement ae : city.getAsJsonArray("area")) {
                    JsonObject area = ae.getAsJsonObject();
                    if (!Table.str(area, "regionId").equals(a)) continue;
                    row.addProperty("provinceId", p);
                    row.addProperty("provinceName", Table.str(prov, "zhName"));
                    row.addProperty("cityId", c);
                    row.addProperty("cityName", Table.str(city, "zhName"));
                    row.addProperty("areaId", a);
                    row.addProperty("areaName", Table.str(area, "zhName"));
                    return;
                }
            }
        }
    }

    /** yyyy-MM-dd as ms, or null. */
    private static Long date(String ymd) {
        if (ymd == null || ymd.trim().isEmpty()) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            f.setLenient(false);
            return f.parse(ymd.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** A time as ms: numbers as they are, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" parsed; 0 otherwise. */
    private static long millis(JsonElement e) {
        if (e == null || e.isJsonNull()) return 0;
        String s = e.getAsString().trim();
        if (s.matches("-?\\d+")) return Long.parseLong(s);
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(s).getTime();
            } catch (ParseException ignored) {
                // the next pattern
            }
        }
        return 0;
    }
}
