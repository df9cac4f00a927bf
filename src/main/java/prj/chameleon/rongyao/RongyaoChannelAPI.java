/*
 * Connects a game to the ZSwanCore SDK through the SingleSDK channel interface. init registers one
 * TgPlatFormListener, and its callbacks finish whichever dispatcher callback login, buy or exit
 * stored in a field beforehand, so each field must be set before the SDK replies. uploadUserData
 * reports role events and caches server name, role level and VIP level, which buy later reuses.
 * The lifecycle methods pass each Activity event on to the SDK after the superclass handles it.
 */
package prj.chameleon.rongyao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ijunhai.sdk.common.util.Log;
import com.mayisdk.msdk.ZSwanCore;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.util.JsonMaker;

/**
 * State here is shared between the public methods and the listener callbacks, which the SDK
 * invokes later.
 */
public class RongyaoChannelAPI extends SingleSDK {
    /**
     * Each callback field holds the callback from the most recent matching request and is read
     * only from the listener.
     */
    private IDispatcherCb loginCb;
    private IDispatcherCb payCb;
    private IDispatcherCb exitCb;
    // Set when the SDK switched accounts itself; the next login call is then skipped
    private boolean isSwitch = false;
    /**
     * These three are cached by uploadUserData and read by buy; they stay null until
     * uploadUserData has run.
     */
    private String serverName;
    private String roleLevel;
    private String vipLevel;

    @Override
    public void init(final Activity activity, boolean isDebug, final IDispatcherCb cb) {
        Log.d("rongyao init");
        // Every callback below treats code 1 as success and any other code as failure.
        ZSwanCore.getInstance().init(activity, "", new TgPlatFormListener() {
            @Override
            public void InitCallback(int code, Bundle bundle) {
                Log.d("rongyao InitCallback, code = " + code);
                if (code == 1) {
                    Log.d("rongyao init success");
                    // Init reports 0 on success and 4 otherwise.
                    cb.onFinished(0, null);
                } else {
                    cb.onFinished(4, null);
                }
            }

            @Override
            public void LoginCallback(int code, Bundle bundle) {
                Log.d("rongyao LoginCallback, code = " + code);
                if (code == 1) {
                    Log.d("rongyao login success");
                    final UserInfo userInfo = new UserInfo();
                    userInfo.uid = bundle.getString("uid");
                    userInfo.name = "name";
                    userInfo.sessionID = bundle.getString("token");
                    // The response carries the SDK uid and token plus the channel id from the
                    // superclass; the display name is the literal shown above.
                    JSONObject jsonObject = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                    // loginCb is the callback stored by the last non-skipped login call.
                    loginCb.onFinished(0, jsonObject);
                    Log.d("userInfo = " + userInfo);
                    // showFolatcent runs only after a successful login; hideFolatcent runs only on
                    // a confirmed exit.
                    ZSwanCore.getInstance().showFolatcent();
                } else {
                    loginCb.onFinished(4, null);
                }
            }

            @Override
            public void payCallback(int code, Bundle bundle) {
                Log.d("rongyao payCallback, code = " + code);
                if (code == 1) {
                    Log.d("rongyao pay success");
                    payCb.onFinished(0, null);
                } else {
                    payCb.onFinished(11, null);
                }
            }

            @Override
            public void ChangeAccountCallback(int code, Bundle bundle) {
                Log.d("rongyao ChangeAccountCallback, code = " + code);
                if (code == 1) {
                    // Setting the flag makes the next login call skip the SDK login; both branches
                    // report a logout to the account listener.
                    isSwitch = true;
                    accountActionListener.onAccountLogout();
                } else {
                    accountActionListener.onAccountLogout();
                }
            }

            @Override
            public void ExitCallback(int code, Bundle bundle) {
                Log.d("rongyao ExitCallback, code = " + code);
                if (code == 1) {
                    try {
                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "退出游戏");
                        cbJSon.put("content", 32);
                        cbJSon.put("extra", "");
                        // Both exit outcomes report 25 and differ only in "content" (32 here, 33
                        // in the other branch); if building the JSON throws, the exception is
                        // printed and exitCb is not called.
                        exitCb.onFinished(25, cbJSon);
                        ZSwanCore.getInstance().hideFolatcent();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "继续游戏");
                        cbJSon.put("content", 33);
                        cbJSon.put("extra", "");
                        exitCb.onFinished(25, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void LoginOutCallback(int code, Bundle bundle) {
                Log.d("rongyao LoginOutCallback, code = " + code);
                if (code == 1) {
                    // Only a successful logout is passed on; a failed one is dropped silently.
                    accountActionListener.onAccountLogout();
                }
            }
        });
    }

    @Override
    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        Log.d("rongyao login");
        // The flag is consumed once. A call made after a switch only clears it, so that call
        // neither stores cb nor runs super.login or the SDK login.
        if (isSwitch) {
            isSwitch = false;
        } else {
            // loginCb is stored before the SDK login starts so LoginCallback can find it.
            loginCb = cb;
            super.login(activity, cb, accountActionListener);
            ZSwanCore.getInstance().login(activity);
        }
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        Log.d("rongyao logout");
        // cb is not kept; the result arrives through LoginOutCallback and goes to the account
        // listener.
        ZSwanCore.getInstance().zhuxiao(activity);
    }

    @Override
    public void buy(final Activity activity, final PayParam jhPayParam, final IDispatcherCb cb) {
        super.buy(activity, jhPayParam, cb);
        // The SDK pay call is posted to the UI thread, and payCb is assigned inside the posted
        // task just before pay runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("rongyao buy");
                payCb = cb;
                HashMap<String, String> infos = new HashMap<>();
                infos.put("gameOrder", jhPayParam.getOrderId());
                infos.put("server", jhPayParam.getServerId());
                // Integer division by 100 turns the smallest-unit amount into whole units, e.g.
                // 600 becomes "6".
                infos.put("money", (jhPayParam.getRealPayMoney() / 100) + "");
                infos.put("goodsId", jhPayParam.getRealPayMoney() + "");
                // Count and name are joined with no separator, e.g. 60 and "Gems" give "60Gems".
                infos.put("goodName", jhPayParam.getProductCount() + jhPayParam.getProductName());
                infos.put("gooddescribe", jhPayParam.getPayInfo());
                infos.put("goodsNum", jhPayParam.getProductCount() + "");
                // Role level, server name and VIP level come from the last uploadUserData call;
                // HashMap accepts null if none was made.
                infos.put("roleLevel", roleLevel);
                infos.put("rolename", jhPayParam.getRoleName());
                infos.put("roleid", jhPayParam.getRoleId());
                infos.put("serverName", serverName);
                infos.put("pext", "");
                infos.put("vipLevel", vipLevel);
                ZSwanCore.getInstance().pay(activity, infos);
            }
        });
    }

    @Override
    public void exit(Activity activity, IDispatcherCb cb) {
        Log.d("rongyao exit");
        // exitCb must be set before exitGame so ExitCallback can report the player's choice.
        exitCb = cb;
        ZSwanCore.getInstance().exitGame(activity);
    }

    @Override
    public void uploadUserData(Activity activity, UserUploadParam jhUserParam) {
        super.uploadUserData(activity, jhUserParam);
        int action = jhUserParam.getActionType();
        HashMap<String, String> infos = new HashMap<>();
        // These values are cached for later buy calls as well as sent now.
        serverName = jhUserParam.getServerName();
        // Appending "" turns numbers into strings, e.g. level 12 becomes "12".
        roleLevel = jhUserParam.getRoleLevel() + "";
        vipLevel = jhUserParam.getVipLevel() + "";
        infos.put("serverId", jhUserParam.getServerId());
        infos.put("serverName", serverName);
        infos.put("roleid", jhUserParam.getRoleId());
        infos.put("rolename", jhUserParam.getRoleName());
        infos.put("roleLevel", roleLevel);
        infos.put("roleCTime", jhUserParam.getRoleCreateTime() + "");
        infos.put("roleLevelMTime", jhUserParam.getRoleUpdateTime() + "");
        infos.put("vip", vipLevel);
        Log.d("rongyao upload user data: " + infos);
        // Action 1 reports a server login, action 2 a role creation, and any other value a level
        // update.
        if (action == 1) {
            ZSwanCore.getInstance().sendInfoAboutGame("loginServer", infos);
        } else if (action == 2) {
            ZSwanCore.getInstance().sendInfoAboutGame("createRoleInfo", infos);
        } else {
            ZSwanCore.getInstance().sendInfoAboutGame("postRoleLevel", infos);
        }
    }

    @Override
    public void onStart(Activity activity) {
        // Each lifecycle hook runs the superclass first and then calls the SDK method of the same
        // name.
        super.onStart(activity);
        ZSwanCore.getInstance().onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        ZSwanCore.getInstance().onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        ZSwanCore.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        ZSwanCore.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        ZSwanCore.getInstance().onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        ZSwanCore.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // The request code, result code and intent go to the SDK unchanged.
        ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        ZSwanCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);
    }
}
