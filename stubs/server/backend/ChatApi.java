package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Chat: getBychat (a chat partner's nick, avatar and memberId by IM user name),
 * exchangeInfo (my own phone numbers, WeChat ids, QQ numbers or e-mails that I have given anywhere,
 * to pick one to exchange), seeResume (a resume received in chat). The chat messages themselves
 * are the IM's (com.hyphenate stand-in in the app), not the backend's. myNotification (my notices,
 * picked to send in chat) is RecruitApi's, myResume TalentApi's, notdetail and resumeDetail (opening a
 * received post or card) NoticeApi's and TalentApi's.
 *
 * Reads the tables "members" (emchatId, nickName, headImg, username = phone, email), "resumes"
 * (phoneNumber, wechat, qq, email), "settleins" (phoneNumber, wechat, qq, email) and "notifications"
 * (mobile, wechat, qq, email), each by memberId.
 */
public final class ChatApi {
    private static final String PHONE = "^1[3-9]\\d{9}$";

    private ChatApi() {
    }

    static void register() {
        Backend.route("/mobile/member/getBychat", ChatApi::getBychat);
        Backend.route("/v1/api/mobile/notification/exchangeInfo", ChatApi::exchangeInfo);
        Backend.route("/v1/api/mobile/resume/seeResume", ChatApi::seeResume);
    }

    /** {memberId, nickName, headImg, emchatId} of the member with that IM user name. */
    private static Object getBychat(Req req) {
        String emchatId = req.param("emchatId", "").trim();
        JsonObject m = emchatId.isEmpty() ? null : NoticeApi.members().find("emchatId", emchatId);
        if (m == null) return Backend.fail("该用户不存在");
        return Backend.ok(Backend.obj("memberId", Long.parseLong(Table.str(m, "memberId")),
                "nickName", Table.str(m, "nickName"), "headImg", Table.str(m, "headImg"), "emchatId", emchatId));
    }

    /** typeId 1 phone, 2 WeChat, 3 QQ, 4 e-mail: {contactInfo: [my distinct values of that kind]}. */
    private static Object exchangeInfo(Req req) {
        int kind = req.intParam("typeId", 0) - 1;
        String[] resumeField = {"phoneNumber", "wechat", "qq", "email"};
        String[] noticeField = {"mobile", "wechat", "qq", "email"};
        Set<String> values = new LinkedHashSet<>();
        JsonObject me = NoticeApi.members().get(req.member);
        if (me != null) {
            String account = Table.str(me, "username");
            if (kind == 0 && account.matches(PHONE)) values.add(account);
            if (kind == 3) values.add(Table.str(me, "email").trim());
        }
        for (JsonObject r : TalentApi.resumes().where("memberId", req.member)) values.add(Table.str(r, resumeField[kind]).trim());
        for (JsonObject s : TalentApi.settleins().where("memberId", req.member)) values.add(Table.str(s, resumeField[kind]).trim());
        for (JsonObject n : NoticeApi.notices().where("memberId", req.member)) values.add(Table.str(n, noticeField[kind]).trim());
        values.remove("");
        JsonArray list = new JsonArray();
        for (String v : values) list.add(new JsonPrimitive(v));
        return Backend.ok(Backend.obj("contactInfo", list));
    }

    /** A resume or card sent to me in chat, without its contacts, with its owner's chat id. */
    private static Object seeResume(Req req) {
        JsonObject row = TalentApi.resumes().get(req.param("resumeId", "").trim());
        if (row == null) return Backend.fail("该简历不存在或已被删除");
        JsonObject v = TalentApi.publicView(row);
        v.add("member", NoticeApi.memberView(Table.str(row, "memberId"), "emchatId"));
        return Backend.ok(v);
    }
}
