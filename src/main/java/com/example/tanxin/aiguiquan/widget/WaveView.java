/*
 * Fills the view in colorPrimary from its top edge down to a sine wave along the bottom. The path
 * is rebuilt from the current width and height on every draw, so the wave scales with the view.
 */
package com.example.tanxin.aiguiquan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.example.tanxin.aiguiquan.R;

/**
 * "我的" 页面头部下沿的波浪: 上半为主题色, 下沿是两段正弦波; 高度变化时波浪跟着伸缩
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Example: a height of 120 gives amplitude 20 and base 100, so the wave swings between y
        // 80 and 120 and touches the bottom edge.
        float amplitude = height / 6f;
        float base = height - amplitude;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, base);
        for (int x = 0; x <= width; x += 4) {
            // The angle reaches 4π at x = width, so two full wave periods span the width; points
            // are 4 px apart.
            path.lineTo(x, (float) (base + amplitude * Math.sin(2 * Math.PI * 2 * x / width)));
        }
        path.lineTo(width, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
