/*
 * A callback for upgrades of the local store: it receives UPDATING with a progress string, then
 * SUCESS or FAIL.
 */
package nd.sdp.android.im.sdk.im.observer;

/**
 * Told how an upgrade of the local message store goes: while it runs (with its progress), and
 * whether it ended well.
 */
public interface IIMDbUpgradeListener {

    enum UPGRADE_STATUS {
        UPDATING,
        SUCESS,
        FAIL
    }

    void onUpgradeStatusChanged(UPGRADE_STATUS status, String progress);
}
