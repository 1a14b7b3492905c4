// Stand-in for Tencent Bugly's com.tencent.bugly.beta.UpgradeInfo (not served): a newer version on offer.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String newFeature;
    public String versionName;
    public int versionCode;
    public String apkUrl;
}
