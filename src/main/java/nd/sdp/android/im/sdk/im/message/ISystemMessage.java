package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/**
 * A system notice (ntf/json).
 */
public interface ISystemMessage extends ISDPMessage {

    /** The notice the SDK passes to the app; null for other notices. */
    SystemNotify getSystemNotify();
}
