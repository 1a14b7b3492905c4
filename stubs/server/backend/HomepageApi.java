package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Personal homepages and settling in: personalHome, addSettlein, reBasic, reContact,
 * reIntro, reMainImg, the album, experiences, works and awards. mySettlein is MemberApi's; follows
 * (addFocus, delFocus) and a member's dailies (someoneMoment) are DailyApi's.
 *
 * Tables (with the field names the app sends and reads):
 * <ul>
 * <li>settleins (settleinId; one per member): memberId, name, sex 0/1, birthday (ms), provinceId,
 * provinceName, cityId, cityName, areaId, areaName (names from the regions of data.json),
 * classifyLabel (comma tags), workYears, phoneNumber, wechat, qq, email, mainPicture, constellation,
 * height, weight, measurements, shoeSize, graduatedSchool, signWord, introduce, jobDetail,
 * createDate "yyyy-MM-dd HH:mm:ss".</li>
 * <li>albums (albumId): memberId, showPhoto (one URL), uploadTime (ms).</li>
 * <li>experiences (experienceId): settleinId, experienceType 1 work / 2 performance / 3 project,
 * startDate, endDate (ms, first of the month), companyName, details.</li>
 * <li>outstands (outstandId): settleinId, outstandType 1 works / 2 awards, obtainTime (ms), explain.</li>
 * </ul>
 * "focus" (focusId; memberId = the follower, focuserId = the member followed) gives the fan and
 * follow counts.
 */
public final class HomepageApi {
    private static final String V1 = "/v1/api/mobile/";

    private HomepageApi() {
    }

    static void register() {
        Backend.route("/mobile/settlein/personalHome", HomepageApi::personalHome);
        Backend.route(V1 + "settlein/addSettlein", HomepageApi::addSettlein);
        Backend.route(V1 + "settlein/reBasic", HomepageApi::reBasic);
        Backend.route(V1 + "settlein/reContact", HomepageApi::reContact);
        Backend.route(V1 + "settlein/reIntro", HomepageApi::reIntro);
        Backend.route(V1 + "settlein/reMainImg", HomepageApi::reMainImg);
        Backend.route("/mobile/photoAlbum/allAlbum", HomepageApi::allAlbum);
        Backend.route(V1 + "photoAlbum/addPhoto", HomepageApi::addPhoto);
        Backend.route(V1 + "photoAlbum/delPhoto", HomepageApi::delPhoto);
        Backend.route("/mobile/experience/myExperience", HomepageApi::myExperience);
        Backend.route(V1 + "experience/addExperience", req -> saveExperience(req, true));
        Backend.route(V1 + "experience/reExperience", req -> saveExperience(req, false));
        Backend.route(V1 + "experience/delExperience", HomepageApi::delExperience);
        Backend.route("/mobile/outstand/myOutstand", HomepageApi::myOutstand);
        Backend.route(V1 + "outstand/addOutstand", req -> saveOutstand(req, true));
        Backend.route(V1 + "outstand/reOutstand", req -> saveOutstand(req, false));
        Backend.route(V1 + "outstand/delOutstand", HomepageApi::delOutstand);
    }

    // ---------------------------------------------------------------- tables (for tests and other areas)

    public static Table settleins() {
        return TalentApi.settleins();
    }

    public static Table albums() {
        return Backend.table("albums", "albumId");
    }

    public static Table experiences() {
        return Backend.table("experiences", "experienceId");
    }

    public static Table outstands() {
        return Backend.table("outstands", "outstandId");
    }

    /** The member's settle-in row, or null. */
    public static JsonObject settleinOf(String memberId) {
        return settleins().find("memberId", memberId);
    }

    // ---------------------------------------------------------------- personalHome

    private static Object personalHome(Req req) {
        String id = req.param("memberId", "").trim();
        Table focus = DailyApi.focus();
        String mine = DailyApi.focusOf(req.member, id);
        JsonObject s = settleinOf(id);
        JsonObject data = Backend.obj("memberInfo", NoticeApi.memberView(id, "nickName", "headImg", "emchatId"),
                "fansInfo", focus.where("focuserId", id).size(),
                "focusInfo", focus.where("memberId", id).size(),
                "isFocus", mine == null ? "" : mine,
                "isSettlein", s == null ? 0 : 1);
        if (s != null) {
            String sid = Table.str(s, "settleinId");
            JsonObject v = NoticeApi.view(s, "settleinId", "memberId");
            if (!id.equals(req.member)) { // the owner's contacts and job detail are not shown to visitors
                for (String f : new String[]{"jobDetail", "phoneNumber", "wechat", "qq", "email"}) v.remove(f);
            }
            data.add("settleinInfo", v);
            String[] keys = {"isgzjy", "isyyjl", "isxmjy"};
            for (int t = 1; t <= 3; t++) data.addProperty(keys[t - 1], count(experiences(), sid, "experienceType", t));
            data.addProperty("isdbzp", count(outstands(), sid, "outstandType", 1));
            data.addProperty("isshjx", count(outstands(), sid, "outstandType", 2));
        }
        return Backend.ok(data);
    }

    private static int count(Table t, String settleinId, String typeField, int type) {
        return t.where(r -> settleinId.equals(Table.str(r, "settleinId")) && String.valueOf(type).equals(Table.str(r, typeField))).size();
    }

    // ---------------------------------------------------------------- settle in, edit the settle-in

    private static Object addSettlein(Req req) {
        if (settleinOf(req.member) != null) return Backend.fail("您已经入驻过了");
        JsonObject row = Backend.obj("memberId", req.member);
        basic(req, row);
        contact(req, row);
        row.addProperty("mainPicture", req.param("mainPicture", "").trim());
        row.addProperty("introduce", req.param("introduction", "").trim());
        row.addProperty("jobDetail", req.param("jobDetail", "").trim());
        row.addProperty("createDate", NoticeApi.now());
        settleins().insert(row);
        return Backend.ok("入驻成功", null);
    }

    private static Object reBasic(Req req) {
        JsonObject s = mine(req, req.param("settleinId"));
        if (s == null) return Backend.fail("入驻信息不存在");
        basic(req, s);
        return Backend.ok("修改成功", null);
    }

    private static Object reContact(Req req) {
        JsonObject s = mine(req, req.param("settleinId"));
        if (s == null) return Backend.fail("入驻信息不存在");
        contact(req, s);
        return Backend.ok("修改成功", null);
    }

    private static Object reIntro(Req req) {
        JsonObject s = mine(req, req.param("settleinId"));
        if (s == null) return Backend.fail("入驻信息不存在");
        s.addProperty("introduce", req.param("introduce", "").trim());
        return Backend.ok("修改成功", null);
    }

    private static Object reMainImg(Req req) {
        JsonObject s = mine(req, req.param("settleinId"));
        if (s == null) return Backend.fail("入驻信息不存在");
        s.addProperty("mainPicture", req.param("mainPicture", "").trim());
        return Backend.ok("封面修改成功", null);
    }

    /** The profile fields of addSettlein and reBasic into row. */
    private static void basic(Req req, JsonObject row) {
        row.addProperty("name", req.param("name", "").trim());
        row.addProperty("sex", req.intParam("sex", 0));
        row.addProperty("birthday", date("yyyy-MM-dd", req.param("birthday")));
        JsonObject[] region = region(req.param("provinceId", ""), req.param("cityId", ""), req.param("areaId", ""));
        String[] levels = {"province", "city", "area"};
        for (int i = 0; region != null && i < 3; i++) {
            row.add(levels[i] + "Id", region[i].get("regionId"));
            row.add(levels[i] + "Name", region[i].get("zhName"));
        }
        Set<String> labels = new LinkedHashSet<>();
        for (String l : req.param("classifyLabel", "").split(",")) if (!l.trim().isEmpty()) labels.add(l.trim());
        row.addProperty("classifyLabel", String.join(",", labels));
        row.addProperty("workYears", req.intParam("workYears", 0));
        row.addProperty("constellation", req.param("Constellation", Table.str(row, "constellation")).trim());
        for (String f : new String[]{"height", "weight", "measurements", "shoeSize", "graduatedSchool", "signWord"}) {
            row.addProperty(f, req.param(f, Table.str(row, f)).trim());
        }
    }

    /** The contact fields of addSettlein and reContact into row. */
    private static void contact(Req req, JsonObject row) {
        for (String f : new String[]{"phoneNumber", "wechat", "qq", "email"}) row.addProperty(f, req.param(f, "").trim());
    }

    /** Province, city and area of data.json that belong together, or null. */
    private static JsonObject[] region(String p, String c, String a) {
        for (JsonElement pe : Backend.data("regions").getAsJsonArray()) {
            JsonObject po = pe.getAsJsonObject();
            if (!Table.str(po, "regionId").equals(p.trim())) continue;
            for (JsonElement ce : po.getAsJsonArray("city")) {
                JsonObject co = ce.getAsJsonObject();
                if (!Table.str(co, "regionId").equals(c.trim())) continue;
                for (JsonElement ae : co.getAsJsonArray("area")) {
                    if (Table.str(ae.getAsJsonObject(), "regionId").equals(a.trim())) {
                        return new JsonObject[]{po, co, ae.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- album

    private static Object allAlbum(Req req) {
        String who = req.param("member.memberId", "").trim();
        long before = date("yyyy-MM-dd HH:mm:ss", req.param("uploadTime"));
        List<JsonObject> rows = albums().where(r -> who.equals(Table.str(r, "memberId"))
                && (before < 0 || r.get("uploadTime").getAsLong() / 1000 <= before / 1000));
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("uploadTime").getAsLong())
                .thenComparing(r -> Long.parseLong(Table.str(r, "albumId"))).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) views.add(NoticeApi.view(r, "albumId", "memberId"));
        return Backend.ok(Backend.page(req, views, "albumInfo", "pageInfo", 10));
    }

    private static Object addPhoto(Req req) {
        long now = System.currentTimeMillis();
        for (String u : req.param("showPhoto", "").split(",")) {
            if (!u.trim().isEmpty()) albums().insert(Backend.obj("memberId", req.member, "showPhoto", u.trim(), "uploadTime", now));
        }
        return Backend.ok("上传成功", null);
    }

    private static Object delPhoto(Req req) {
        JsonObject a = albums().get(req.param("albumId", "").trim());
        if (a == null || !req.member.equals(Table.str(a, "memberId"))) return Backend.fail("图片不存在或已被删除");
        albums().delete(Table.str(a, "albumId"));
        return Backend.ok("删除成功", null);
    }

    // ---------------------------------------------------------------- experiences

    private static Object myExperience(Req req) {
        String sid = req.param("settlein.settleinId", "").trim();
        String type = req.param("experienceType", "").trim();
        List<JsonObject> rows = experiences().where(r -> sid.equals(Table.str(r, "settleinId")) && type.equals(Table.str(r, "experienceType")));
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("startDate").getAsLong()).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) views.add(NoticeApi.view(r, "experienceId", "settleinId"));
        return Backend.ok(Backend.page(req, views, "experienceInfo"));
    }

    private static Object saveExperience(Req req, boolean add) {
        JsonObject s = mine(req, req.param("settlein.settleinId"));
        if (s == null) return Backend.fail("入驻信息不存在");
        JsonObject row;
        if (add) {
            row = Backend.obj("settleinId", Table.str(s, "settleinId"), "experienceType", req.param("experienceType", "").trim());
        } else {
            row = experiences().get(req.param("experienceId", "").trim());
            if (row == null || !Table.str(row, "settleinId").equals(Table.str(s, "settleinId"))) return Backend.fail("该经历不存在或已被删除");
        }
        row.addProperty("startDate", date("yyyy-MM", req.param("startDate")));
        row.addProperty("endDate", date("yyyy-MM", req.param("endDate")));
        row.addProperty("companyName", req.param("companyName", "").trim());
        row.addProperty("details", req.param("Details", "").trim());
        if (add) experiences().insert(row);
        return Backend.ok(add ? "添加成功" : "修改成功", null);
    }

    private static Object delExperience(Req req) {
        JsonObject s = mine(req, req.param("settlein.settleinId"));
        JsonObject row = experiences().get(req.param("experienceId", "").trim());
        if (s == null || row == null || !Table.str(row, "settleinId").equals(Table.str(s, "settleinId"))) {
            return Backend.fail("该经历不存在或已被删除");
        }
        experiences().delete(Table.str(row, "experienceId"));
        return Backend.ok("删除成功", null);
    }

    // ---------------------------------------------------------------- works and awards

    private static Object myOutstand(Req req) {
        String sid = req.param("settlein.settleinId", "").trim();
        String type = req.param("outstandType", "").trim();
        List<JsonObject> rows = outstands().where(r -> sid.equals(Table.str(r, "settleinId")) && type.equals(Table.str(r, "outstandType")));
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("obtainTime").getAsLong()).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) views.add(NoticeApi.view(r, "outstandId", "settleinId"));
        return Backend.ok(Backend.page(req, views, "outstandInfo"));
    }

    private static Object saveOutstand(Req req, boolean add) {
        JsonObject s = mine(req, req.param("settlein.settleinId"));
        if (s == null) return Backend.fail("入驻信息不存在");
        JsonObject row;
        if (add) {
            row = Backend.obj("settleinId", Table.str(s, "settleinId"), "outstandType", req.param("outstandType", "").trim());
        } else {
            row = outstands().get(req.param("outstandId", "").trim());
            if (row == null || !Table.str(row, "settleinId").equals(Table.str(s, "settleinId"))) return Backend.fail("该记录不存在或已被删除");
        }
        row.addProperty("obtainTime", date("yyyy-MM-dd", req.param("obtainTime")));
        row.addProperty("explain", req.param("Explain", "").trim());
        if (add) outstands().insert(row);
        return Backend.ok(add ? "添加成功" : "修改成功", null);
    }

    private static Object delOutstand(Req req) {
        JsonObject s = mine(req, req.param("settlein.settleinId"));
        JsonObject row = outstands().get(req.param("outstandId", "").trim());
        if (s == null || row == null || !Table.str(row, "settleinId").equals(Table.str(s, "settleinId"))) {
            return Backend.fail("该记录不存在或已被删除");
        }
        outstands().delete(Table.str(row, "outstandId"));
        return Backend.ok("删除成功", null);
    }

    // ---------------------------------------------------------------- helpers

    /** The settle-in of that id when it is the request's member's, else null. */
    private static JsonObject mine(Req req, String settleinId) {
        JsonObject s = settleins().get(settleinId == null ? "" : settleinId.trim());
        return s != null && req.member.equals(Table.str(s, "memberId")) ? s : null;
    }

    /** The text as ms in that pattern (strict), or -1. */
    private static long date(String pattern, String text) {
        if (text == null || text.trim().isEmpty()) return -1;
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setLenient(false);
        try {
            Date d = f.parse(text.trim());
            return d.getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
