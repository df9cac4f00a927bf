/*
 * Runs the account flows behind the login screen: fetching an automatic account, registering with
 * or without a verification code, password login, recovering a temporary account, requesting a
 * verification code and resetting a password. Each public method packs its inputs and the
 * InitBeanmayi values into one RequestManager call and handles the reply in an anonymous
 * RequestCallBack. Each reply is read as JSON with a boolean "status" and an "info" field, and
 * every outcome goes to the RyLoginView held in loginview, tagged with one of the int codes above.
 * On success the login flows write status "1", a rebuilt summary JSON through setOufo, and
 * account, uid and token into the static LoginInfomayi fields, then fire logininfo. On a false
 * status they write "0" and the server text, and clear the token. loginPower follows either parsed
 * outcome.
 */
package com.bravaRa.view.presenter;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.mayisdk.core.RequestCallBack;
import com.mayisdk.core.RequestManager;
import com.mayisdk.means.OutilTool;
import com.mayisdk.msdk.BaseZHwanCore;
import com.mayisdk.msdk.api.InitBeanmayi;
import com.mayisdk.msdk.api.LoginInfomayi;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;
import com.ss.android.common.lib.EventUtils;
import com.bravaRa.view.com.RyLoginWelcomeDialog;
import com.bravaRa.view.imview.RyLoginView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录注册管理类
 */
public class RyLoginPresenter extends RyBasePresenter<RyLoginView> {

    /**
     * 注册失败标识
     */
    public static final int register_fail = 1;
    /**
     * 获取账号失败
     */
    public static final int get_account = 2;
    /**
     * 用户登陆失败，例如：密码输入错误，账号不存在等。
     */
    public static final int login_fail = 3;
    /**
     * 找回临时账号失败
     */
    public static final int FIND_TEMP_ACCOUNT_FAIL = 4;

    /**
     * 发送验证码成功
     */
    public static final int SEND_CODE_SECCUSS = 5;

    /**
     * 修改密码成功
     */
    public static final int CHANGE_PWD_SECCUSS = 6;
    /**
     * Sole receiver of every result. It is assigned only by the constructor and read from network
     * callbacks, so it must be set before any request starts. Successes and failures both reach
     * it, and the first argument tells them apart: 5 means code sent, 6 means password changed,
     * and 1 to 4 mean a failure in a given flow.
     */
    public RyLoginView loginview;

    /**
     * Keeps the view as the single target for all callbacks below.
     */
    public RyLoginPresenter(RyLoginView view) {
        this.loginview = view;
    }

    /**
     * 获取自动登陆账号
     *
     * @param context
     * @param init
     * @param rManager
     * @param listener
     */
    public void getAutoAccount(final Context context, final InitBeanmayi init,
                               RequestManager rManager,
                               final TgPlatFormListener listener) {
        // Built once and reused for the request itself and for the later logininfo and loginPower
        // calls, so all three carry the same pdata.
        final String pdata = OutilTool.addcommantinfo(context, init.getWifiIp(), init.getversion());
        // A timeout or network error reports only get_account with fixed text and changes no state
        // in init or LoginInfomayi.
        rManager.loginAuto(init, pdata, new RequestCallBack() {

            @Override
            public void onRequestTimeout(String errorMsg) {
                loginview.setOnfailture(get_account, "网络超时");
            }

            @Override
            public void onRequestSuccess(String content) {

                try {
                    // Login time and memory are recorded before the body is parsed, so they change
                    // even when the reply turns out to be malformed.
                    init.setLogintime2(System.currentTimeMillis());
                    init.setLoginmemory2(OutilTool.getMemory(context));
                    JSONObject jsonObj = new JSONObject(content);
                    // getBoolean throws JSONException when "status" is missing or not a boolean,
                    // and the catch below then reports get_account with the generic text.
                    boolean loginback = jsonObj.getBoolean("status");
                    if (loginback) {
                        init.setStatus("1");
                        JSONObject data = jsonObj.getJSONObject("info");


                        // The outer map carries status, flag and url; the inner map becomes its
                        // "info" with uid, account, password and token. mapToJson turns it into
                        // text that setOufo stores. For example, a reply {status:true, flag:f,
                        // url:u, info:{uid:7, ...}} becomes the same shape with only those keys
                        // kept.
                        HashMap<String, Object> loginMap = new HashMap<>();
                        HashMap<String, Object> loginMap1 = new HashMap<>();

                        loginMap.put("status", jsonObj.get("status"));
                        loginMap.put("flag", jsonObj.get("flag"));
                        loginMap.put("url", jsonObj.get("url"));

                        loginMap1.put("uid", data.get("uid"));
                        loginMap1.put("account", data.get("account"));
                        loginMap1.put("password", data.get("password"));
                        loginMap1.put("token", data.get("token"));

                        loginMap.put("info", loginMap1);

                        String outinfo = OutilTool.mapToJson(loginMap);

                        init.setOufo(outinfo);

                        Bundle mBundle = new Bundle();
                        // getString throws if "uid" or "token" is absent. setStatus("1") and
                        // setOufo have already run by then, so init stays marked as logged in
                        // while the view receives get_account.
                        mBundle.putString("uid", "" + data.getString("uid"));
                        mBundle.putString("token", "" + data.getString("token"));

                        // These static fields are shared across the program; they are overwritten
                        // on every successful flow, and on failure only the token is cleared.
                        LoginInfomayi.zhognshangAccount = data.getString("account");
                        LoginInfomayi.zhognshangUid = data.getString("uid");
                        LoginInfomayi.zhognshangToken = data.getString("token");
                        // Statistics are sent before the view is told, and their reply is ignored,
                        // so the view does not wait on them.
                        logininfo(rManager, context, init, pdata);
                        // Concatenating with "" turns any JSON value, including null, into text.
                        // The view gets the listener, the uid/token bundle and the account and
                        // password from the reply.
                        loginview.setAutoAccount(listener, mBundle, "" + data.get("account"), "" + data
                                .get("password"));

                    } else {
                        // On a false status, "info" holds a message string rather than an object.
                        // It is stored through setOufo and shown to the user as is.
                        init.setStatus("0");
                        init.setOufo("" + jsonObj.getString("info"));
                        LoginInfomayi.zhognshangToken = "";
                        loginview.setOnfailture(get_account, jsonObj.getString("info"));
                    }

                    // This runs after both the success and the failure branch, but not when
                    // parsing throws first, because the catch skips it.
                    loginPower(rManager, context, init, pdata);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginview.setOnfailture(get_account, "失败");
                }
            }

            @Override
            public void onRequestError(String errorMsg) {
                loginview.setOnfailture(get_account, "网络错误");
            }
        }, true);
    }

    /**
     * Registration with a verification code. The password goes through encryptByPublic before it
     * is stored in info, and the code is passed to loginRegist as its own argument. The account
     * name shown and stored afterwards comes from the reply's "phone" key, not "account".
     */
    public void registerAccount(final Context context, RequestManager rManager,
                                final TgPlatFormListener loginListener, String names, String pw, String code,
                                final InitBeanmayi init) {
        final LoginInfomayi info = new LoginInfomayi();
        info.putUserName(names);
        info.putpwWord(OutilTool.encryptByPublic(pw));
        info.putthisIp(init.getWifiIp());
        info.putgameId(init.getGameid());
        info.putplamId(init.getplatform());
        info.putchannel(init.getchannel());
        info.putareaId(init.getarea());

        final String pdata = OutilTool.addcommantinfo(context, init.getWifiIp(), init.getversion());
        info.putPdata(pdata);
        rManager.loginRegist(init, info, code, new RequestCallBack() {

            @Override
            public void onRequestTimeout(String errorMsg) {
                loginview.setOnfailture(register_fail, "网络超时");
                // The analytics register event fires only when isStartTT is exactly "1". Calling
                // equals on the literal keeps a null flag from throwing.
                if("1".equals(BaseZHwanCore.isStartTT)) {
                    EventUtils.setRegister("tg-mobile", false);
                    BaseZHwanCore.sendLog("今日头条注册失败------------网络超时");
                }
            }

            @Override
            public void onRequestSuccess(String content) {
                try {
                    init.setLogintime2(System.currentTimeMillis());
                    init.setLoginmemory2(OutilTool.getMemory(context));
                    JSONObject jsonObj = new JSONObject(content);
                    boolean loginback = jsonObj.getBoolean("status");
                    if (loginback) {
                        init.setStatus("1");
                        JSONObject data = jsonObj.getJSONObject("info");

                        HashMap<String, Object> loginMap = new HashMap<>();
                        HashMap<String, Object> loginMap1 = new HashMap<>();

                        loginMap.put("status", jsonObj.get("status"));
                        loginMap.put("flag", jsonObj.get("flag"));
                        loginMap.put("url", jsonObj.get("url"));

                        loginMap1.put("uid", data.get("uid"));
                        // The summary's "account" entry takes the "phone" value, so the setOufo
                        // text from this path holds the phone number under "account".
                        loginMap1.put("account", data.get("phone"));
                        loginMap.put("info", loginMap1);

                        String outinfo = OutilTool.mapToJson(loginMap);

                        init.setOufo(outinfo);
                        // The welcome dialog is shown before the bundle is built, so it appears
                        // even if a later getString throws and the view then gets register_fail.
                        new RyLoginWelcomeDialog(context, data.getString("phone")).show();

                        Bundle mBundle = new Bundle();
                        mBundle.putString("uid", "" + data.getString("uid"));
                        mBundle.putString("token", "" + data.getString("token"));
                        mBundle.putString("name", "" + data.getString("phone"));
                        // This also reads "account". If the reply lacks that key, getString throws
                        // here, before the LoginInfomayi fields are set, and the catch reports
                        // register_fail after the dialog and setOufo have already taken effect.
                        System.out.println("account:" + data.getString("account") + "   uid:" + data.getString
                                ("uid"));
                        LoginInfomayi.zhognshangAccount = data.getString("phone");
                        LoginInfomayi.zhognshangUid = data.getString("uid");
                        LoginInfomayi.zhognshangToken = data.getString("token");
                        logininfo(rManager, context, init, pdata);
                        loginview.registOnsuccess(loginListener, mBundle);
                        if ("1".equals(BaseZHwanCore.isStartTT)) {
                            EventUtils.setRegister("tg-mobile", true);
                            BaseZHwanCore.sendLog("今日头条注册成功------------");
                        }
                    } else {
                        init.setStatus("0");
                        init.setOufo("" + jsonObj.getString("info"));
                        LoginInfomayi.zhognshangToken = "";
                        loginview.setOnfailture(register_fail, "" + jsonObj.getString("info"));
                        if ("1".equals(BaseZHwanCore.isStartTT)) {
                            EventUtils.setRegister("tg-mobile", false);
                            BaseZHwanCore.sendLog("今日头条注册失败------------失败");
                        }
                    }

                    // loginPower runs for both parsed outcomes, but it is skipped when anything
                    // above throws.
                    loginPower(rManager, context, init, pdata);


                } catch (Exception e) {
                    loginview.setOnfailture(register_fail, "失败");
                    if ("1".equals(BaseZHwanCore.isStartTT)) {
                        EventUtils.setRegister("tg-mobile", false);
                        BaseZHwanCore.sendLog("今日头条注册失败------------异常");
                    }
                }
            }

            @Override
            public void onRequestError(String errorMsg) {

                loginview.setOnfailture(register_fail, "网络错误");
                if ("1".equals(BaseZHwanCore.isStartTT)) {
                    EventUtils.setRegister("tg-mobile", false);
                    BaseZHwanCore.sendLog("今日头条注册失败------------网络错误");
                }
            }

        }, true);
    }

    /**
     * Registration without a code. It has the same request setup as the overload above, but isAuto
     * goes to loginRegist as its last argument, and names in the reply come from the "account"
     * key.
     */
    public void registerAccount(final Context context, RequestManager rManager,
                                final TgPlatFormListener loginListener, String names, String pw
            , boolean isAuto
            , final InitBeanmayi init) {
        final LoginInfomayi info = new LoginInfomayi();
        info.putUserName(names);
        info.putpwWord(OutilTool.encryptByPublic(pw));
        info.putthisIp(init.getWifiIp());
        info.putgameId(init.getGameid());
        info.putplamId(init.getplatform());
        info.putchannel(init.getchannel());
        info.putareaId(init.getarea());

        final String pdata = OutilTool.addcommantinfo(context, init.getWifiIp(), init.getversion());
        info.putPdata(pdata);
        rManager.loginRegist(init, info, new RequestCallBack() {

            @Override
            public void onRequestTimeout(String errorMsg) {
                loginview.setOnfailture(register_fail, "网络超时");
                if("1".equals(BaseZHwanCore.isStartTT)) {
                    EventUtils.setRegister("tg-mobile", false);
                    BaseZHwanCore.sendLog("今日头条注册失败------------网络超时");
                }
            }

            @Override
            public void onRequestSuccess(String content) {
                try {
                    init.setLogintime2(System.currentTimeMillis());
                    init.setLoginmemory2(OutilTool.getMemory(context));
                    JSONObject jsonObj = new JSONObject(content);
                    boolean loginback = jsonObj.getBoolean("status");
                    if (loginback) {
                        init.setStatus("1");
                        JSONObject data = jsonObj.getJSONObject("info");

                        HashMap<String, Object> loginMap = new HashMap<>();
                        HashMap<String, Object> loginMap1 = new HashMap<>();

                        loginMap.put("status", jsonObj.get("status"));
                        loginMap.put("flag", jsonObj.get("flag"));
                        loginMap.put("url", jsonObj.get("url"));

                        loginMap1.put("uid", data.get("uid"));
                        loginMap1.put("account", data.get("account"));
                        loginMap.put("info", loginMap1);

                        String outinfo = OutilTool.mapToJson(loginMap);

                        init.setOufo(outinfo);
                        // The dialog shows the reply's "account" value, where the coded overload
                        // shows "phone".
                        new RyLoginWelcomeDialog(context, data.getString("account")).show();

                        Bundle mBundle = new Bundle();
                        mBundle.putString("uid", "" + data.getString("uid"));
                        mBundle.putString("token", "" + data.getString("token"));
                        mBundle.putString("name", "" + data.getString("account"));
                        // Unlike the coded overload, this bundle carries the account under both
                        // "name" and "account".
                        mBundle.putString("account", "" + data.getString("account"));
                        System.out.println("account:" + data.getString("account") + "   uid:" + data.getString
                                ("uid"));
                        LoginInfomayi.zhognshangAccount = data.getString("account");
                        LoginInfomayi.zhognshangUid = data.getString("uid");
                        LoginInfomayi.zhognshangToken = data.getString("token");
                        logininfo(rManager, context, init, pdata);
                        loginview.registOnsuccess(loginListener, mBundle);
                        if ("1".equals(BaseZHwanCore.isStartTT)) {
                            EventUtils.setRegister("tg-mobile", true);
                            BaseZHwanCore.sendLog("今日头条注册成功------------");
                        }
                    } else {
                        init.setStatus("0");
                        init.setOufo("" + jsonObj.getString("info"));
                        LoginInfomayi.zhognshangToken = "";
                        loginview.setOnfailture(register_fail, "" + jsonObj.getString("info"));
                        if ("1".equals(BaseZHwanCore.isStartTT)) {
                            EventUtils.setRegister("tg-mobile", false);
                            BaseZHwanCore.sendLog("今日头条注册失败------------失败");
                        }
                    }

                    // Runs after either parsed outcome. It is skipped when anything in the try
                    // throws.
                    loginPower(rManager, context, init, pdata);


                } catch (Exception e) {
                    loginview.setOnfailture(register_fail, "失败");
                    if ("1".equals(BaseZHwanCore.isStartTT)) {
                        EventUtils.setRegister("tg-mobile", false);
                        BaseZHwanCore.sendLog("今日头条注册失败------------异常");
                    }
                }
            }

            @Override
            public void onRequestError(String errorMsg) {

                loginview.setOnfailture(register_fail, "网络错误");
                if ("1".equals(BaseZHwanCore.isStartTT)) {
                    EventUtils.setRegister("tg-mobile", false);
                    BaseZHwanCore.sendLog("今日头条注册失败------------网络错误");
                }
            }

        }, true, isAuto);
    }


    /**
     * 登陆
     *
     * @param context
     * @param rManager
     * @param name
     * @param pass
     * @param init
     * @param loginListener
     */
    public void loginAccount(final Context context, RequestManager rManager, String name, String pass,
                             final InitBeanmayi init, final TgPlatFormListener loginListener) {
        // Password login. The same InitBeanmayi fields and pdata are packed into info as in
        // registration, and the reply goes to loginOnsuccess rather than registOnsuccess.
        final LoginInfomayi info = new LoginInfomayi();
        info.putUserName(name);
        info.putpwWord(pass);
        info.putthisIp(init.getWifiIp());
        info.putgameId(init.getGameid());
        info.putplamId(init.getplatform());
        info.putchannel(init.getchannel());
        info.putareaId(init.getarea());
        final String pdata = OutilTool.addcommantinfo(context, init.getWifiIp(), init.getversion());
        info.putPdata(pdata);
        rManager.loginRequst(init, info, new RequestCallBack() {

            @Override
            public void onRequestTimeout(String errorMsg) {
                loginview.setOnfailture(login_fail, "网络超时");
            }

            @Override
            public void onRequestSuccess(String content) {

                try {
                    init.setLogintime2(System.currentTimeMillis());
                    init.setLoginmemory2(OutilTool.getMemory(context));
                    JSONObject jsonObj = new JSONObject(content);
                    boolean loginback = jsonObj.getBoolean("status");
                    if (loginback) {
                        init.setStatus("1");
                        JSONObject data = jsonObj.getJSONObject("info");
                        // Prefers "phone" and falls back to "account" when phone is empty or the
                        // text "null". On Android, getString returns a JSON null as "null". For
                        // example, phone null and account "abc" give "abc", while phone "138"
                        // keeps "138". getString throws if the "phone" key is missing altogether,
                        // and that ends in login_fail.
                        String account = data.getString("phone");
                        if (account == null || "null".equals(account) || "".equals(account)) {
                            account = data.getString("account");
                        }
                        HashMap<String, Object> loginMap = new HashMap<>();
                        HashMap<String, Object> loginMap1 = new HashMap<>();

                        loginMap.put("status", jsonObj.get("status"));
                        loginMap.put("flag", jsonObj.get("flag"));
                        loginMap.put("url", jsonObj.get("url"));

                        loginMap1.put("uid", data.get("uid"));
                        // The chosen account value feeds the summary, the dialog, the bundle's
                        // "name" and LoginInfomayi, so all four always agree.
                        loginMap1.put("account", account);
                        loginMap.put("info", loginMap1);

                        String outinfo = OutilTool.mapToJson(loginMap);

                        init.setOufo(outinfo);

                        new RyLoginWelcomeDialog(context, account).show();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("uid", "" + data.getString("uid"));
                        mBundle.putString("name", "" + account);
                        mBundle.putString("token", "" + data.getString("token"));
                        LoginInfomayi.zhognshangAccount = account;
                        LoginInfomayi.zhognshangUid = data.getString("uid");
                        LoginInfomayi.zhognshangToken = data.getString("token");
                        logininfo(rManager, context, init, pdata);
                        // Reached only after the statics and statistics are updated, so the view
                        // can read LoginInfomayi from inside loginOnsuccess.
                        loginview.loginOnsuccess(loginListener, mBundle);

                    } else {
                        init.setStatus("0");
                        init.setOufo("" + jsonObj.getString("info"));
                        LoginInfomayi.zhognshangToken = "";
                        loginview.setOnfailture(login_fail, "" + jsonObj.getString("info"));
                    }

                    loginPower(rManager, context, init, pdata);
                } catch (Exception e) {

                    // Any exception from parsing, the dialog or the view call ends here with the
                    // generic text. Steps that already ran stay applied.
                    loginview.setOnfailture(login_fail, "失败");
                }
            }

            @Override
            public void onRequestError(String errorMsg) {

                loginview.setOnfailture(login_fail, "网络错误");
            }

        }, true);

    }

    /**
     * 统计登陆信息
     *
     * @param rManager
     * @param context
     * @param init
     * @param pdata
     */
    public void logininfo(RequestManager rManager, Context context, InitBeanmayi init, String pdata) {
        // Sends the login statistics with the caller's pdata. All three callbacks are empty, so
        // the result, a timeout or an error never reaches the view or changes state.
        rManager.statisticsLoginInfo(init, new RequestCallBack() {

            @Override
            public void onRequestTimeout(String errorMsg) {
            }

            @Override
            public void onRequestError(String errorMsg) {
            }

            @Override
            public void onRequestSuccess(String content) {
            }
        }, pdata);
    }

    /**
     * 统计权限信息
     *
     * @param rManager
     * @param context
     * @param init
     * @param pdata
     */
    public void loginPower(RequestManager rManager, Context context, InitBeanmayi init, String pdata) {
        // Sends the permission statistics with the same pdata as the main request. As in
        // logininfo, every outcome is ignored.
        rManager.statisticsLoginPower(init, new RequestCallBack() {

            @Override
            public void onRequestTimeout(String errorMsg) {
            }

            @Override
            public void onRequestError(String errorMsg) {
            }

            @Override
            public void onRequestSuccess(final String content) {
            }
        }, pdata);
    }

    /**
     * 找回临时账号
     */
    public void findTempAccount(final Context context, final RequestManager requestManager, final InitBeanmayi init,
                                final String name, final String pass, boolean isshow) {

        // Recovers a temporary account from name and pass, which are stored in info as given. On
        // success it follows the login flows, but it reports through findTempAccountSuccess, which
        // receives no listener.
        final LoginInfomayi info = new LoginInfomayi();
        info.putUserName(name);
        info.putpwWord(pass);
        info.putthisIp(init.getWifiIp());
        info.putgameId(init.getGameid());
        info.putplamId(init.getplatform());
        info.putchannel(init.getchannel());
        info.putareaId(init.getarea());
        final String pdata = OutilTool.addcommantinfo(context, init.getWifiIp(), init.getversion());
        info.putPdata(pdata);

        requestManager.findTempAccount(init, info, new RequestCallBack() {

            @Override
            public void onRequestTimeout(String errorMsg) {
                // Timeouts and errors pass the RequestManager's own errorMsg to the view, where
                // the other flows pass fixed text.
                loginview.setOnfailture(FIND_TEMP_ACCOUNT_FAIL, errorMsg);

            }

            @Override
            public void onRequestSuccess(String content) {

                try {
                    init.setLogintime2(System.currentTimeMillis());
                    init.setLoginmemory2(OutilTool.getMemory(context));
                    JSONObject jsonObj = new JSONObject(content);
                    boolean loginback = jsonObj.getBoolean("status");
                    if (loginback) {
                        init.setStatus("1");
                        JSONObject data = jsonObj.getJSONObject("info");

                        HashMap<String, Object> loginMap = new HashMap<>();
                        HashMap<String, Object> loginMap1 = new HashMap<>();

                        loginMap.put("status", jsonObj.get("status"));
                        loginMap.put("flag", jsonObj.get("flag"));
                        loginMap.put("url", jsonObj.get("url"));

                        loginMap1.put("uid", data.get("uid"));
                        loginMap1.put("account", data.get("account"));
                        loginMap.put("info", loginMap1);

                        String outinfo = OutilTool.mapToJson(loginMap);

                        init.setOufo(outinfo);
                        // The greeting is appended to the account before the text is passed to the
                        // dialog, so here the dialog receives a full sentence rather than a bare
                        // name.
                        new RyLoginWelcomeDialog(context, data.getString("account") + "欢迎回来，祝您游戏愉快！").show();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("uid", "" + data.getString("uid"));
                        mBundle.putString("name", "" + data.getString("account"));
                        mBundle.putString("token", "" + data.getString("token"));
                        LoginInfomayi.zhognshangAccount = data.getString("account");
                        LoginInfomayi.zhognshangUid = data.getString("uid");
                        LoginInfomayi.zhognshangToken = data.getString("token");
                        logininfo(requestManager, context, init, pdata);
                        // The view gets only the uid/name/token bundle. Passing the result on to a
                        // platform listener is left to the view.
                        loginview.findTempAccountSuccess(mBundle);

                    } else {
                        init.setStatus("0");
                        init.setOufo("" + jsonObj.getString("info"));
                        LoginInfomayi.zhognshangToken = "";
                        loginview.setOnfailture(FIND_TEMP_ACCOUNT_FAIL, jsonObj.getString("info"));
                    }

                    loginPower(requestManager, context, init, pdata);

                } catch (JSONException e) {
                    // A malformed reply is reported with the network-error text. loginPower is
                    // skipped because it sits inside the try.
                    loginview.setOnfailture(FIND_TEMP_ACCOUNT_FAIL, "网络错误");
                }
            }

            @Override
            public void onRequestError(String errorMsg) {
                loginview.setOnfailture(FIND_TEMP_ACCOUNT_FAIL, errorMsg);

            }

        }, true);

    }


    /**
     * 获取验证码
     *
     * @param type
     * @param requestManager
     * @param phone         手机号
     * @param context
     */
    public void getComfirmCode(String type, RequestManager requestManager, String phone, Context context) {

        // The device's ANDROID_ID is read on every call and sent with the phone number. phone must
        // be non-null, since trim is called on it, and trim removes stray spaces around the
        // number.
        String deviceById = Settings.Secure.getString(context.getContentResolver(), Settings.Secure
                .ANDROID_ID);
        // type is passed through unchanged to Smcode. No state in init or LoginInfomayi is touched
        // by this flow.
        requestManager.Smcode("", phone.trim(), deviceById, type, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String content) {
                loginview.setOnfailture(register_fail, "网络超时");
                return;
            }

            @Override
            public void onRequestSuccess(String content) {
                try {

                    JSONObject jsonObj = new JSONObject(content);
                    boolean loginback = jsonObj.getBoolean("status");
                    String info = jsonObj.getString("info");

                    if (loginback) {
                        // Success also goes through setOnfailture, tagged SEND_CODE_SECCUSS, with
                        // the server's info text. The view must check the code before treating the
                        // call as an error.
                        loginview.setOnfailture(SEND_CODE_SECCUSS, info);
                    } else {
                        // A false status reuses register_fail, so code-request failures look the
                        // same to the view as registration failures.
                        loginview.setOnfailture(register_fail, info);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // This catch covers a missing "status" or "info" as well as bad JSON.
                    loginview.setOnfailture(register_fail, "验证码获取失败");
                }
            }

            @Override
            public void onRequestError(String content) {
                loginview.setOnfailture(register_fail, "网络出错误，请重试");
                return;

            }
        }, true);
    }

    /**
     * 找回密码
     *
     * @param context
     * @param rManager
     * @param loginlistener
     * @param phone 手机号
     * @param pwd
     * @param checkedCode 验证码
     */
    public void findPWD(Context context, RequestManager rManager, TgPlatFormListener loginlistener,
                        String phone, String pwd, String checkedCode) {

        // context goes straight to findPwd, and this call passes no trailing boolean. The reply
        // only updates the view; init and LoginInfomayi are left untouched.
        rManager.findPwd(context, phone, pwd, checkedCode, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String content) {
                loginview.setOnfailture(register_fail, "网络超时");
                return;
            }

            @Override
            public void onRequestSuccess(String content) {
                try {

                    JSONObject jsonObj = new JSONObject(content);
                    boolean loginback = jsonObj.getBoolean("status");
                    String info = jsonObj.getString("info");

                    if (loginback) {
                        // A successful password change is signalled through setOnfailture with
                        // CHANGE_PWD_SECCUSS and the server text.
                        loginview.setOnfailture(CHANGE_PWD_SECCUSS, info);
                    } else {
                        // Rejections reuse register_fail, the same code used by registration and
                        // the code request.
                        loginview.setOnfailture(register_fail, info);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON problem in the reply reaches the view as register_fail with this
                    // fixed text.
                    loginview.setOnfailture(register_fail, "验证码获取失败");
                }
            }

            @Override
            public void onRequestError(String content) {
                // Network errors and timeouts both report register_fail, each with its own fixed
                // text.
                loginview.setOnfailture(register_fail, "网络出错误，请重试");
                return;

            }
        });
    }


}
