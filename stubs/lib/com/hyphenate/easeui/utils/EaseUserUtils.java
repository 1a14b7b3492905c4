// Stand-in for Hyphenate EaseUI's com.hyphenate.easeui.utils.EaseUserUtils (EaseUI is not served):
// nick and avatar of a user name, through the provider set on EaseUI.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /** The provider's user for username, or null (no provider, or it does not know the name). */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null || username == null ? null : provider.getUser(username);
    }

    /** Shows the user's avatar (URL or drawable id; also set as content description); grey when none. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        String avatar = user == null ? null : user.getAvatar();
        imageView.setContentDescription(avatar); // what is shown, for a text-only view of the screen
        if (avatar == null || avatar.isEmpty()) {
            imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            return;
        }
        try {
            imageView.setImageResource(Integer.parseInt(avatar));
        } catch (NumberFormatException e) {
            Glide.with(context.getApplicationContext()).load(avatar)
                    .placeholder(new ColorDrawable(Color.LTGRAY)).into(imageView);
        }
    }

    /** Shows the user's nick, or the user name itself when the provider has none. */
    public static void setUserNick(String username, TextView textView) {
        if (textView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        textView.setText(user != null && user.getNick() != null ? user.getNick() : username);
    }
}
