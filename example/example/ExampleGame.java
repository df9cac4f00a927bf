/*
 * Drives one whole session through GameActivity under Robolectric. Building the activity runs its
 * onCreate, which starts init and then login. The test then advances the main looper clock, sends
 * two role uploads, places one order and confirms exit. Each stage ends by handing waitFor a
 * condition over either the activity's recorded callbacks or the requests held by server.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.mayisdk.SdkTestBase;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

/**
 * The start: `mvn -q test -Dtest=ExampleGame` launches the game against the login server stand-in, lets the
 * first-time player idle 30 s so that the registration screen registers by itself, then uploads role data,
 * buys and exits, as a game does.
 */
public class ExampleGame extends SdkTestBase {
    @Test
    public void play() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("registration screen shows account "
                + ((TextView) view(ShadowDialog.getLatestDialog(), "et_account")).getText() + "; the player waits 30 s");
        // idleFor moves the main looper's clock forward 30 seconds and runs every task posted with
        // a delay that falls inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> gotCallback(game, "login"));

        UserUploadParam role = new UserUploadParam();
        role.serverId = "s1";
        role.serverName = "一区";
        role.roleId = "r1";
        role.roleName = "勇者";
        role.roleLevel = 1;
        // Two uploads go out, with actionType 2 then 1; the role check below counts only requests
        // on path "role", so it expects exactly two.
        for (int action : new int[] {2, 1}) {
            role.actionType = action;
            game.api.uploadUserData(game, role);
        }
        Supplier<List<String>> roles = () -> server.requests.stream().filter(r -> "role".equals(r.get("path")))
                .map(r -> r.get("type")).toList();
        waitFor(() -> roles.get().size() == 2);
        System.out.println("server recorded role data: " + roles.get());

        PayParam order = new PayParam();
        order.orderId = "order-1";
        order.realPayMoney = 600;
        order.productCount = 60;
        order.productName = "元宝";
        order.roleId = "r1";
        game.api.buy(game, order, game.print("buy"));
        waitFor(() -> gotCallback(game, "buy"));

        game.api.exit(game, game.print("exit"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> gotCallback(game, "exit"));
    }

    /**
     * This is a prefix match on entries like "buy: 0 {...}", so a callback counts whatever its
     * code is, and the name "login" would also match an entry starting with "loginX".
     */
    private static boolean gotCallback(GameActivity game, String name) {
        return game.callbacks.stream().anyMatch(c -> c.startsWith(name));
    }
}
