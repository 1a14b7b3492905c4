// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.widget.EaseTitleBar (EaseUI is not served):
// the title bar of EaseUI screens: a left (back) image, a centred title and a right image.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EaseTitleBar extends RelativeLayout {

    protected final ImageView leftImage;
    protected final ImageView rightImage;
    protected final TextView titleView;

    /**
     * Title text and both images are not read from the layout's XML attributes here and start
     * empty, whereas EaseUI's title bar takes them from its attributes; only the setters fill
     * them.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(48);
        leftImage = new ImageView(context);
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        leftImage.setContentDescription("返回");
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(leftImage, left);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(titleView, title);

        rightImage = new ImageView(context);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams right = new LayoutParams(size, size);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(rightImage, right);
        setMinimumHeight(size);
        setBackgroundColor(Color.WHITE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }
}
