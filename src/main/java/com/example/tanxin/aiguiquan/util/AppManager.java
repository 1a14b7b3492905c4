/*
 * Tracks live activities in creation order: onActivityCreated pushes and onActivityDestroyed
 * removes. The top of the stack is therefore the most recently created activity still alive, not
 * necessarily the one on screen, since resume and pause are not tracked.
 */
package com.example.tanxin.aiguiquan.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * 界面栈: 记下每个打开的 Activity (在 Application 中注册为生命周期回调), 可关闭当前界面
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Eager singleton. It records nothing until the Application registers it with
     * registerActivityLifecycleCallbacks.
     */
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    /** 当前 (最后打开的) 界面, 没有时为 null */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    /** 关闭当前界面 */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            // finish() only requests closing, and the entry stays on the stack until
            // onActivityDestroyed. Two quick calls both target the same activity.
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove(Object) drops the activity wherever it sits, so destroying a lower activity keeps
        // the others in order.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
