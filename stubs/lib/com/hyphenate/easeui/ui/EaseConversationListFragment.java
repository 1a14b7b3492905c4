// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.ui.EaseConversationListFragment (EaseUI is not
// served): the logged-in account's conversations from the in-process IM (com.hyphenate.chat.EMClient),
// newest first, each with the partner's nick and avatar (EaseUserUtils, i.e. the app's user provider),
// the last message, its time and the unread count. Refreshed on resume, when shown again, on refresh()
// and when a message arrives. A tap goes to the listener set with setConversationListItemClickListener.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    protected final List<EMConversation> conversationList = new ArrayList<>();
    protected ListView conversationListView;
    protected BaseAdapter adapter;
    protected boolean hidden;
    private EaseConversationListItemClickListener listItemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            handler.post(EaseConversationListFragment.this::refresh);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is a bare ListView built in code, with no search box or empty view, unlike
        // EaseUI's fragment, which inflates its own layout with a search field above the list.
        conversationListView = new ListView(inflater.getContext());
        conversationListView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return conversationListView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
    }

    protected void setUpView() {
        adapter = new ConversationAdapter();
        conversationListView.setAdapter(adapter);
        conversationListView.setOnItemClickListener((parent, view, position, id) -> {
            if (listItemClickListener != null) {
                listItemClickListener.onListItemClicked(conversationList.get(position));
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    /** Reloads the list from the IM (the current account's conversations; none when logged out). */
    public void refresh() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Conversations with messages, the one with the newest message first. */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(list, (a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    private static long time(EMConversation c) {
        EMMessage m = c.getLastMessage();
        return m == null ? 0 : m.getMsgTime();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** One row: avatar | nick over last message | time over unread count. */
    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder h = convertView == null ? new Holder(parent.getContext()) : (Holder) convertView.getTag();
            EMConversation c = getItem(position);
            String peer = c.conversationId();
            EaseUserUtils.setUserNick(peer, h.name);
            EaseUserUtils.setUserAvatar(parent.getContext(), peer, h.avatar);
            EMMessage last = c.getLastMessage();
            // A last message whose body is not text shows as an empty line here, where EaseUI
            // shows a short digest of the message type.
            h.message.setText(last != null && last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            // The stamp is always month-day hour:minute in this stub, where EaseUI formats the
            // time relative to the current day.
            h.time.setText(last == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
            int unread = c.getUnreadMsgCount();
            h.unread.setText(String.valueOf(unread));
            h.unread.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
            return h.root;
        }
    }

    /**
     * Each row is built in code here rather than inflated from EaseUI's row layout, so row styling
     * cannot be changed through layout resources.
     */
    private static final class Holder {
        final LinearLayout root;
        final ImageView avatar;
        final TextView name;
        final TextView message;
        final TextView time;
        final TextView unread;

        Holder(Context context) {
            float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
            avatar = new ImageView(context);
            root.addView(avatar, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding((int) (10 * dp), 0, (int) (10 * dp), 0);
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setTextSize(16);
            message = new TextView(context);
            message.setSingleLine(true);
            middle.addView(name);
            middle.addView(message);
            root.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextSize(12);
            unread = new TextView(context);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth((int) (20 * dp));
            right.addView(time);
            right.addView(unread);
            root.addView(right);
            root.setTag(this);
        }
    }
}
