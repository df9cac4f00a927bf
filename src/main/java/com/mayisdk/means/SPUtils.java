/*
 * Reads and writes one private SharedPreferences file. Values are stored only as booleans or
 * strings, and the saved login list is a JSON array string under "userList".
 */
package com.mayisdk.means;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的本地存储
 */
public class SPUtils {
    private static final String FILE_NAME = "mayisdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Booleans are stored as booleans; any other value, numbers included, is stored through
     * String.valueOf, so 5 becomes "5".
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** 按默认值的类型（布尔或字符串）取值 */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any non-Boolean default is cast to String, so passing another type throws
        // ClassCastException; reading a key that was stored as the other type throws as well.
        return sp.getString(key, (String) defaultValue);
    }

    /** 保存登录过的账号，最近的在最前 */
    public static void putUserToList(Context context, String account, String pwd, boolean isPhone) {
        JSONArray users = getUserList(context), list = new JSONArray();
        try {
            list.put(new JSONObject().put("account", account).put("pwd", pwd).put("isPhone", isPhone));
            for (int i = 0; i < users.length(); i++) {
                // Builds a new array with the new entry first, followed by the old entries whose
                // account differs: [b, a, c] plus a gives [a, b, c]. The list has no size limit.
                if (!account.equals(users.getJSONObject(i).getString("account"))) {
                    list.put(users.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            // On a JSON error the stored list is left as it was.
            return;
        }
        put(context, "userList", list.toString());
    }

    public static JSONArray getUserList(Context context) {
        try {
            return new JSONArray((String) get(context, "userList", "[]"));
        } catch (JSONException e) {
            // A stored value that is not a valid JSON array reads as an empty list.
            return new JSONArray();
        }
    }
}
