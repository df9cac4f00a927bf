/*
 * Holds the SDK settings from a Properties object and the device's Wi-Fi IP, and collects one
 * login's statistics as string pairs in loginStats. Each getter only looks up one key in settings,
 * so a key missing from the settings file gives null. Each setter writes one fixed key, so calling
 * it again replaces the earlier value. The presenter tests check that a status set here reaches
 * the server.
 */
package com.mayisdk.msdk.api;

import java.util.HashMap;
import java.util.Properties;

/**
 * SDK 的配置和本次登录的统计信息
 */
public class InitBeanmayi {
    private final Properties settings;
    private final String wifiIp;
    /** 登录统计发给服务器的字段 */
    public final HashMap<String, String> loginStats = new HashMap<>();

    public InitBeanmayi(Properties settings, String wifiIp) {
        this.settings = settings;
        this.wifiIp = wifiIp;
    }

    public String getWifiIp() {
        return wifiIp;
    }

    public String getversion() {
        return settings.getProperty("version");
    }

    public String getGameid() {
        return settings.getProperty("gameId");
    }

    public String getplatform() {
        return settings.getProperty("platform");
    }

    public String getchannel() {
        return settings.getProperty("channel");
    }

    public String getarea() {
        return settings.getProperty("area");
    }

    /**
     * The long is stored as its decimal text, e.g. 1500 becomes "1500", because loginStats holds
     * only strings.
     */
    public void setLogintime1(long time) {
        loginStats.put("logintime1", time + "");
    }

    public void setLogintime2(long time) {
        loginStats.put("logintime2", time + "");
    }

    /**
     * Unlike the first two times, this one is taken already as text and stored as given.
     */
    public void setLogintime3(String time) {
        loginStats.put("logintime3", time);
    }

    public void setLoginmemory1(String memory) {
        loginStats.put("loginmemory1", memory);
    }

    public void setLoginmemory2(String memory) {
        loginStats.put("loginmemory2", memory);
    }

    public void setStatus(String status) {
        loginStats.put("status", status);
    }

    public void setOufo(String outinfo) {
        loginStats.put("oufo", outinfo);
    }
}
