// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMOptions (see EMClient):
// settings are kept and ignored.
package com.hyphenate.chat;

public class EMOptions {
    private String appKey;
    private boolean autoLogin = true;
    private boolean acceptInvitationAlways;
    private boolean requireAck = true;
    private boolean requireDeliveryAck;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    public void setAcceptInvitationAlways(boolean value) {
        this.acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setRequireAck(boolean value) {
        this.requireAck = value;
    }

    public boolean getRequireAck() {
        return requireAck;
    }

    public void setRequireDeliveryAck(boolean value) {
        this.requireDeliveryAck = value;
    }

    public boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }

    public void setMipushConfig(String appId, String appKey) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }
}
