// Stand-in for Umeng social SDK's com.umeng.socialize.utils.DeviceConfig (not served). The app uses
// only its public static context field, as a place to keep a Context.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
