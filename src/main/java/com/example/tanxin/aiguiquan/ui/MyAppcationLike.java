/*
 * Application subclass whose onCreate sets up, in order, the MyPreUtil context, logging, activity
 * tracking, chat through DemoHelper, the chat profile store and update checks.
 */
package com.example.tanxin.aiguiquan.ui;

import android.app.Application;
import android.graphics.Bitmap;

import com.example.tanxin.aiguiquan.ui.message.DemoHelper;
import com.example.tanxin.aiguiquan.ui.message.utils.SqliteHelper;
import com.example.tanxin.aiguiquan.util.AppManager;
import com.example.tanxin.aiguiquan.util.MyPreUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;

/**
 * 应用入口: 初始化偏好设置, 日志, 网络, 聊天, 推送, 统计与本地数据库
 */
public class MyAppcationLike extends Application {

    /** MokaActivity 生成的模卡图片, 交给 AddMokaInfoActivity */
    public static Bitmap bitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, before any later step in this method runs.
        MyPreUtil.mContext = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        // AppManager receives the lifecycle callbacks of every activity in the app.
        registerActivityLifecycleCallbacks(AppManager.getInstance());
        // 聊天 (环信) 与聊天对象的昵称头像缓存
        DemoHelper.getInstance().init(this);
        SqliteHelper.init(this);
        // 版本更新检查
        Beta.init(this, false);
    }
}
