/*
 * Builds the form fields of one request in params, one fixed key per put method, so a repeated
 * call replaces the earlier value. The three static fields keep the logged-in player's account,
 * uid and token for the whole process.
 */
package com.mayisdk.msdk.api;

import java.util.HashMap;

/**
 * 一次请求的字段，以及当前登录玩家
 */
public class LoginInfomayi {
    /**
     * Static and shared by every instance; the channel tests compare the uid and token they are
     * sent against these.
     */
    public static String zhognshangAccount = "";
    public static String zhognshangUid = "";
    public static String zhognshangToken = "";
    /** 发给服务器的字段 */
    public final HashMap<String, String> params = new HashMap<>();

    public void putUserName(String name) {
        params.put("name", name);
    }

    public void putpwWord(String pw) {
        params.put("password", pw);
    }

    public void putthisIp(String ip) {
        params.put("ip", ip);
    }

    public void putgameId(String gameId) {
        params.put("gameId", gameId);
    }

    public void putplamId(String platform) {
        params.put("platform", platform);
    }

    public void putchannel(String channel) {
        params.put("channel", channel);
    }

    public void putareaId(String area) {
        params.put("area", area);
    }

    public void putPdata(String pdata) {
        params.put("pdata", pdata);
    }
}
