// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessage (see EMClient).
// Parcelable, as the app passes one in an Intent. Attributes keep the type they were set with;
// getStringAttribute gives any of them as text (the app sets e.g. recruit_id as an int and reads it
// back as a String), getBooleanAttribute also takes "true" and "false".
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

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

    /**
     * Messages carry no send status here: Status is declared but no field or accessor uses it,
     * unlike the SDK's EMMessage, which tracks a Status on each message.
     */
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private Type type;
    private Direct direct;
    private boolean unread;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgTime = nextTime();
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

    /** A text message from the current account to {@code username}. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = new EMMessage(Type.TXT, Direct.SEND);
        m.from = EMClient.getInstance().getCurrentUser();
        m.body = new EMTextMessageBody(content);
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
        m.unread = true;
        m.body = body;
        m.attributes.putAll(attributes);
        return m;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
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

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    /** Accepted; the in-process IM keeps every conversation as a one-to-one chat. */
    public void setChatType(ChatType chatType) {
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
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

    public String getStringAttribute(String key) throws HyphenateException {
        Object v = get(key);
        if (v == null) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return String.valueOf(v);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = get(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public boolean getBooleanAttribute(String key) throws HyphenateException {
        Object v = get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if ("true".equals(v) || "false".equals(v)) {
            return Boolean.parseBoolean((String) v);
        }
        throw new HyphenateException("attribute " + key + " is not a boolean");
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
        out.writeString(type.name());
        out.writeString(direct.name());
        out.writeInt(unread ? 1 : 0);
        out.writeString(body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : null);
        Map<String, Object> ext;
        synchronized (attributes) {
            ext = new LinkedHashMap<>(attributes);
        }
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
        type = Type.valueOf(in.readString());
        direct = Direct.valueOf(in.readString());
        unread = in.readInt() != 0;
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
}
