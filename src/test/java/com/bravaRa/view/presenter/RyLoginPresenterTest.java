/*
 * Tests RyLoginPresenter without screens by giving it a RyLoginView that writes each call into
 * last as a string. Every helper clears last, starts one presenter call and waits for the view to
 * be called. So a test reads the outcome as "login", "regist", "findTemp", "auto name pass" or
 * "type message". Accounts and SMS codes live on the local server, which the tests also read for
 * codes and request fields.
 */
package com.bravaRa.view.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bravaRa.view.imview.RyLoginView;
import com.mayisdk.SdkTestBase;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;

import org.junit.Test;

public class RyLoginPresenterTest extends SdkTestBase {
    /** The last call the presenter made on its view. */
    private String last;
    /**
     * The Bundle of the last success call; failure calls and auto-account calls leave it as it
     * was.
     */
    private Bundle bundle;
    private final RyLoginView view = new RyLoginView() {
        public void loginOnsuccess(TgPlatFormListener l, Bundle b) {
            last = "login";
            bundle = b;
        }

        public void registOnsuccess(TgPlatFormListener l, Bundle b) {
            last = "regist";
            bundle = b;
        }

        public void findTempAccountSuccess(Bundle b) {
            last = "findTemp";
            bundle = b;
        }

        // Name and password are joined with spaces so the test can split them apart again, which
        // assumes that neither contains a space.
        public void setAutoAccount(TgPlatFormListener l, Bundle b, String name, String pass) {
            last = "auto " + name + " " + pass;
        }

        // A failure is recorded as the presenter's type constant and the message, e.g.
        // register_fail followed by 该账号已被注册.
        public void setOnfailture(int type, String error) {
            last = type + " " + error;
        }
    };
    private final RyLoginPresenter presenter = new RyLoginPresenter(view);

    /**
     * last is cleared first so that a result left by an earlier call cannot satisfy the wait. Then
     * the main looper is pumped until the view is called, and the test fails after about five
     * seconds.
     */
    private String await(Runnable call) throws InterruptedException {
        last = null;
        call.run();
        waitFor(() -> last != null);
        return last;
    }

    private String register(String name, String pw) throws InterruptedException {
        return await(() -> presenter.registerAccount(activity, rManager, null, name, pw, false, init));
    }

    private String login(String name, String pw) throws InterruptedException {
        return await(() -> presenter.loginAccount(activity, rManager, name, pw, init, null));
    }

    private String sendCode(String phone) throws InterruptedException {
        return await(() -> presenter.getComfirmCode("1", rManager, phone, activity));
    }

    @Test
    public void autoAccountIsANewAccountThatLogsIn() throws Exception {
        // The result "auto name pass" splits into three parts, and parts 1 and 2 are used to log
        // in.
        String[] auto = await(() -> presenter.getAutoAccount(activity, init, rManager, null)).split(" ");
        assertEquals("auto", auto[0]);
        assertEquals("login", login(auto[1], auto[2]));
    }

    @Test
    public void registerRefusesATakenName() throws Exception {
        assertEquals("regist", register("player01", "secret1"));
        assertEquals("player01", bundle.getString("account"));
        // A second registration under the same name fails whatever the password.
        assertEquals(RyLoginPresenter.register_fail + " 该账号已被注册", register("player01", "other12"));
    }

    @Test
    public void registerByPhoneNeedsTheSmsCode() throws Exception {
        assertEquals(RyLoginPresenter.SEND_CODE_SECCUSS + " 验证码已发送", sendCode("13800000001"));
        String code = server.codes.get("13800000001");
        // The code chosen surely differs from the real one: 111111 if the server happened to draw
        // 000000, otherwise 000000.
        assertEquals(RyLoginPresenter.register_fail + " 验证码错误", await(() -> presenter.registerAccount(
                activity, rManager, null, "13800000001", "secret1", code.equals("000000") ? "111111" : "000000", init)));
        assertEquals("regist", await(() -> presenter.registerAccount(
                activity, rManager, null, "13800000001", "secret1", code, init)));
        // An account registered by phone is reported with the phone under name.
        assertEquals("13800000001", bundle.getString("name"));
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        register("player02", "secret2");
        assertEquals(RyLoginPresenter.login_fail + " 密码错误", login("player02", "wrong12"));
        assertEquals("login", login("player02", "secret2"));
        assertEquals("player02", bundle.getString("name"));
    }

    @Test
    public void findTempAccountLogsTheAccountIn() throws Exception {
        register("player03", "secret3");
        assertEquals("findTemp", await(() -> presenter.findTempAccount(activity, rManager, init, "player03", "secret3", true)));
        assertEquals("player03", bundle.getString("name"));
    }

    @Test
    public void findPwdWithTheSmsCodeChangesThePassword() throws Exception {
        // The first code registers the phone. The second sendCode replaces it in server.codes, and
        // findPWD must send that newer code.
        sendCode("13800000002");
        await(() -> presenter.registerAccount(activity, rManager, null, "13800000002", "secret4",
                server.codes.get("13800000002"), init));
        sendCode("13800000002");
        assertEquals(RyLoginPresenter.CHANGE_PWD_SECCUSS + " 密码修改成功", await(() -> presenter.findPWD(
                activity, rManager, null, "13800000002", "newpass4", server.codes.get("13800000002"))));
        // Logging in with the new password proves that the change was stored.
        assertEquals("login", login("13800000002", "newpass4"));
    }

    @Test
    public void loginStatisticsReachTheServer() throws Exception {
        // status is set on init before sending so that it can be looked for in each request.
        init.setStatus("1");
        presenter.logininfo(rManager, activity, init, "device");
        presenter.loginPower(rManager, activity, init, "device");
        // The statistics calls report nothing to the view, so the test waits on the server's
        // request log instead of using await.
        waitFor(() -> received("loginInfo") && received("loginPower"));
        // Every request must carry the status from init, and the device string as pdata.
        assertTrue(server.requests.stream().allMatch(r -> "1".equals(r.get("status")) && "device".equals(r.get("pdata"))));
    }

    @Test
    public void noServerIsANetworkError() throws Exception {
        // With the server stopped every call fails. Register and login report 网络错误, while findPWD
        // reports 网络出错误，请重试 under register_fail.
        server.stop();
        assertEquals(RyLoginPresenter.register_fail + " 网络错误", register("player05", "secret5"));
        assertEquals(RyLoginPresenter.login_fail + " 网络错误", login("player05", "secret5"));
        assertEquals(RyLoginPresenter.register_fail + " 网络出错误，请重试",
                await(() -> presenter.findPWD(activity, rManager, null, "13800000005", "secret5", "123456")));
    }
}
