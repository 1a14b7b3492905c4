// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.widget.EaseChatInputMenu (EaseUI is not
// served): the input at the bottom of a chat: a text field, "发送" (sends the text to the listener and
// clears the field) and "+" (shows or hides the extend menu, EaseChatExtendMenu, below the row).
// Text only: EaseUI's voice, emoji-panel and picture inputs are not part of this stand-in.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatInputMenu extends LinearLayout {

    /** Told what the person sends. */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    protected final EditText editText;
    protected final Button sendButton;
    protected final Button moreButton;
    protected final EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        LinearLayout primary = new LinearLayout(context);
        primary.setOrientation(HORIZONTAL);
        primary.setPadding(pad, pad, pad, pad);
        editText = new EditText(context);
        editText.setHint("发消息");
        editText.setMaxLines(4);
        primary.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        primary.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        moreButton = new Button(context);
        moreButton.setText("+");
        moreButton.setContentDescription("更多");
        primary.addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(primary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (content.trim().isEmpty()) {
                    return;
                }
                editText.setText("");
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    /** Adds an item to the extend menu. */
    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    /** Call after registering the extend menu items. */
    public void init() {
        extendMenu.init();
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /** Hides the extend menu when it is shown; true when there was nothing to hide (go back). */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }
}
