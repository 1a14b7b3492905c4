// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.widget.chatrow.EaseChatRow (EaseUI is not
// served): the base of one message row in a chat list. A horizontal LinearLayout holding the
// sender's avatar (first for a received message, last for a sent one) and what the subclass inflates
// into it. The list's adapter makes a row with the constructor and binds it with setUpView.
//
// Life of a row: constructor -> onInflateView() (subclass inflates its layout into this) ->
// onFindViewById(); setUpView(message, position, listener) -> onSetUpView() (messages do not change
// once sent, so onUpdateView() is not called). A click on the bubble (the view with id "bubble", else
// the inflated content) goes to the listener's onBubbleClick and, when that returns false, to
// onBubbleClick().
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;

public abstract class EaseChatRow extends LinearLayout {

    /** What a chat list does when a row is clicked (EaseUI keeps it on its message list). */
    public interface MessageListItemClickListener {
        /** @return true when handled, so the row's own onBubbleClick is skipped */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    protected LayoutInflater inflater;
    protected Context context;
    protected EMMessage message;

    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        setGravity(received ? Gravity.START : Gravity.END);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        userAvatarView = new ImageView(context);
        userAvatarView.setLayoutParams(new LayoutParams(size, size));
        if (received) {
            addView(userAvatarView);
        }
        onInflateView();
        if (!received) {
            addView(userAvatarView);
        }
        int bubbleId = getResources().getIdentifier("bubble", "id", context.getPackageName());
        bubbleLayout = bubbleId == 0 ? null : findViewById(bubbleId);
        if (bubbleLayout == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != userAvatarView) {
                    bubbleLayout = getChildAt(i);
                    break;
                }
            }
        }
        onFindViewById();
    }

    /** Binds the row to a message (rows are not reused for another message type). */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.itemClickListener = itemClickListener;
        final String sender = message.getFrom() != null ? message.getFrom() : EMClient.getInstance().getCurrentUser();
        EaseUserUtils.setUserAvatar(context, sender, userAvatarView);
        onSetUpView();
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> {
                if (this.itemClickListener == null || !this.itemClickListener.onBubbleClick(this.message)) {
                    onBubbleClick();
                }
            });
            bubbleLayout.setOnLongClickListener(v -> {
                if (this.itemClickListener != null) {
                    this.itemClickListener.onBubbleLongClick(this.message);
                }
                return true;
            });
        }
        userAvatarView.setOnClickListener(v -> {
            if (this.itemClickListener != null) {
                this.itemClickListener.onUserAvatarClick(sender);
            }
        });
        userAvatarView.setOnLongClickListener(v -> {
            if (this.itemClickListener != null) {
                this.itemClickListener.onUserAvatarLongClick(sender);
            }
            return true;
        });
    }

    /** Inflate the row's layout into this (inflater.inflate(layout, this)). */
    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    /** Fill the views from {@link #message}. */
    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
