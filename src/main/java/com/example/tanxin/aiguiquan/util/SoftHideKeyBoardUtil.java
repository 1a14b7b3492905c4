package com.example.tanxin.aiguiquan.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式窗口里 adjustResize 不起作用: 软键盘弹出时把内容区的高度缩到键盘以上的可见部分,
 * 收起时恢复, 使底部的输入框不被键盘挡住
 */
public class SoftHideKeyBoardUtil {

    private final View childOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            new SoftHideKeyBoardUtil(content.getChildAt(0));
        }
    }

    private SoftHideKeyBoardUtil(View child) {
        childOfContent = child;
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow == usableHeightPrevious || usableHeightNow <= 0) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int fullHeight = childOfContent.getRootView().getHeight();
        int keyboardHeight = fullHeight - r.bottom;
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        int[] location = new int[2];
        childOfContent.getLocationOnScreen(location);
        int height = keyboardHeight > fullHeight / 4 ? r.bottom - location[1] : ViewGroup.LayoutParams.MATCH_PARENT;
        if (params != null && params.height != height) {
            params.height = height;
            childOfContent.requestLayout();
        }
    }
}
