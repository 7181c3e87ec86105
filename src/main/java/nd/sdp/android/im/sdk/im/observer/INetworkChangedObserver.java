package nd.sdp.android.im.sdk.im.observer;

/**
 * Registered with IMStateManager to hear of network changes.
 */
public interface INetworkChangedObserver {
}
