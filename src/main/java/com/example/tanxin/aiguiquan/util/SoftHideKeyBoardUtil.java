/*
 * Resizes an activity's content view to the visible window area when the soft keyboard appears,
 * for screens where the system does not do this. assistActivity attaches a global layout listener
 * to the first child of the content frame. On each layout pass, resize compares the visible height
 * with the last one it handled, then either sets an explicit height or restores MATCH_PARENT.
 */
package com.example.tanxin.aiguiquan.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏 (或透明状态栏) 的界面弹出软键盘时 adjustResize 不起作用: 按可见区域的高度调整内容的高度,
 * 让输入框不被键盘挡住
 */
public class SoftHideKeyBoardUtil {

    private final View content;
    private final FrameLayout.LayoutParams params;
    /**
     * Last visible height handled; an unchanged value skips the work, which also keeps the
     * requestLayout below from triggering endless layout passes.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The registered listener keeps the instance alive; calling this twice for one activity
        // would attach two listeners to the same view.
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        // Must be called after setContentView; if the frame has no child, no listener is
        // registered.
        content = frame.getChildAt(0);
        params = content == null ? null : (FrameLayout.LayoutParams) content.getLayoutParams();
        if (content != null) {
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    resize();
                }
            });
        }
    }

    private void resize() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight <= 0 || usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        int hidden = fullHeight - usableHeight;
        // A loss of more than a quarter of the root height counts as the keyboard; e.g. a 2000 px
        // root with 1100 px visible hides 900 > 500, so the height becomes 1100.
        if (hidden > fullHeight / 4) {
            // 键盘弹出
            params.height = fullHeight - hidden;
        } else {
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
