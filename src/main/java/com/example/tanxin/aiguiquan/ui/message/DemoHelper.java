/*
 * Single shared entry point for the chat SDK: init, called once from the Application, configures
 * EaseUI and installs a profile provider and a message listener. Chat partner names and avatars
 * are looked up in layers: first the local profile cache, then the sender attributes of received
 * messages in the conversation, then a server request whose result is cached and posted on
 * EventBus so lists redraw. The is...Message methods sort custom messages by their
 * ResumeConstant.CHAT_TYPE string attribute.
 */
package com.example.tanxin.aiguiquan.ui.message;

import android.content.Context;

import com.example.tanxin.aiguiquan.ui.message.domain.RobotUser;
import com.example.tanxin.aiguiquan.ui.message.model.UserInfoModel;
import com.example.tanxin.aiguiquan.ui.message.utils.UserApiModel;
import com.example.tanxin.aiguiquan.ui.message.utils.UserInfoCacheSvc;
import com.example.tanxin.aiguiquan.util.GsonUtil;
import com.example.tanxin.aiguiquan.util.TextUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 聊天 (环信 EaseUI) 的公共入口: 初始化, 当前登录账号, 自定义消息的判断, 聊天对象的昵称与头像
 */
public class DemoHelper {

    private static DemoHelper instance;
    private Context appContext;
    private String username;
    private Map<String, RobotUser> robotList = new HashMap<>();
    /** 正在向后台查询昵称头像的环信账号, 避免重复请求 */
    private final Set<String> loadingUsers = new HashSet<>();

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 在 Application 中初始化聊天 SDK
     */
    public void init(Context context) {
        // Stores the application context, so the helper never holds an activity.
        appContext = context.getApplicationContext();
        EMOptions options = new EMOptions();
        // 登录由登录界面完成, 不自动登录
        options.setAutoLogin(false);
        // Contact invitations are not accepted automatically.
        options.setAcceptInvitationAlways(false);
        // Asks the SDK to send read acknowledgements for messages.
        options.setRequireAck(true);
        EaseUI.getInstance().init(appContext, options);
        // 昵称头像由本地缓存提供
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // EaseUI calls this for each user it draws; a null result leaves the account name
                // shown until a later refresh.
                return getUserInfo(username);
            }
        });
        // 收到消息时缓存对方随消息带来的昵称头像
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // Each incoming message may carry the sender's nickname and avatar; storing
                    // them here means later lookups hit the cache.
                    cacheSender(message);
                }
            }
        });
    }

    /**
     * 设置当前登录的账号 (手机号或邮箱)
     */
    public void setCurrentUserName(String username) {
        this.username = username;
    }

    /** 机器人账号 (本应用没有配置机器人) */
    public Map<String, RobotUser> getRobotList() {
        return robotList;
    }

    // ---------------------------------------------------------------- 自定义消息 (custom_message_type)

    private static String type(EMMessage message) {
        // Returns null for a null message or a missing attribute, so every is...Message check
        // below is false in that case.
        return message == null ? null : message.getStringAttribute(ResumeConstant.CHAT_TYPE, null);
    }

    /** 简历 */
    public boolean isResumeTxtMessage(EMMessage message) {
        return ResumeConstant.RESUME_TYPE.equals(type(message));
    }

    /** 模卡 */
    public boolean isMokaTxtMessage(EMMessage message) {
        return ResumeConstant.RESUME_MOKA.equals(type(message));
    }

    /** 招聘版通告 */
    public boolean isRecruitTxtMessage(EMMessage message) {
        return ResumeConstant.RECRUIT_TYPE.equals(type(message));
    }

    /** 精简版通告 */
    public boolean isRecruitLiteTxtMessage(EMMessage message) {
        return ResumeConstant.RECRUIT_LITE_TYPE.equals(type(message));
    }

    /** 通告版通告 */
    public boolean isRecruitNoticeTxtMessage(EMMessage message) {
        return ResumeConstant.RECRUIT_NOTICE_TYPE.equals(type(message));
    }

    /** 升级版通告 */
    public boolean isRecruitUltmateTxtMessage(EMMessage message) {
        return ResumeConstant.RECRUIT_ULTMATE_TYPE.equals(type(message));
    }

    /** 求简历 */
    public boolean isRequestResumeTxtMessage(EMMessage message) {
        return ResumeConstant.TYPE_REQUEST_RESUME.equals(type(message));
    }

    /** 请求交换电话, 微信, QQ, 邮箱 */
    public boolean isRequestContactTxtMessage(EMMessage message) {
        String type = type(message);
        // Four custom types count as a contact request; the check passes when the attribute equals
        // any one of them.
        return ResumeConstant.TYPE_REQUEST_PHONE.equals(type) || ResumeConstant.TYPE_REQUEST_WECHAT.equals(type)
                || ResumeConstant.TYPE_REQUEST_QQ.equals(type) || ResumeConstant.TYPE_REQUEST_EMAIL.equals(type);
    }

    /** 发送电话, 微信, QQ, 邮箱 (对交换请求的回复) */
    public boolean isSendContactTxtMessage(EMMessage message) {
        String type = type(message);
        return ResumeConstant.TYPE_SEND_PHONE.equals(type) || ResumeConstant.TYPE_SEND_WECHAT.equals(type)
                || ResumeConstant.TYPE_SEND_QQ.equals(type) || ResumeConstant.TYPE_SEND_EMAIL.equals(type);
    }

    // ---------------------------------------------------------------- 昵称与头像

    /**
     * 聊天对象的昵称头像: 先查本地缓存, 再看对方发来的消息里带的昵称头像, 都没有时向后台查询
     * (查到后缓存并通知界面刷新), 这时先返回 null (界面显示环信账号)
     */
    private EaseUser getUserInfo(String username) {
        if (TextUtils.isNull(username)) {
            return null;
        }
        // Cache first: a hit avoids both scanning messages and a network call.
        UserApiModel cached = UserInfoCacheSvc.getByChatUserName(username);
        if (cached == null) {
            // On a miss, the conversation is scanned; this also writes the cache when it finds a
            // sender profile.
            cached = cacheFromConversation(username);
        }
        if (cached == null) {
            // Nothing is known yet, so a request starts and null is returned; the later
            // UserInfoModel event triggers a redraw that ends up here again.
            loadUserInfo(username);
            return null;
        }
        EaseUser user = new EaseUser(username);
        // When TextUtils.isNull reports the cached nickname missing, the account name is shown
        // instead.
        user.setNick(TextUtils.isNull(cached.getUsername()) ? username : cached.getUsername());
        String avatar = cached.getHeadImg();
        // 后台地址后面没有路径时表示没有头像
        if (!TextUtils.isNull(avatar) && !avatar.matches("https?://[^/]+/?")) {
            user.setAvatar(avatar);
        }
        return user;
    }

    /** 缓存消息里带的发送者昵称头像 (ChatFragment.setUserInfoAttribute 设置的) */
    private UserApiModel cacheSender(EMMessage message) {
        String id = message.getStringAttribute("ChatUserId", null);
        String nick = message.getStringAttribute("ChatUserNick", null);
        // The profile is taken only when ChatUserId equals the message's from field and a nickname
        // is present, so a message cannot set another account's profile.
        if (TextUtils.isNull(id) || TextUtils.isNull(nick) || !id.equals(message.getFrom())) {
            return null;
        }
        // A missing ChatUserPic is stored as an empty string.
        UserInfoCacheSvc.createOrUpdate(id, nick, message.getStringAttribute("ChatUserPic", ""));
        return UserInfoCacheSvc.getByChatUserName(id);
    }

    /** 从与 username 的会话中最新一条带昵称的消息缓存其昵称头像 */
    private UserApiModel cacheFromConversation(String username) {
        // Without a logged-in user there is no local conversation to read.
        if (EMClient.getInstance().getCurrentUser() == null) {
            return null;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        if (conversation == null) {
            return null;
        }
        List<EMMessage> messages = conversation.getAllMessages();
        // Walks from the newest message backward, so the most recent profile wins.
        for (int i = messages.size() - 1; i >= 0; i--) {
            // Only received messages carry the partner's own profile; sent ones carry the current
            // user's.
            if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) {
                UserApiModel user = cacheSender(messages.get(i));
                if (user != null) {
                    return user;
                }
            }
        }
        return null;
    }

    /** 按环信账号向后台查询昵称头像, 缓存后发出 UserInfoModel 事件让界面刷新 */
    private void loadUserInfo(final String username) {
        synchronized (loadingUsers) {
            // add returns false when a request for this account is already running or has already
            // succeeded, so each account is asked at most once until an error clears it.
            if (!loadingUsers.add(username)) {
                return;
            }
        }
        OkHttpUtils.post()
                .url("http://www.jobs.example/mobile/member/getBychat")
                .addParams("emchatId", username)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        synchronized (loadingUsers) {
                            // Clearing the account on error lets its next lookup try again.
                            loadingUsers.remove(username);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserInfoModel model = GsonUtil.GsonToBean(response, UserInfoModel.class);
                        // Only a parsed reply with error 0 and data is cached; any other reply
                        // keeps the account in loadingUsers.
                        if (model != null && model.getError() == 0 && model.getData() != null) {
                            // The server returns a path; the output of repalaceImgUrl is joined to
                            // the host so the cache holds a full URL, which the pattern in
                            // getUserInfo then checks.
                            String imghead = "http://www.jobs.example" + TextUtils.repalaceImgUrl(model.getData().getHeadImg());
                            UserInfoCacheSvc.createOrUpdate(username, model.getData().getNickName(), imghead);
                            // MainActivity subscribes to UserInfoModel and refreshes the
                            // conversation list, which redraws rows through the profile provider
                            // and now finds the cache.
                            EventBus.getDefault().post(model);
                        }
                    }
                });
    }
}
