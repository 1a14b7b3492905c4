// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.EaseUI (EaseUI is not served): holds the app's
// user profile provider, through which EaseUserUtils shows nicks and avatars. The in-process IM
// (com.hyphenate.chat.EMClient) needs no setting up.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {

    /** Gives the nick and avatar for a user name; null when unknown. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();
    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
