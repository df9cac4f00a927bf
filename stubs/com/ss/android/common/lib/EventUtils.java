// Stand-in for the ad-attribution service: logs the registration event instead of reporting it.
package com.ss.android.common.lib;

public class EventUtils {
    public static void setRegister(String method, boolean success) {
        android.util.Log.i("EventUtils", "register " + method + " " + success);
    }
}
