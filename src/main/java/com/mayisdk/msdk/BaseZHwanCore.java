/*
 * Holds static switches shared by all SDK code, three of which ZSwanCore.init fills from the
 * settings file, plus a debug log helper that uses the tag "mayisdk".
 */
package com.mayisdk.msdk;

import android.util.Log;

/**
 * SDK 入口的基类：配置里的开关和日志
 */
public class BaseZHwanCore {
    /** "1" 时上报今日头条注册事件 */
    public static String isStartTT = "0";
    /** 为 true 时注册界面用另一个 logo */
    public static boolean isSwitch;
    /** 注册界面的提示文字 */
    public static String regTips = "";
    /** 玩家是否操作过注册界面 */
    public static boolean isOnClick;

    public static void sendLog(String msg) {
        Log.d("mayisdk", msg);
    }
}
