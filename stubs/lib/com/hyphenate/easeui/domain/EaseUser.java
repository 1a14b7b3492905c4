// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.domain.EaseUser (EaseUI is not served):
// an IM user name with the nick and avatar shown for it.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nick;
    /** A URL, or a drawable resource id as a decimal string. */
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
