// Stand-in for Tencent Bugly's upgrade module com.tencent.bugly.beta.Beta (not served). There is no
// upgrade server here: checkUpgrade() reports the UpgradeInfo set with setUpgradeInfo (none by
// default) as a toast, using the context given to init().
package com.tencent.bugly.beta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Beta {
    public static String strToastYourAreTheLatestVersion = "你已经是最新版了";
    public static String strToastCheckingUpgrade = "正在检查，请稍候...";

    private static Context context;
    private static volatile UpgradeInfo upgradeInfo;

    public static void init(Context context, boolean debug) {
        Beta.context = context.getApplicationContext();
    }

    /** The newer version on offer, or null when this is the latest. */
    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /** Stand-in only: the newer version to offer (null: none), as the upgrade server would. */
    public static void setUpgradeInfo(UpgradeInfo info) {
        upgradeInfo = info;
    }

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        final Context c = context;
        if (c == null || !isManual || isSilence) {
            return;
        }
        final UpgradeInfo info = upgradeInfo;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(c,
                info == null ? strToastYourAreTheLatestVersion : "发现新版本 " + info.versionName,
                Toast.LENGTH_SHORT).show());
    }
}
