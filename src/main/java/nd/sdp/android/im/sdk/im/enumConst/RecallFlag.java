/*
 * Maps each recall state to the int a message stores, and back; 0 means not recalled.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The recall state of a message; the value is what the message stores (0: not recalled).
 */
public enum RecallFlag {
    RECALL_NONE(0),
    RECALL_SUCCESS(1),
    RECALL_RECEIVED(2),
    RECALL_FAILED(3),
    RECALL_TIMEOUT(4);

    private final int value;

    RecallFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The flag of a stored value; RECALL_NONE for an unknown one.
     */
    public static RecallFlag getType(int value) {
        // An unknown value such as 9 falls back to RECALL_NONE. A bad stored value therefore reads
        // as never recalled, never as null.
        for (RecallFlag flag : values()) {
            if (flag.value == value) {
                return flag;
            }
        }
        return RECALL_NONE;
    }
}
