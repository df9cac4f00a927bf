// Stand-in for the host framework's channel base class: only what RongyaoChannelAPI overrides or calls.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

/**
 * Holds the channel name and the listener that login stores; every other hook here is either
 * abstract or an empty body, so subclasses decide what happens.
 */
public abstract class SingleSDK {
    /** The channel name the host reports with each login. */
    protected String mChannelId = "rongyao";
    protected IAccountActionListener accountActionListener;

    public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        this.accountActionListener = accountActionListener;
    }

    public abstract void logout(Activity activity, IDispatcherCb cb);

    public void buy(Activity activity, PayParam payParam, IDispatcherCb cb) {
    }

    public abstract void exit(Activity activity, IDispatcherCb cb);

    public void uploadUserData(Activity activity, UserUploadParam userParam) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
