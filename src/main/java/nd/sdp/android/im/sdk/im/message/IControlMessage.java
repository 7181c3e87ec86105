package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/**
 * A control message (typing, shaking the window, recalling a message ...).
 */
public interface IControlMessage extends ISDPMessage {

    /** The kind of control; null for one the SDK does not know. */
    ControlType getControlType();
}
