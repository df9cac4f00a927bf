/*
 * Hosts the channel API for the test. onCreate starts init and asks for login only when init
 * reports code 0, and every lifecycle override calls super first and then forwards the same event
 * to api. All callbacks handed out by print write into one shared callbacks list, which the test
 * inspects.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.rongyao.RongyaoChannelAPI;

/** The host's part for the start: a game Activity that plugs the channel in and prints every callback. */
public class GameActivity extends Activity {
    public final RongyaoChannelAPI api = new RongyaoChannelAPI();
    /** Every callback the game got, as printed. */
    public final List<String> callbacks = new ArrayList<>();

    /**
     * Each returned callback appends "name: code data" and then echoes the entry it just added,
     * read back as the last element of the list.
     */
    public IDispatcherCb print(String name) {
        return (code, data) -> {
            callbacks.add(name + ": " + code + " " + data);
            System.out.println("game got " + callbacks.get(callbacks.size() - 1));
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are built up front, so the login callback passed later inside the init lambda
        // records its entries under the name "login".
        IDispatcherCb login = print("login"), init = print("init");
        api.init(this, false, (code, data) -> {
            init.onFinished(code, data);
            // Any other init code still records the init callback but never starts login.
            if (code == 0) {
                api.login(this, login, () -> System.out.println("game got account logout"));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        api.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        api.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        api.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        api.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        api.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        api.onWindowFocusChanged(this, hasFocus);
    }
}
