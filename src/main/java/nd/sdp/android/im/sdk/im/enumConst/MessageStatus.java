/*
 * Maps each send state to the int a message stores, from 0 for sending to 4 for received.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The send state of a message; the value is what the message stores.
 */
public enum MessageStatus {
    SEND_SENDING(0),
    SEND_SUCCESS(1),
    SEND_FAIL(2),
    SEND_FORBIDDEN(3),
    RECEIVED(4);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
