/*
 * String, image-address and tag-view helpers. isNull treats blank text and the literal "null" as
 * empty, and the image-URL methods build on it to normalise paths against HOST. compare and concat
 * work on string arrays, and canVerticalScroll inspects an EditText's text layout. The flex
 * helpers build styled tag TextViews and add them to a FlexboxLayout.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.Arrays;

/**
 * 字符串工具
 */
public class TextUtils {

    /** 后台地址, 头像等相对路径拼在它后面 */
    public static final String HOST = "http://www.app.example";

    public static boolean isNull(String text) {
        // The exact string "null" counts as empty, but " null " with spaces does not.
        return text == null || text.trim().isEmpty() || "null".equals(text);
    }

    /** 去掉完整地址的协议与主机, 相对路径补上开头的 "/", 供拼接在后台地址之后 */
    public static String repalaceImgUrl(String path) {
        if (isNull(path)) {
            return "";
        }
        path = path.replaceFirst("^https?://[^/]+", "");
        return path.startsWith("/") ? path : "/" + path;
    }

    /** 完整地址原样返回, 相对路径拼上后台地址 */
    public static String getImgUrl(String path) {
        // Empty-looking input is returned unchanged rather than as "", so the result can still be
        // null.
        if (isNull(path) || path.startsWith("http")) {
            return path;
        }
        return HOST + repalaceImgUrl(path);
    }

    /** 两组字符串内容是否相同 (不计顺序) */
    public static boolean compare(String[] a, String[] b) {
        if (a == null || b == null || a.length != b.length) {
            return false;
        }
        // Sorting copies leaves the callers' arrays in their original order; duplicates count, so
        // {"a","a","b"} differs from {"a","b","b"}.
        String[] x = a.clone();
        String[] y = b.clone();
        Arrays.sort(x);
        Arrays.sort(y);
        return Arrays.equals(x, y);
    }

    public static String[] concat(String[] a, String[] b) {
        // Arrays.copyOf pads the new array with nulls, which arraycopy then overwrites with b;
        // neither argument may be null.
        String[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /** EditText 的内容能否上下滚动 */
    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Before the view has a text layout, the range counts as 0.
        int scrollRange = editText.getLayout() == null ? 0 : editText.getLayout().getHeight();
        int extent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int difference = scrollRange - extent;
        // difference is how far the text height exceeds the visible area; e.g. 500 px of text in
        // 300 px gives 200, so any scroll position returns true, while shorter text gives a
        // negative value and, at scrollY 0, false.
        return difference != 0 && (scrollY > 0 || scrollY < difference - 1);
    }

    /** 在流式布局里加一个标签: 文字颜色 colorRes, 背景 drawableRes */
    public static void addFelx(String text, Context context, FlexboxLayout layout, int colorRes, int drawableRes) {
        TextView textView = createFlexItemTextView(text, context, drawableRes);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        // Each call appends a tag and earlier tags stay, so rebuilding the list needs
        // removeAllViews first.
        layout.addView(textView, toLayoutParams(context));
    }

    /** 一个标签的 TextView (12sp, 两边留白, 背景 drawableRes) */
    public static TextView createFlexItemTextView(String text, Context context, int drawableRes) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setBackgroundResource(drawableRes);
        // 8 dp of horizontal and 2 dp of vertical padding, converted to pixels for this screen.
        int h = ScreenUtils.dpToPixel(context, 8);
        int v = ScreenUtils.dpToPixel(context, 2);
        textView.setPadding(h, v, h, v);
        return textView;
    }

    /** 标签之间的间距 */
    public static FlexboxLayout.LayoutParams toLayoutParams(Context context) {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // 4 dp on every side, so neighbouring tags end up 8 dp apart.
        int margin = ScreenUtils.dpToPixel(context, 4);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }
}
