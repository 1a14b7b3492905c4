// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.EaseConstant (EaseUI is not served; see
// com.hyphenate.chat.EMClient for the in-process IM it works with).
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /** Intent extras of a chat screen: the chat type (CHATTYPE_*) and the peer's user name. */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
}
