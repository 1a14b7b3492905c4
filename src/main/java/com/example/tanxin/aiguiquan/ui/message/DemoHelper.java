package com.example.tanxin.aiguiquan.ui.message;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;

/**
 * 聊天 (环信 EaseUI) 的公共入口: 初始化, 当前登录账号
 */
public class DemoHelper {

    private static DemoHelper instance;
    private Context appContext;
    private String username;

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
        appContext = context.getApplicationContext();
        EMOptions options = new EMOptions();
        // 登录由登录界面完成, 不自动登录
        options.setAutoLogin(false);
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(true);
        EaseUI.getInstance().init(appContext, options);
    }

    /**
     * 设置当前登录的账号 (手机号或邮箱)
     */
    public void setCurrentUserName(String username) {
        this.username = username;
    }

    public String getCurrentUserName() {
        return username;
    }
}
