package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily feed ("moment"), likes, follows, comments: momentHome, momentDetail, someoneMoment,
 * addMoment, delMoment, upvote, addFocus, delFocus, addReply, delReply.
 * Store tables:
 * <ul>
 * <li>moments (momentId): memberId (the author), content, showImg (comma URLs), createDate
 * "yyyy-MM-dd HH:mm:ss", browseNum.</li>
 * <li>agrees (agreeId): momentId, memberId (who likes it).</li>
 * <li>replies (replyId): momentId, memberId (who wrote it), content, replyType "1" comment / "2" reply,
 * parentId (the top-level comment of a reply), replyerId (the comment replied to), replyTime (ms).</li>
 * <li>focus (focusId): memberId (who follows), focuserId (whom); MemberApi's allFocus reads it.</li>
 * </ul>
 * A moment's agreeNum and replyNum are counted from agrees and replies; its classifyLabel is the
 * author's settle-in labels (TalentApi.settleins). The public paths (momentHome, momentDetail, someoneMoment) fill isFocus (focusId or
 * "") and isAgree ("1" or "2") for the member of the token when one comes with the request.
 */
public final class DailyApi {
    private static final String V1 = "/v1/api/mobile/";

    private DailyApi() {
    }

    static void register() {
        Backend.route("/mobile/moment/momentHome", DailyApi::momentHome);
        Backend.route("/mobile/moment/momentDetail", DailyApi::momentDetail);
        Backend.route("/mobile/moment/someoneMoment", DailyApi::someoneMoment);
        Backend.route(V1 + "moment/addMoment", DailyApi::addMoment);
        Backend.route(V1 + "moment/delMoment", DailyApi::delMoment);
        Backend.route(V1 + "moment/upvote", DailyApi::upvote);
        Backend.route(V1 + "focus/addFocus", DailyApi::addFocus);
        Backend.route(V1 + "focus/delFocus", DailyApi::delFocus);
        Backend.route(V1 + "reply/addReply", DailyApi::addReply);
        Backend.route(V1 + "reply/delReply", DailyApi::delReply);
    }

    public static Table moments() {
        return Backend.table("moments", "momentId");
    }

    public static Table agrees() {
        return Backend.table("agrees", "agreeId");
    }

    public static Table replies() {
        return Backend.table("replies", "replyId");
    }

    public static Table focus() {
        return Backend.table("focus", "focusId");
    }

    // ---------------------------------------------------------------- for tests, the shell and other areas

    /** A moment of the member, as addMoment makes it; returns momentId. */
    public static String addMoment(String memberId, String content, String showImg) {
        return Table.str(moments().insert(Backend.obj("memberId", memberId, "content", content,
                "showImg", showImg == null ? "" : showImg, "createDate", NoticeApi.now(), "browseNum", 0)), "momentId");
    }

    /** The focusId of follower's follow of memberId, or null. */
    public static String focusOf(String follower, String memberId) {
        if (follower == null) return null;
        for (JsonObject f : focus().where("memberId", follower)) {
            if (Table.str(f, "focuserId").equals(memberId)) return Table.str(f, "focusId");
        }
        return null;
    }

    public static boolean agreed(String memberId, String momentId) {
        return memberId != null && !agrees().where(a -> Table.str(a, "momentId").equals(momentId)
                && Table.str(a, "memberId").equals(memberId)).isEmpty();
    }

    /** A moment as the app reads it (DailyModel / CommentModel momentInfo), seen by viewer (may be null). */
    public static JsonObject momentView(JsonObject m, String viewer) {
        String id = Table.str(m, "momentId"), author = Table.str(m, "memberId");
        JsonObject settlein = TalentApi.settleins().find("memberId", author);
        String focusId = focusOf(viewer, author);
        return Backend.obj("momentId", Long.parseLong(id),
                "member", NoticeApi.memberView(author, "nickName", "headImg"),
                "content", Table.str(m, "content"), "showImg", Table.str(m, "showImg"),
                "createDate", Table.str(m, "createDate"),
                "agreeNum", agrees().where("momentId", id).size(), "replyNum", replies().where("momentId", id).size(),
                "browseNum", m.has("browseNum") ? m.get("browseNum").getAsLong() : 0,
                "classifyLabel", settlein == null ? "" : Table.str(settlein, "classifyLabel"),
                "isFocus", focusId == null ? "" : focusId, "isAgree", agreed(viewer, id) ? "1" : "2");
    }

    // ---------------------------------------------------------------- routes

    /** Every moment, newest first, 10 a page under "pageInfo". */
    private static Object momentHome(Req req) {
        return momentPage(req, moments().all());
    }

    /** One member's moments (member.memberId), as momentHome. */
    private static Object someoneMoment(Req req) {
        return momentPage(req, moments().where("memberId", req.param("member.memberId", "").trim()));
    }

    private static Object momentPage(Req req, List<JsonObject> rows) {
        List<JsonObject> views = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) views.add(momentView(rows.get(i), req.member));
        return Backend.ok(Backend.page(req, views, "momentInfo", "pageInfo", 10));
    }

    /** The moment (browseNum + 1) and its comments, each comment followed by its replies, oldest first. */
    private static Object momentDetail(Req req) {
        JsonObject m = moments().get(req.param("momentId", "").trim());
        if (m == null) return Backend.fail("该日常不存在或已删除");
        NoticeApi.increment(m, "browseNum");
        String id = Table.str(m, "momentId");
        List<JsonObject> all = replies().where("momentId", id);
        JsonArray comments = new JsonArray();
        for (JsonObject c : all) {
            if (!Table.str(c, "replyType").equals("1")) continue;
            comments.add(replyView(c));
            for (JsonObject r : all) {
                if (Table.str(r, "replyType").equals("2") && Table.str(r, "parentId").equals(Table.str(c, "replyId"))) {
                    comments.add(replyView(r));
                }
            }
        }
        return Backend.ok(Backend.obj("momentInfo", momentView(m, req.member), "commentInfo", comments));
    }

    private static JsonObject replyView(JsonObject r) {
        JsonObject v = Backend.obj("replyId", Long.parseLong(Table.str(r, "replyId")),
                "replyType", Integer.parseInt(Table.str(r, "replyType")), "content", Table.str(r, "content"),
                "replyTime", r.get("replyTime").getAsLong(),
                "member", NoticeApi.memberView(Table.str(r, "memberId"), "nickName", "headImg"),
                "moment", Backend.obj("momentId", Long.parseLong(Table.str(r, "momentId"))));
        if (Table.str(r, "replyType").equals("2")) {
            JsonObject replied = replies().get(Table.str(r, "replyerId"));
            v.add("parent", Backend.obj("replyId", Long.parseLong(Table.str(r, "parentId"))));
            v.add("repmember", replied == null ? Backend.obj("nickName", "")
                    : NoticeApi.memberView(Table.str(replied, "memberId"), "nickName", "headImg"));
        }
        return v;
    }

    /** content, showImg (comma URLs, or ""). */
    private static Object addMoment(Req req) {
        addMoment(req.member, req.param("content", "").trim(), req.param("showImg", "").trim());
        return Backend.ok("发布成功", null);
    }

    /** The author deletes a moment, with its likes and comments. */
    private static Object delMoment(Req req) {
        JsonObject m = moments().get(req.param("momentId", "").trim());
        if (m == null) return Backend.fail("该日常不存在或已删除");
        if (!Table.str(m, "memberId").equals(req.member)) return Backend.fail("只能删除自己的日常");
        String id = Table.str(m, "momentId");
        moments().delete(id);
        agrees().deleteWhere(a -> Table.str(a, "momentId").equals(id));
        replies().deleteWhere(r -> Table.str(r, "momentId").equals(id));
        return Backend.ok("删除成功", null);
    }

    /** Like, or unlike when liked already; data.isAgree 1 = liked now, 2 = not. */
    private static Object upvote(Req req) {
        JsonObject m = moments().get(req.param("momentId", "").trim());
        if (m == null) return Backend.fail("该日常不存在或已删除");
        String id = Table.str(m, "momentId");
        if (agreed(req.member, id)) {
            agrees().deleteWhere(a -> Table.str(a, "momentId").equals(id) && Table.str(a, "memberId").equals(req.member));
            return Backend.ok("已取消点赞", Backend.obj("isAgree", 2));
        }
        agrees().insert(Backend.obj("momentId", id, "memberId", req.member));
        return Backend.ok("点赞成功", Backend.obj("isAgree", 1));
    }

    /** Follow Focuser.memberId; data.focusId. */
    private static Object addFocus(Req req) {
        String other = req.param("Focuser.memberId", "").trim();
        String focusId = focusOf(req.member, other);
        if (focusId == null) {
            focusId = Table.str(focus().insert(Backend.obj("memberId", req.member, "focuserId", other,
                    "createDate", NoticeApi.now())), "focusId");
        }
        return Backend.ok("关注成功", Backend.obj("focusId", Long.parseLong(focusId)));
    }

    /** Unfollow by focusId (one's own follows only). */
    private static Object delFocus(Req req) {
        JsonObject f = focus().get(req.param("focusId", "").trim());
        if (f == null || !Table.str(f, "memberId").equals(req.member)) return Backend.fail("您没有关注该用户");
        focus().delete(Table.str(f, "focusId"));
        return Backend.ok("已取消关注", null);
    }

    /**
     * content, replyType "1" (a comment on moment.momentId) or "2" (a reply: parent.replyId is the
     * top-level comment, replyer.replyId the comment replied to, both of that moment).
     */
    private static Object addReply(Req req) {
        String content = req.param("content", "").trim();
        JsonObject m = moments().get(req.param("moment.momentId", "").trim());
        if (m == null) return Backend.fail("该日常不存在或已删除");
        String momentId = Table.str(m, "momentId"), type = req.param("replyType", "").trim();
        JsonObject row = Backend.obj("momentId", momentId, "memberId", req.member, "content", content,
                "replyType", type, "replyTime", System.currentTimeMillis());
        if (type.equals("2")) {
            JsonObject parent = replies().get(req.param("parent.replyId", "").trim());
            JsonObject replied = replies().get(req.param("replyer.replyId", "").trim());
            if (parent == null || replied == null || !Table.str(parent, "replyType").equals("1")
                    || !Table.str(parent, "momentId").equals(momentId) || !Table.str(replied, "momentId").equals(momentId)) {
                return Backend.fail("该评论不存在或已删除");
            }
            row.addProperty("parentId", Table.str(parent, "replyId"));
            row.addProperty("replyerId", Table.str(replied, "replyId"));
        }
        replies().insert(row);
        return Backend.ok("评论成功", null);
    }

    /** The writer deletes a comment (a top-level one with its replies). */
    private static Object delReply(Req req) {
        JsonObject r = replies().get(req.param("replyId", "").trim());
        if (r == null) return Backend.fail("该评论不存在或已删除");
        if (!Table.str(r, "memberId").equals(req.member)) return Backend.fail("只能删除自己的评论");
        String id = Table.str(r, "replyId");
        replies().deleteWhere(x -> Table.str(x, "replyId").equals(id) || Table.str(x, "parentId").equals(id));
        return Backend.ok("删除成功", null);
    }
}
