/*
 * Exercises RongyaoChannelAPI as a game would. Every dispatcher callback is recorded in calls as
 * "code data" and every logout notice as "logout", and next takes them out in order. The login
 * helper runs init and then logs in through the registration screen, so most tests start with a
 * logged-in player and a visible float button. The tests cover login reporting, logout, payment
 * against the server's paid switch, role uploads, the exit prompt, switching account from the
 * float, and hiding the float while paused.
 */
package prj.chameleon.rongyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.mayisdk.SdkTestBase;
import com.mayisdk.msdk.api.LoginInfomayi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

public class RongyaoChannelAPITest extends SdkTestBase {
    private final RongyaoChannelAPI api = new RongyaoChannelAPI();
    /** Each callback the game got: "code data", or "logout". */
    private final List<String> calls = new ArrayList<>();
    /**
     * Null data is recorded as the text null, which is why the init result reads "0 null".
     */
    private final IDispatcherCb cb = (code, data) -> calls.add(code + " " + data);
    private final IAccountActionListener logout = () -> calls.add("logout");

    private String next() throws InterruptedException {
        waitFor(() -> !calls.isEmpty());
        // Removing the oldest entry makes each callback readable exactly once and in the order it
        // arrived.
        return calls.remove(0);
    }

    private View floatButton() {
        // The float button is taken to be the first child of the activity's content view.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** init, then login through the registration screen. */
    private JSONObject login() throws Exception {
        api.init(activity, false, cb);
        assertEquals("0 null", next());
        api.login(activity, cb, logout);
        // Login opens the registration screen with an account already filled in, so submitting it
        // is enough to log in.
        click(ShadowDialog.getLatestDialog(), "tv_submit");
        // The login callback is "0 " followed by JSON, and substring(2) drops the code and the
        // space.
        return new JSONObject(next().substring(2));
    }

    @Test
    public void loginReportsTheAccountAndShowsTheFloat() throws Exception {
        JSONObject json = login();
        assertEquals("rongyao", json.getString("channel"));
        assertEquals(LoginInfomayi.zhognshangUid, json.getString("uid"));
        assertEquals(LoginInfomayi.zhognshangToken, json.getString("token"));
        assertEquals(View.VISIBLE, floatButton().getVisibility());
    }

    @Test
    public void logoutTellsTheGame() throws Exception {
        login();
        api.logout(activity, cb);
        assertEquals("logout", next());
        assertEquals(View.GONE, floatButton().getVisibility());
    }

    @Test
    public void buySendsTheOrderAndIsUnpaidUntilPaid() throws Exception {
        login();
        PayParam order = new PayParam();
        order.orderId = "order1";
        order.realPayMoney = 650;
        order.productCount = 10;
        order.productName = "Gold";
        api.buy(activity, order, cb);
        // While the server answers unpaid, buy reports code 11 with no data.
        assertEquals("11 null", next());
        Map<String, String> sent = server.requests.get(server.requests.size() - 1);
        // The expected string fixes how orderId, realPayMoney 650, productCount 10 and productName
        // Gold appear in the sent fields.
        assertEquals("order1 6 650 10Gold", sent.get("gameOrder") + " " + sent.get("money") + " "
                + sent.get("goodsId") + " " + sent.get("goodName"));
        // Once the server reports paid, the same order gives code 0.
        server.setPaid(true);
        api.buy(activity, order, cb);
        assertEquals("0 null", next());
    }

    @Test
    public void roleDataGoesOutByAction() throws Exception {
        api.init(activity, false, cb);
        UserUploadParam role = new UserUploadParam();
        for (int action : new int[] {1, 2, 5}) {
            role.actionType = action;
            api.uploadUserData(activity, role);
        }
        // Waiting for exactly three requests means init sends none and each of actions 1, 2 and 5
        // sends one. containsAll does not check which action gave which type.
        waitFor(() -> server.requests.size() == 3);
        List<String> types = new ArrayList<>();
        server.requests.forEach(r -> types.add(r.get("type")));
        assertTrue(types.containsAll(List.of("loginServer", "createRoleInfo", "postRoleLevel")));
    }

    @Test
    public void exitAsksThePlayer() throws Exception {
        login();
        api.exit(activity, cb);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The exit callback code has two digits, so substring(3) drops it and the space. Declining
        // gives content 33.
        assertEquals(33, new JSONObject(next().substring(3)).getInt("content"));
        api.exit(activity, cb);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming gives content 32 and must also hide the float.
        assertEquals(32, new JSONObject(next().substring(3)).getInt("content"));
        assertEquals(View.GONE, floatButton().getVisibility());
    }

    @Test
    public void theFloatSwitchesAccount() throws Exception {
        login();
        // laterCb would record only "later", so the "0 {" result expected below must reach the cb
        // given at the first login.
        IDispatcherCb laterCb = (code, data) -> calls.add("later");
        floatButton().performClick();
        // Clicking the float logs the player out, and only the logout listener is told.
        assertEquals("logout", next());
        api.login(activity, laterCb, logout);
        // An account is already saved by now, so the latest dialog is the login screen and
        // tv_login is pressed.
        click(ShadowDialog.getLatestDialog(), "tv_login");
        assertTrue(next().startsWith("0 {"));
    }

    @Test
    public void theFloatHidesWhileThePlayerIsAway() throws Exception {
        login();
        // onPause must hide the float and onResume must show it again.
        api.onPause(activity);
        assertEquals(View.GONE, floatButton().getVisibility());
        api.onResume(activity);
        assertEquals(View.VISIBLE, floatButton().getVisibility());
    }
}
