// Stand-in for the host framework's account listener.
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
