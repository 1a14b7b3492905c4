/*
 * Title bar that inflates its own layout into itself and configures it from XML attributes: the
 * title, an optional right text, an optional right image, and whether the back image shows.
 * Setters change these after inflation, and the three setOn methods attach click callbacks to the
 * left image, the right text and the right image.
 */
package com.example.tanxin.aiguiquan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;

/**
 * 标题栏: 左侧返回, 中间标题, 右侧文字或图片.
 * 布局属性: tb_title, tb_rightText, tb_rightImg, tb_showLeft
 */
public class TitleBar extends RelativeLayout {

    private final ImageView imgLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    private final ImageView imgRight;

    public interface TitleBarLeftListener {
        void leftClick(View v);
    }

    public interface TitleBarRightTvListener {
        void rightTvClick(View v);
    }

    public interface TitleBarRightImgListener {
        void rightImgClick(View v);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this RelativeLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        imgLeft = findViewById(R.id.title_left);
        tvTitle = findViewById(R.id.title_text);
        tvRight = findViewById(R.id.title_right_tv);
        imgRight = findViewById(R.id.title_right_img);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        tvTitle.setText(a.getString(R.styleable.TitleBar_tb_title));
        String rightText = a.getString(R.styleable.TitleBar_tb_rightText);
        // The right text keeps the layout's default visibility unless the attribute is set; the
        // same holds for the right image when its resource id is 0.
        if (rightText != null) {
            tvRight.setText(rightText);
            tvRight.setVisibility(VISIBLE);
        }
        int rightImg = a.getResourceId(R.styleable.TitleBar_tb_rightImg, 0);
        if (rightImg != 0) {
            setRightDrawImg(rightImg);
        }
        // The back image shows unless tb_showLeft is explicitly false.
        imgLeft.setVisibility(a.getBoolean(R.styleable.TitleBar_tb_showLeft, true) ? VISIBLE : GONE);
        a.recycle();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        // Setting the text also makes it visible, even when the text is null or empty.
        tvRight.setVisibility(VISIBLE);
    }

    public void setRightDrawImg(int resId) {
        imgRight.setImageResource(resId);
        imgRight.setVisibility(VISIBLE);
    }

    public void setOnTitleBarLeftListener(final TitleBarLeftListener listener) {
        // Each call replaces the previous click listener. The listener is called without a check,
        // so it must not be null.
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.leftClick(v);
            }
        });
    }

    public void setOnTitleBarRightTvListener(final TitleBarRightTvListener listener) {
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.rightTvClick(v);
            }
        });
    }

    public void setOnTitleBarRightImgListener(final TitleBarRightImgListener listener) {
        imgRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.rightImgClick(v);
            }
        });
    }
}
