// Stand-in for the outside "utils" library's login listener (not served by any registry).
package utils.event;

/**
 * Told when the user logs in, or gives up logging in.
 */
public interface DownloadLifecycle {

    void onLogin();

    void onLoginCancel();
}
