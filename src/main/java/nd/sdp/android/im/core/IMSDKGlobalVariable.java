/*
 * Static reads of process-wide values. The context comes from AppFactory and the user id from
 * UCManager, asked fresh on each call so they follow sign-in changes; the uri is built from that
 * id.
 */
package nd.sdp.android.im.core;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Process-wide values of the IM SDK.
 */
public final class IMSDKGlobalVariable {

    private IMSDKGlobalVariable() {
    }

    /**
     * The application context.
     */
    public static Context getContext() {
        return AppFactory.instance().getApplicationContext();
    }

    /**
     * Told of each message the IM layer receives before it is routed (a test's hook); null for
     * none.
     */
    public static volatile ReceivedMessageObserver unitTestObserver;

    /**
     * Implemented by a test hook that wants each incoming message object.
     */
    public interface ReceivedMessageObserver {
        void onMessageReceived(nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl message);
    }

    /** The signed-in user's id; 0 when no one is signed in. */
    public static long getCurrentUid() {
        return com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUserId();
    }

    /** The signed-in user's uri (the id as text), as senders are written. */
    public static String getCurrentUri() {
        // The long is turned into decimal text: id 12345 gives "12345", and no signed-in user
        // gives "0".
        return String.valueOf(getCurrentUid());
    }
}
