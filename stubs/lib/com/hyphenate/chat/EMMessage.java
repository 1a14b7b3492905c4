// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessage (see EMClient).
// Parcelable, as the app passes one in an Intent. Attributes keep the type they were set with; the
// typed getters convert between String, int, long and boolean where the value allows it (the app sets
// e.g. recruit_id as an int and reads it back as a String).
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    private static final AtomicLong LAST_TIME = new AtomicLong();

    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private long localTime;
    private Type type;
    private Direct direct;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private boolean unread;
    private boolean acked;
    private boolean delivered;
    private boolean listened;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private transient EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgTime = nextTime();
        this.localTime = msgTime;
        this.msgId = Long.toString(msgTime); // unique: nextTime() never repeats
    }

    /** Strictly increasing milliseconds, so messages keep the order they were made in. */
    private static long nextTime() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST_TIME.get();
            long t = Math.max(now, last + 1);
            if (LAST_TIME.compareAndSet(last, t)) {
                return t;
            }
        }
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMClient.getInstance().getCurrentUser();
        return m;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.to = EMClient.getInstance().getCurrentUser();
        m.unread = true;
        return m;
    }

    /** A text message from the current account to {@code username}. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = createSendMessage(Type.TXT);
        m.addBody(new EMTextMessageBody(content));
        m.to = username;
        return m;
    }

    /** The copy that lands in the recipient's conversation. */
    EMMessage receivedCopy() {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.msgId = msgId;
        m.from = from;
        m.to = to;
        m.msgTime = msgTime;
        m.chatType = chatType;
        m.status = Status.SUCCESS;
        m.unread = true;
        m.body = body;
        m.attributes.putAll(attributes);
        return m;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party: the recipient of a sent message, the sender of a received one. */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public String conversationId() {
        return getUserName();
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long localTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack statusCallback() {
        return statusCallback;
    }

    // ---- attributes ----

    public void setAttribute(String key, String value) {
        put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        put(key, value);
    }

    public void setAttribute(String key, int value) {
        put(key, value);
    }

    public void setAttribute(String key, long value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    private Object get(String key) {
        synchronized (attributes) {
            return attributes.get(key);
        }
    }

    /** A copy of all attributes. */
    public Map<String, Object> ext() {
        synchronized (attributes) {
            return new LinkedHashMap<>(attributes);
        }
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object v = get(key);
        if (v == null) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + key + " not found");
        }
        return String.valueOf(v);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = get(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public int getIntAttribute(String key) throws HyphenateException {
        return (int) getLongAttribute(key);
    }

    public int getIntAttribute(String key, int defaultValue) {
        try {
            return getIntAttribute(key);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public long getLongAttribute(String key) throws HyphenateException {
        Object v = get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException ignored) {
                // falls through
            }
        }
        throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + key + " is not a number");
    }

    public long getLongAttribute(String key, long defaultValue) {
        try {
            return getLongAttribute(key);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public boolean getBooleanAttribute(String key) throws HyphenateException {
        Object v = get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if ("true".equals(v) || "false".equals(v)) {
            return Boolean.parseBoolean((String) v);
        }
        throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + key + " is not a boolean");
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        try {
            return getBooleanAttribute(key);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    // ---- Parcelable ----

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(msgId);
        out.writeString(from);
        out.writeString(to);
        out.writeLong(msgTime);
        out.writeLong(localTime);
        out.writeString(type.name());
        out.writeString(direct.name());
        out.writeString(chatType.name());
        out.writeString(status.name());
        out.writeInt((unread ? 1 : 0) | (acked ? 2 : 0) | (delivered ? 4 : 0) | (listened ? 8 : 0));
        out.writeString(body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : null);
        Map<String, Object> ext = ext();
        out.writeInt(ext.size());
        for (Map.Entry<String, Object> e : ext.entrySet()) {
            out.writeString(e.getKey());
            out.writeValue(e.getValue());
        }
    }

    private EMMessage(Parcel in) {
        msgId = in.readString();
        from = in.readString();
        to = in.readString();
        msgTime = in.readLong();
        localTime = in.readLong();
        type = Type.valueOf(in.readString());
        direct = Direct.valueOf(in.readString());
        chatType = ChatType.valueOf(in.readString());
        status = Status.valueOf(in.readString());
        int bits = in.readInt();
        unread = (bits & 1) != 0;
        acked = (bits & 2) != 0;
        delivered = (bits & 4) != 0;
        listened = (bits & 8) != 0;
        String text = in.readString();
        if (text != null) {
            body = new EMTextMessageBody(text);
        }
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            String key = in.readString();
            attributes.put(key, in.readValue(EMMessage.class.getClassLoader()));
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            return new EMMessage(in);
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", body:" + body + ", ext:" + ext() + "}";
    }
}
