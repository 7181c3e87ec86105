/*
 * Lists the connection states the app sees. _IMManager.getIMConnectStatus reports OFFLINE where
 * the core gives DISCONNECT or nothing.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The IM connection as the app shows it: disconnected, connecting, connected, or connected and
 * receiving the messages that came while offline.
 */
public enum IMConnectionStatus {
    DISCONNECT,
    CONNECTING,
    CONNECT,
    RECEIVING,
    /** Not connected, as the app shows it: before the first connection or after one is lost. */
    OFFLINE
}
