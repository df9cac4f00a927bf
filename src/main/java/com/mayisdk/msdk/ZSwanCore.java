/*
 * Single shared entry object for the SDK, and init must run first. It reads the settings file from
 * assets, builds the InitBeanmayi and RequestManager, and reports InitCallback 1, or 0 if the file
 * cannot be read. login opens registration or account login depending on a saved flag, and the
 * dialogs report success through realNameListener, which turns it into the game's LoginCallback.
 * Pay and role upload go through RequestManager, with results on the main thread, and the floating
 * account-switch view follows the lifecycle calls.
 */
package com.mayisdk.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravaRa.view.RyAccountLoginViewDialog;
import com.bravaRa.view.RyRegisterViewDialog;
import com.mayisdk.core.RequestCallBack;
import com.mayisdk.core.RequestManager;
import com.mayisdk.means.SPUtils;
import com.mayisdk.msdk.api.InitBeanmayi;
import com.mayisdk.msdk.api.LoginInfomayi;
import com.mayisdk.msdk.api.listener.RealNameSingleListener;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 入口：读配置，打开登录注册界面，支付、角色上报、退出和悬浮窗
 */
public class ZSwanCore extends BaseZHwanCore {
    /** SDK 的配置文件，在 assets 里 */
    public static final String SETTINGS = "mayisdk.properties";
    /**
     * Created lazily by getInstance and never reset.
     */
    private static ZSwanCore instance;
    /**
     * activity and listener are replaced on every init, and activity is also replaced on every
     * login.
     */
    private Activity activity;
    private TgPlatFormListener listener;
    private InitBeanmayi init;
    private RequestManager rManager;
    private TextView floatView;

    /** 登录注册界面成功后通知游戏登录成功 */
    private final RealNameSingleListener realNameListener = new RealNameSingleListener() {
        @Override
        public void onCallback_sucees(int code, Bundle bundle) {
            listener.LoginCallback(1, bundle);
        }
    };

    /**
     * synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized ZSwanCore getInstance() {
        if (instance == null) {
            instance = new ZSwanCore();
        }
        return instance;
    }

    public void init(Activity activity, String appKey, TgPlatFormListener listener) {
        this.activity = activity;
        this.listener = listener;
        Properties settings = new Properties();
        // Reading through a UTF-8 Reader keeps non-Latin text such as regTips intact;
        // Properties.load from a raw stream would read the bytes as ISO-8859-1.
        try (Reader reader = new InputStreamReader(activity.getAssets().open(SETTINGS), "UTF-8")) {
            settings.load(reader);
        } catch (IOException e) {
            sendLog("读取配置失败：" + e);
            listener.InitCallback(0, null);
            // On failure, init and rManager stay as they were, which is null on a first call, so a
            // later login, pay or role upload would fail.
            return;
        }
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        init = new InitBeanmayi(settings, Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress()));
        rManager = new RequestManager(settings.getProperty("serverUrl"));
        isStartTT = settings.getProperty("isStartTT", "0");
        // Only "true", in any letter case, turns the switch on; a missing entry gives false.
        isSwitch = Boolean.parseBoolean(settings.getProperty("isSwitch"));
        regTips = settings.getProperty("regTips", "");
        listener.InitCallback(1, null);
    }

    /** 新玩家打开注册界面，老玩家打开账号登录 */
    public void login(Activity activity) {
        this.activity = activity;
        // The flag defaults to true, so a device that never registered gets the registration
        // dialog; RyRegisterPhoneViewDialog sets it to false after a successful registration.
        if ((boolean) SPUtils.get(activity, "isFristRyUser", true)) {
            new RyRegisterViewDialog(activity, listener, init, rManager, realNameListener).show();
        } else {
            new RyAccountLoginViewDialog(activity, listener, init, rManager, realNameListener).show();
        }
    }

    /** 悬浮窗，点击切换账号 */
    public void showFolatcent() {
        // A new view is made when none exists or when the current activity differs from the one it
        // was added to; the old view stays in the previous activity's layout.
        if (floatView == null || floatView.getContext() != activity) {
            floatView = new TextView(activity);
            floatView.setText("切换账号");
            floatView.setTextColor(Color.WHITE);
            floatView.setBackgroundColor(0xCC1565C0);
            floatView.setPadding(24, 12, 24, 12);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFolatcent();
                    // The token is cleared before login reopens, so onResume will not show the
                    // view again until a new token is set.
                    LoginInfomayi.zhognshangToken = "";
                    listener.ChangeAccountCallback(1, null);
                    login(activity);
                }
            });
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hideFolatcent() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    /** 注销 */
    public void zhuxiao(Activity activity) {
        // Clears the token the same way the switch-account click does, but the game gets
        // LoginOutCallback and no login dialog opens.
        LoginInfomayi.zhognshangToken = "";
        hideFolatcent();
        listener.LoginOutCallback(1, null);
    }

    public void pay(Activity activity, HashMap<String, String> infos) {
        rManager.pay(init, infos, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String errorMsg) {
                listener.payCallback(0, null);
            }

            @Override
            public void onRequestSuccess(String content) {
                // Reports 1 only for a JSON body whose "status" reads as true. For example,
                // {"status":true} gives 1, while {"status":"ok"}, a missing field, non-JSON text,
                // a timeout or a network error all give 0.
                try {
                    listener.payCallback(new JSONObject(content).getBoolean("status") ? 1 : 0, null);
                } catch (JSONException e) {
                    listener.payCallback(0, null);
                }
            }

            @Override
            public void onRequestError(String errorMsg) {
                listener.payCallback(0, null);
            }
        });
    }

    /** 退出框：退出游戏回调 1，继续游戏回调 0 */
    public void exitGame(Activity activity) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share one listener: BUTTON_POSITIVE gives 1 and the negative button
                // gives 0. Because of setCancelable(false), the back key cannot close the box
                // without a choice.
                listener.ExitCallback(which == DialogInterface.BUTTON_POSITIVE ? 1 : 0, null);
            }
        };
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出游戏", onClick).setNegativeButton("继续游戏", onClick).show();
    }

    /** 上报角色信息 */
    public void sendInfoAboutGame(final String type, HashMap<String, String> infos) {
        // The outcome is only logged; the game receives no callback for role uploads.
        rManager.sendRoleInfo(init, type, infos, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String errorMsg) {
                sendLog(type + " 上报超时");
            }

            @Override
            public void onRequestSuccess(String content) {
                sendLog(type + " 上报：" + content);
            }

            @Override
            public void onRequestError(String errorMsg) {
                sendLog(type + " 上报失败：" + errorMsg);
            }
        });
    }

    public void onStart() {
        sendLog("onStart");
    }

    public void onRestart() {
        sendLog("onRestart");
    }

    /** 玩家已登录时回到游戏，悬浮窗重新显示 */
    public void onResume() {
        // Shows the view again only if it was ever created and a token is still set, so after a
        // logout or account switch it stays hidden.
        if (floatView != null && !TextUtils.isEmpty(LoginInfomayi.zhognshangToken)) {
            showFolatcent();
        }
    }

    public void onPause() {
        // Hidden on every pause; onResume decides whether it comes back.
        hideFolatcent();
    }

    public void onStop() {
        sendLog("onStop");
    }

    public void onDestroy() {
        sendLog("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sendLog("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        sendLog("onNewIntent " + intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        sendLog("onWindowFocusChanged " + hasFocus);
    }
}
