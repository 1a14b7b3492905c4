// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. com.umeng.analytics:analytics 6.0.1
// is served, but it can route its reports through a fixed private proxy address, so it is not used:
// nothing is reported.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignIn(String id) {
    }
}
