/*
 * Base for fragments: onCreateView inflates the subclass's layout, binds its views with
 * ButterKnife and calls initView before returning the view, and onDestroyView releases the
 * binding. isShow is updated by both the pager visibility hint and show/hide calls, so subclasses
 * can ask getIsShow before doing work.
 */
package com.example.tanxin.aiguiquan.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tanxin.aiguiquan.util.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类: 布局, ButterKnife 绑定, 初始化, 是否对用户可见
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    private Unbinder unbinder;
    /**
     * Starts true, so a fragment that never receives either callback counts as shown.
     */
    private boolean isShow = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken from the host activity rather than the argument; context stays null until onAttach
        // has run, and showError passes it on.
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public abstract int getContentViewId();

    protected abstract void initView();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden means not shown; whichever of this and setUserVisibleHint ran last decides the
        // value.
        isShow = !hidden;
    }

    /** 是否正在显示 */
    public boolean getIsShow() {
        return isShow;
    }

    /** 无网络时的提示 */
    public void showError() {
        ToastUtil.showErrorToast(context, "网络不可用，请检查网络设置");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
