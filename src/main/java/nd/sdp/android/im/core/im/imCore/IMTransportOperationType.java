/*
 * Kinds of transport request, each with an int value.
 */
package nd.sdp.android.im.core.im.imCore;

/**
 * What a message is handed to the transport layer for; the answer to it is read by this type.
 */
public enum IMTransportOperationType {
    SendNormalMessage,
    SendAckMessage,
    SendMarkReadConvMessage,
    SendGetMaxReadConvMessageID,
    SendRecallMessage;

    /**
     * The ordinal, so reordering the constants changes every value.
     */
    public int getValue() {
        return ordinal();
    }
}
