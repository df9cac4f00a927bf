/*
 * Turns each SDK call into a form-encoded POST. The public methods assemble a parameter map, often
 * starting from the game identity fields of InitBeanmayi, and pass it with a path name to post.
 * post does the network work on a new thread and returns the outcome through a Handler on the main
 * looper. As a result, every callback runs on the main thread, and exactly one of the three fires
 * per request.
 */
package com.mayisdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mayisdk.msdk.api.InitBeanmayi;
import com.mayisdk.msdk.api.LoginInfomayi;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 服务器的请求：子线程 POST 表单，结果回到主线程
 */
public class RequestManager {
    /**
     * The path name is appended directly to this base, so the base must end with the separator the
     * server expects; for example, a base ending in "/sdk/" plus "login" gives "/sdk/login".
     */
    private final String serverUrl;
    /**
     * Bound to the main looper at construction, so results reach the main thread no matter which
     * thread built the manager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RequestManager(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** 自动分配账号 */
    public void loginAuto(InitBeanmayi init, String pdata, RequestCallBack cb, boolean isShow) {
        HashMap<String, String> params = game(init);
        params.put("pdata", pdata);
        post("auto", params, cb);
    }

    /** 手机号加验证码注册 */
    public void loginRegist(InitBeanmayi init, LoginInfomayi info, String code, RequestCallBack cb, boolean isShow) {
        // Copies info.params so that adding "code" leaves the caller's map unchanged.
        HashMap<String, String> params = new HashMap<>(info.params);
        params.put("code", code);
        post("register", params, cb);
    }

    /** 账号注册 */
    public void loginRegist(InitBeanmayi init, LoginInfomayi info, RequestCallBack cb, boolean isShow, boolean isAuto) {
        // Uses the same copy; isAuto becomes "1" or "0".
        HashMap<String, String> params = new HashMap<>(info.params);
        params.put("isAuto", isAuto ? "1" : "0");
        post("register", params, cb);
    }

    public void loginRequst(InitBeanmayi init, LoginInfomayi info, RequestCallBack cb, boolean isShow) {
        // Sends info.params itself, not a copy.
        post("login", info.params, cb);
    }

    public void findTempAccount(InitBeanmayi init, LoginInfomayi info, RequestCallBack cb, boolean isShow) {
        post("findTemp", info.params, cb);
    }

    /** 发送短信验证码 */
    public void Smcode(String gameId, String phone, String deviceId, String type, RequestCallBack cb, boolean isShow) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("phone", phone);
        params.put("deviceId", deviceId);
        params.put("type", type);
        post("sms", params, cb);
    }

    public void findPwd(Context context, String phone, String pwd, String code, RequestCallBack cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("code", code);
        post("findPwd", params, cb);
    }

    public void statisticsLoginInfo(InitBeanmayi init, RequestCallBack cb, String pdata) {
        post("loginInfo", stats(init, pdata), cb);
    }

    public void statisticsLoginPower(InitBeanmayi init, RequestCallBack cb, String pdata) {
        post("loginPower", stats(init, pdata), cb);
    }

    /** 下单支付 */
    public void pay(InitBeanmayi init, Map<String, String> infos, RequestCallBack cb) {
        // The order decides which value wins on duplicate keys: game fields go in first, infos may
        // override them, and uid and token from LoginInfomayi are written last and always win.
        HashMap<String, String> params = game(init);
        params.putAll(infos);
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("token", LoginInfomayi.zhognshangToken);
        post("pay", params, cb);
    }

    /** 上报角色信息 */
    public void sendRoleInfo(InitBeanmayi init, String type, Map<String, String> infos, RequestCallBack cb) {
        // Same layering as pay: infos may override the game fields, while type and uid are written
        // last and always win.
        HashMap<String, String> params = game(init);
        params.putAll(infos);
        params.put("type", type);
        params.put("uid", LoginInfomayi.zhognshangUid);
        post("role", params, cb);
    }

    /**
     * Base parameters shared by auto login, pay, role upload and the statistics calls.
     */
    private HashMap<String, String> game(InitBeanmayi init) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", init.getGameid());
        params.put("platform", init.getplatform());
        params.put("channel", init.getchannel());
        params.put("area", init.getarea());
        return params;
    }

    private HashMap<String, String> stats(InitBeanmayi init, String pdata) {
        HashMap<String, String> params = game(init);
        // loginStats entries override the game fields, and uid and pdata override both.
        params.putAll(init.loginStats);
        params.put("uid", LoginInfomayi.zhognshangUid);
        params.put("pdata", pdata);
        return params;
    }

    /**
     * Builds the body, sends it and classifies the outcome, with a 10-second limit for connecting
     * and another 10 seconds for reading.
     */
    private void post(final String path, final Map<String, String> params, final RequestCallBack cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null, error = null;
                boolean timeout = false;
                try {
                    StringBuilder form = new StringBuilder();
                    // Entries are joined with "&", with each key and value URL-encoded as UTF-8
                    // and null values sent as empty. For example, phone "1 3" and code "9" give
                    // "phone=1+3&code=9" or the reverse, since HashMap order is unspecified.
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Enabling output on HttpURLConnection makes the request a POST.
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // A status of 400 or above makes getInputStream throw an IOException, which
                    // lands in the generic catch and is reported as an error, not a success.
                    body = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                } catch (SocketTimeoutException e) {
                    timeout = true;
                    error = "" + e;
                } catch (Exception e) {
                    error = "" + e;
                }
                // Copied into final locals so the main-thread Runnable can capture them.
                final String content = body, msg = error;
                final boolean isTimeout = timeout;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null body always counts as success, even an empty one; the timeout
                        // flag is checked only when there is no body.
                        if (content != null) {
                            cb.onRequestSuccess(content);
                        } else if (isTimeout) {
                            cb.onRequestTimeout(msg);
                        } else {
                            cb.onRequestError(msg);
                        }
                    }
                });
            }
        }).start();
    }
}
