/*
 * Shared setup for the SDK tests. Before each test it builds a Robolectric activity, reads the SDK
 * settings asset, and starts the local login server on the port taken from the settings'
 * serverUrl. It then creates the InitBeanmayi and RequestManager that point at that server. The
 * helpers let tests find views by resource name, click them, read the latest message dialog and
 * wait for answers that arrive asynchronously by pumping the main looper.
 */
package com.mayisdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mayisdk.core.RequestManager;
import com.mayisdk.msdk.BaseZHwanCore;
import com.mayisdk.msdk.ZSwanCore;
import com.mayisdk.msdk.api.InitBeanmayi;
import com.mayisdk.msdk.api.LoginInfomayi;

import java.net.URL;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the login server stand-in at the settings' address and a host activity for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected LoginServer server;
    protected Activity activity;
    protected Properties settings = new Properties();
    protected InitBeanmayi init;
    protected RequestManager rManager;

    @Before
    public void startServer() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        settings.load(activity.getAssets().open(ZSwanCore.SETTINGS));
        server = new LoginServer(new URL(settings.getProperty("serverUrl")).getPort());
        init = new InitBeanmayi(settings, "127.0.0.1");
        rManager = new RequestManager(settings.getProperty("serverUrl"));
        // Static state lives on between tests in one JVM, so isOnClick and the saved token are
        // reset before each test.
        BaseZHwanCore.isOnClick = false;
        LoginInfomayi.zhognshangToken = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, failing after about five seconds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper so that posted callbacks run, then sleeps 10 ms so that
        // background requests can progress; 500 rounds of 10 ms is about five seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final check makes a timeout fail the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    protected boolean received(String path) {
        // Matches the "path" entry that the server adds to each recorded request.
        return server.requests.stream().anyMatch(r -> path.equals(r.get("path")));
    }

    protected static <T extends View> T view(Dialog dialog, String name) {
        // The id is looked up from its resource name in the dialog's package, so tests can name
        // views without the generated R class.
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    protected static void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        // Idling after the click runs whatever the click handler posted to the main thread before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the message dialog shown last, which is then closed. */
    protected static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) view(dialog, "tv_action")).getText().toString();
        dialog.dismiss();
        return text;
    }
}
