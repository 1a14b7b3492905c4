// Stand-in for Tencent Bugly's upgrade module com.tencent.bugly.beta.Beta (not served). There is no
// upgrade server here: there is never a newer version, and checkUpgrade() says so as a toast, using
// the context given to init().
package com.tencent.bugly.beta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Beta {
    public static String strToastYourAreTheLatestVersion = "你已经是最新版了";

    private static Context context;

    public static void init(Context context, boolean debug) {
        Beta.context = context.getApplicationContext();
    }

    /** The newer version on offer: none. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static void checkUpgrade() {
        final Context c = context;
        if (c == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(c, strToastYourAreTheLatestVersion,
                Toast.LENGTH_SHORT).show());
    }
}
