/*
 * A static front that passes straight through to IMSDKGlobalVariable.
 */
package nd.sdp.android.im.core;

/**
 * The IM core's answers about the signed-in user.
 */
public final class IMCoreHelper {

    private IMCoreHelper() {
    }

    /** The signed-in user's uri. */
    public static String getCurrentUri() {
        return IMSDKGlobalVariable.getCurrentUri();
    }
}
