// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.widget.EaseChatExtendMenu (EaseUI is not
// served): the panel of extra actions under a chat's input row ("+"), four to a row; each item is its
// icon over its name and reports its item id to its listener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseChatExtendMenu extends LinearLayout {

    /** Told which item was tapped. */
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private static final int PER_ROW = 4;
    private LinearLayout row;

    public EaseChatExtendMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
    }

    /** Adds an item: its name, its icon (a drawable resource, 0 for none), its id and its listener. */
    public void registerMenuItem(String name, int drawableRes, final int itemId,
                                 final EaseChatExtendMenuItemClickListener listener) {
        if (row == null || row.getChildCount() == PER_ROW) {
            row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setWeightSum(PER_ROW);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, pad, 0, pad);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Items are shown as they are registered; nothing is left to do. */
    public void init() {
    }
}
