// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMOptions (see EMClient):
// settings are accepted and ignored.
package com.hyphenate.chat;

public class EMOptions {

    public void setAutoLogin(boolean autoLogin) {
    }

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }
}
