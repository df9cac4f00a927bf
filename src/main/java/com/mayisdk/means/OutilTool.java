/*
 * Static helpers for resource lookup by name, random account and password generation, RSA
 * encryption of passwords with a built-in public key, JSON conversion, a device info string and
 * the available memory figure.
 */
package com.mayisdk.means;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 工具类
 */
public class OutilTool {
    /** 服务器的 RSA 公钥，私钥只在服务器 */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC22qCKgoKgULi//lr2s7mAfgAEhg12AWy3ff/syOcknJAQZx0Nn3CmAEhAIWRfpI3mh+CYrshk51ws3AiGuload2IITyXqzxgqfwrfksX9BRIDeCX0Sa8gUG3Uwyjjn6FgOVXbHbaqg05Wzoz5s7zhtGRnrBYMopOKE/TwWWm9VQIDAQAB";
    /**
     * 32 symbols: the lowercase letters without l and o, plus the digits 2 to 9.
     */
    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 按名字取资源 id */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        // getIdentifier returns 0 when no resource with that name and type exists.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /** 系统分配的账号：字母开头，10 位 */
    public static String getSystemAccount() {
        // "ry" followed by 8 random symbols makes 10 characters that always start with a letter.
        return "ry" + random(8);
    }

    public static String getSystemPwd() {
        return random(8);
    }

    /**
     * Each symbol is drawn uniformly from CHARS with SecureRandom, so 8 symbols give 32^8, about
     * 1.1 × 10^12, combinations.
     */
    private static String random(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** 用公钥 RSA 加密密码 */
    public static String encryptByPublic(String pw) {
        try {
            // Encrypts the UTF-8 bytes of pw and returns Base64 without line breaks. PKCS#1
            // padding is random, so the same password gives a different result on each call.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP))));
            return Base64.encodeToString(cipher.doFinal(pw.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null pw, becomes an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** Map 转 JSON，嵌套的 Map 也转成对象 */
    public static String mapToJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    /** 每次请求附带的设备信息 */
    public static String addcommantinfo(Context context, String ip, String version) {
        try {
            // Any JSONException yields an empty string rather than partial JSON.
            return new JSONObject().put("ip", ip).put("version", version).put("model", Build.MODEL)
                    .put("os", Build.VERSION.RELEASE).put("package", context.getPackageName())
                    .put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** 可用内存，单位 M */
    public static String getMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // availMem is in bytes and integer division truncates, so 1,610,612,736 bytes gives
        // "1536M".
        return info.availMem / (1024 * 1024) + "M";
    }
}
