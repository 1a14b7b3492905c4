package backend;

import com.google.gson.JsonObject;

/**
 * Settings and helpers: feedback (epistolize, table "feedback": content,
 * isSatisfaction 1..7, contactWay, feedPicture = comma-separated image URLs, memberId).
 */
public final class SettingsApi {
    private SettingsApi() {
    }

    static void register() {
        Backend.route("/mobile/feedback/epistolize", SettingsApi::epistolize);
    }

    /** The feedback stored so far, oldest first. */
    public static Table feedback() {
        return Backend.table("feedback", "feedbackId");
    }

    private static Object epistolize(Req req) {
        JsonObject row = Backend.obj("content", req.param("content", ""), "isSatisfaction", req.intParam("isSatisfaction", 0),
                "contactWay", req.param("contactWay", ""), "feedPicture", req.param("feedPicture", ""),
                "memberId", req.param("member.memberId", ""));
        feedback().insert(row);
        return Backend.ok("反馈成功，感谢您的意见", null);
    }
}
