/*
 * Holds string keys for the message screens on top of those inherited from EaseConstant: a message
 * attribute name, account-state values, broadcast action names and fixed item usernames.
 */
package com.example.tanxin.aiguiquan.ui.message;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {

    //message attr
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    //easemob broadcast
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
}
