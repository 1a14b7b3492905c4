// Stand-in for Tencent Bugly's com.tencent.bugly.beta.UpgradeInfo (not served): a newer version on
// offer, which Beta never has.
package com.tencent.bugly.beta;

public class UpgradeInfo {
}
