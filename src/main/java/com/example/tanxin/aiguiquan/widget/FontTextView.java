/*
 * Text view that always uses the font at the asset path in FONT. The typeface is loaded once into
 * a static field shared by all instances, and every constructor ends in init to apply it.
 */
package com.example.tanxin.aiguiquan.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 模卡资料面板用的文字: 字体取自 assets/fonts/moka.ttf
 */
public class FontTextView extends TextView {

    public static final String FONT = "fonts/moka.ttf";

    private static Typeface typeface;

    public FontTextView(Context context) {
        super(context);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (typeface == null) {
            // Only the first instance loads the font; later instances reuse the cached typeface.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT);
        }
        setTypeface(typeface);
    }
}
