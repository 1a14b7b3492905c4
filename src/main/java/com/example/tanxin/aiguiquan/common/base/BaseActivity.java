/*
 * Base for activities: onCreate runs a fixed sequence of window setup, inflating the layout id the
 * subclass returns, ButterKnife binding and then the subclass's initView, and onDestroy releases
 * that binding.
 */
package com.example.tanxin.aiguiquan.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.tanxin.aiguiquan.util.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类: 窗口设置, 布局, ButterKnife 绑定, 初始化
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindow();
        setContentView(setLayout());
        // Binding has to come after setContentView, because the annotated views only exist once
        // the layout is set.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    /** 布局id */
    protected abstract int setLayout();

    protected abstract void initView(Bundle savedInstanceState);

    /** 在 setContentView 之前调整窗口 */
    public void setWindow() {
    }

    /** 无网络时的提示 */
    public void showError() {
        ToastUtil.showErrorToast(this, "网络不可用，请检查网络设置");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder is still null if onCreate stopped before the bind call assigned it.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
