package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Talent tab: resumeHome, resumeDetail, settleinHome; and myResume, the job seeker's own list, which
 * the apply screen (sendres) picks from. Store tables (with the field names the app sends and reads;
 * the job seeker's and the homepage areas write them):
 * <ul>
 * <li>resumes (resumeId): releaseType "1" resume / "2" model / "3" actor / "4" host card, resumeTitle,
 * name, sex 0/1, birthday (ms), provinceId, provinceName, cityId, cityName, areaId, areaName,
 * occClass {occupationId, typeName} (NoticeApi.occClass), fullTime, phoneNumber, wechat, qq, email,
 * workExperience, educExperience, introduction, headPhoto, detailsImg (comma URLs), height, weight,
 * measurements, shoeSize, livePlatform, liveFans, weiboFans, getTop "1", getTopTime (ms), browseNum,
 * createDate "yyyy-MM-dd HH:mm:ss", memberId (the owner).</li>
 * <li>settleins (settleinId): name, mainPicture, provinceId, provinceName, cityId, cityName,
 * classifyLabel (comma labels), createDate, memberId, and the rest of addSettlein.</li>
 * </ul>
 */
public final class TalentApi {
    private TalentApi() {
    }

    /** Contact fields that only the owner (and an applied-to recruiter) sees. */
    private static final List<String> PRIVATE = Arrays.asList("phoneNumber", "wechat", "qq", "email");

    static void register() {
        Backend.route("/mobile/resume/resumeHome", TalentApi::resumeHome);
        Backend.route("/mobile/resume/resumeDetail", TalentApi::resumeDetail);
        Backend.route("/mobile/settlein/settleinHome", TalentApi::settleinHome);
        Backend.route("/v1/api/mobile/resume/myResume", TalentApi::myResume);
    }

    public static Table resumes() {
        return Backend.table("resumes", "resumeId");
    }

    public static Table settleins() {
        return Backend.table("settleins", "settleinId");
    }

    static boolean isCard(JsonObject row) {
        String t = Table.str(row, "releaseType");
        return !t.isEmpty() && !t.equals("1");
    }

    static JsonObject publicView(JsonObject row) {
        JsonObject v = NoticeApi.view(row, "resumeId", "memberId", "provinceId", "cityId", "areaId");
        for (String f : PRIVATE) v.remove(f);
        return v;
    }

    /** Resumes (no releaseType) or cards of one releaseType; num, provinceId, occClass.occupationId, resumeTitle, createTime. */
    private static Object resumeHome(Req req) {
        String type = req.param("releaseType", "").trim();
        String title = req.param("resumeTitle", "").trim();
        List<JsonObject> rows = resumes().where(r -> (type.isEmpty() ? !isCard(r) : Table.str(r, "releaseType").equals(type))
                && NoticeApi.inProvince(r, req) && NoticeApi.inOccupation(r, req) && NoticeApi.before(r, "createDate", req)
                && Table.str(r, "resumeTitle").contains(title));
        NoticeApi.sort(rows, "createDate", !type.isEmpty() || req.has("occClass.occupationId"));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) views.add(publicView(r));
        JsonObject page = Backend.page(req, views, "resumeList");
        JsonArray auth = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("resumeList")) {
            JsonObject m = NoticeApi.memberView(Table.str(e.getAsJsonObject(), "memberId"), "personAuthStatus");
            auth.add(Backend.obj("personAuthStatus", m.has("personAuthStatus") ? m.get("personAuthStatus") : 0));
        }
        page.add("authInfo", auth);
        return Backend.ok(page);
    }

    /** One resume or card with its owner's chat id; counts the view. */
    private static Object resumeDetail(Req req) {
        JsonObject row = resumes().get(req.param("resumeId", "").trim());
        if (row == null) return Backend.fail("该简历不存在或已被删除");
        NoticeApi.increment(row, "browseNum");
        JsonObject v = publicView(row);
        v.add("member", NoticeApi.memberView(Table.str(row, "memberId"), "emchatId"));
        return Backend.ok(v);
    }

    /** Settled talents, classifyLabel (one label, none = all), num, provinceId. */
    private static Object settleinHome(Req req) {
        String label = req.param("classifyLabel", "").trim();
        List<JsonObject> rows = settleins().where(r -> NoticeApi.inProvince(r, req)
                && (label.isEmpty() || Arrays.asList(Table.str(r, "classifyLabel").split(",")).contains(label)));
        NoticeApi.sort(rows, "createDate", false);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject v = NoticeApi.view(r, "settleinId", "memberId");
            v.add("member", NoticeApi.memberView(Table.str(r, "memberId")));
            views.add(v);
        }
        return Backend.ok(Backend.page(req, views, "settleinInfo"));
    }

    /** My resumes and cards, newest first; num, createTime. */
    private static Object myResume(Req req) {
        List<JsonObject> rows = resumes().where(r -> req.member.equals(Table.str(r, "memberId")) && NoticeApi.before(r, "createDate", req));
        NoticeApi.sort(rows, "createDate", false);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject r : rows) views.add(NoticeApi.view(r, "resumeId", "memberId", "provinceId", "cityId", "areaId"));
        return Backend.ok(Backend.page(req, views, "personalResumeInfo"));
    }
}
