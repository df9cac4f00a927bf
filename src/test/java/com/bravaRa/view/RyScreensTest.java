/*
 * Drives the SDK's login dialogs end to end under Robolectric against the local login server set
 * up by SdkTestBase. Each test opens a registration dialog, types into and clicks its views by
 * resource name, then pumps the main looper until the RealNameSingleListener hands back a Bundle
 * or a message dialog appears. The tests cover submitting the pre-filled account, the input
 * checks, the 30-second automatic registration, the protocol checkbox, and phone registration
 * followed by account login.
 */
package com.bravaRa.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bravaRa.view.com.RyLoginWelcomeDialog;
import com.bravaRa.view.com.TgShowActionDialog;
import com.mayisdk.SdkTestBase;
import com.mayisdk.means.SPUtils;
import com.mayisdk.msdk.api.listener.RealNameSingleListener;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RyScreensTest extends SdkTestBase {
    private Bundle loggedIn;
    /**
     * Keeps the Bundle the screen hands back; tests wait for it to become non-null to know that a
     * login finished.
     */
    private final RealNameSingleListener realNameListener = (code, bundle) -> loggedIn = bundle;

    /**
     * Each call shows a new dialog, so ShadowDialog.getLatestDialog then returns it until another
     * dialog opens.
     */
    private RyRegisterViewDialog registerScreen() {
        RyRegisterViewDialog dialog = new RyRegisterViewDialog(activity, null, init, rManager, realNameListener);
        dialog.show();
        return dialog;
    }

    private static void type(RyBaseDialog<?, ?> dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    private static String text(RyBaseDialog<?, ?> dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    @Test
    public void submitRegistersTheGeneratedAccount() throws Exception {
        RyRegisterViewDialog dialog = registerScreen();
        // The screen opens with an account and a password already filled in, and both are read
        // before submitting so the assertions can compare against them.
        String account = text(dialog, "et_account"), pwd = text(dialog, "et_pwd");
        click(dialog, "tv_submit");
        waitFor(() -> loggedIn != null);
        assertEquals(account, loggedIn.getString("account"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RyLoginWelcomeDialog);
        assertTrue(loggedIn.containsKey("uid") && loggedIn.containsKey("token"));
        JSONObject saved = SPUtils.getUserList(activity).optJSONObject(0);
        // Both fields are joined so that one assertion catches a mismatch in either of them.
        assertEquals(account + " " + pwd, saved.optString("account") + " " + saved.optString("pwd"));
        // The main looper is moved on one second before the check, and only then must a non-empty
        // png named after the account exist under DCIM/Camera.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/ry_" + account + ".png").length() > 0);
    }

    @Test
    public void submitChecksTheInputFirst() throws Exception {
        RyRegisterViewDialog dialog = registerScreen();
        // Each row is account, password and expected message: an empty account, a 3-character
        // password outside the 6 to 16 range, and an all-digit account.
        String[][] cases = {{"", "secret1", "请输入账号"}, {"player1", "123", "密码长度为6到16位之间"},
                {"13800000000", "secret1", "账号不能为纯数字"}};
        for (String[] c : cases) {
            type(dialog, "et_account", c[0]);
            type(dialog, "et_pwd", c[1]);
            click(dialog, "tv_submit");
            assertEquals(c[2], shownMessage());
        }
        // None of the rejected inputs may produce a request.
        assertTrue(server.requests.isEmpty());
        // The same name is sent from two screens. The first registers taken01, and the second is
        // refused by the server, whose message dialog then becomes the latest.
        for (RyRegisterViewDialog screen : new RyRegisterViewDialog[] {dialog, registerScreen()}) {
            type(screen, "et_account", "taken01");
            type(screen, "et_pwd", "secret1");
            click(screen, "tv_submit");
        }
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TgShowActionDialog);
        assertEquals("该账号已被注册", shownMessage());
    }

    @Test
    public void aFirstTimePlayerIsRegisteredAfter30Seconds() throws Exception {
        registerScreen();
        // For 29 seconds nothing may be sent. The 30th second must start the automatic
        // registration that the wait below sees finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(server.requests.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> loggedIn != null);
    }

    @Test
    public void theProtocolMustBeAgreedTo() throws Exception {
        RyRegisterViewDialog dialog = registerScreen();
        // Clicking the check icon clears the agreement, which is on by default, so the submit is
        // refused.
        click(dialog, "iv_checked");
        click(dialog, "tv_submit");
        assertEquals("请先阅读并同意用户注册协议", shownMessage());
        // Pressing agree in the protocol dialog turns the agreement back on, so the next submit
        // goes through.
        click(dialog, "tv_protocol");
        click(ShadowDialog.getLatestDialog(), "tv_agree");
        click(dialog, "tv_submit");
        waitFor(() -> loggedIn != null);
    }

    @Test
    public void phoneRegistrationThenAccountLogin() throws Exception {
        click(registerScreen(), "rl_login_phone");
        RyRegisterPhoneViewDialog phone = (RyRegisterPhoneViewDialog) ShadowDialog.getLatestDialog();
        type(phone, "et_phone", "13900000001");
        click(phone, "tv_get_code");
        // The first wait is for the server to store the code. The second is for a message dialog
        // to replace the phone screen as the latest dialog.
        waitFor(() -> server.codes.containsKey("13900000001"));
        waitFor(() -> ShadowDialog.getLatestDialog() != phone);
        assertEquals("验证码已发送", shownMessage());
        // The code is read from server.codes, where the server keeps the last code sent to each
        // phone.
        type(phone, "et_code", server.codes.get("13900000001"));
        type(phone, "et_pwd", "secret9");
        click(phone, "tv_submit");
        waitFor(() -> loggedIn != null);
        assertFalse(phone.isShowing());

        // Cleared so that the next wait sees only the new login.
        loggedIn = null;
        RyRegisterViewDialog returning = registerScreen();
        // Pressing back on a new registration screen, now that an account is saved, must open the
        // account login screen filled with the phone account.
        returning.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        RyAccountLoginViewDialog login = (RyAccountLoginViewDialog) ShadowDialog.getLatestDialog();
        assertEquals("13900000001", text(login, "et_account"));
        click(login, "tv_login");
        waitFor(() -> loggedIn != null);
        // The account-login entry on the registration screen must also lead to the login screen.
        click(registerScreen(), "rl_login_account");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RyAccountLoginViewDialog);
    }
}
